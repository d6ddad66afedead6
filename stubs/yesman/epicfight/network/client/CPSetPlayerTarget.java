// Stand-in for Epic Fight's CPSetPlayerTarget: the client telling the server the living entity its player aims at (-1 for none).
package yesman.epicfight.network.client;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.network.NetworkEvent;

import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

public class CPSetPlayerTarget {
    private final int entityId;

    public CPSetPlayerTarget(int entityId) {
        this.entityId = entityId;
    }

    public static void toBytes(CPSetPlayerTarget packet, FriendlyByteBuf buf) {
        buf.m_130130_(packet.entityId);
    }

    public static CPSetPlayerTarget fromBytes(FriendlyByteBuf buf) {
        return new CPSetPlayerTarget(buf.m_130242_());
    }

    public static void handle(CPSetPlayerTarget packet, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            ServerPlayerPatch patch = EpicFightCapabilities.getEntityPatch(player, ServerPlayerPatch.class);
            Entity entity = player.m_9236_().m_6815_(packet.entityId);
            if (patch != null) {
                patch.setAttackTarget(entity instanceof LivingEntity living ? living : null);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
