// Stand-in for Epic Fight's CPExecuteSkill: the client's skill key, asking the server to execute the skill in one slot of its player.
package yesman.epicfight.network.client;

import java.util.function.Supplier;

import io.netty.buffer.Unpooled;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.SkillSlot;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

public class CPExecuteSkill {
    private final int skillSlot;

    public CPExecuteSkill(int skillSlot) {
        this.skillSlot = skillSlot;
    }

    public static void toBytes(CPExecuteSkill packet, FriendlyByteBuf buf) {
        buf.m_130130_(packet.skillSlot);
    }

    public static CPExecuteSkill fromBytes(FriendlyByteBuf buf) {
        return new CPExecuteSkill(buf.m_130242_());
    }

    public static void handle(CPExecuteSkill packet, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayerPatch patch = EpicFightCapabilities.getEntityPatch(ctx.get().getSender(), ServerPlayerPatch.class);
            SkillContainer container = patch == null ? null : patch.getSkill(SkillSlot.ENUM_MANAGER.universalValues().get(packet.skillSlot));
            if (container != null) {
                // Epic Fight's packet also carries a work type and the client's argument bytes;
                // this stub sends only the slot and always passes an empty buffer.
                container.requestExecute(new FriendlyByteBuf(Unpooled.buffer()));
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
