// Stand-in for Epic Fight's SPSetAttackTarget: the server telling clients a mob's attack target (-1 for none).
package yesman.epicfight.network.server;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class SPSetAttackTarget {
    private final int entityId;
    private final int targetEntityId;

    public SPSetAttackTarget(int entityId, int targetEntityId) {
        this.entityId = entityId;
        this.targetEntityId = targetEntityId;
    }

    public static void toBytes(SPSetAttackTarget packet, FriendlyByteBuf buf) {
        buf.m_130130_(packet.entityId);
        buf.m_130130_(packet.targetEntityId);
    }

    public static SPSetAttackTarget fromBytes(FriendlyByteBuf buf) {
        return new SPSetAttackTarget(buf.m_130242_(), buf.m_130242_());
    }

    /** The stand-in client shares the server's mobs, which already have this target. */
    public static void handle(SPSetAttackTarget packet, Supplier<NetworkEvent.Context> ctx) {
    }
}
