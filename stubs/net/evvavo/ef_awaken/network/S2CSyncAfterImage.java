// Stand-in for another mod's packet that shows an entity's after-image on clients; the client keeps
// the last one it received (nothing is drawn).
package net.evvavo.ef_awaken.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

public record S2CSyncAfterImage(Vec3 position, int entityId) {
    private static S2CSyncAfterImage lastReceived;

    /** Client side: the last after-image received, or null. */
    public static S2CSyncAfterImage getLastReceived() {
        return lastReceived;
    }

    public static void encode(S2CSyncAfterImage packet, FriendlyByteBuf buf) {
        buf.writeDouble(packet.position.f_82479_);
        buf.writeDouble(packet.position.f_82480_);
        buf.writeDouble(packet.position.f_82481_);
        buf.writeInt(packet.entityId);
    }

    public static S2CSyncAfterImage decode(FriendlyByteBuf buf) {
        return new S2CSyncAfterImage(new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble()), buf.readInt());
    }

    public static void handle(S2CSyncAfterImage packet, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> lastReceived = packet);
        ctx.get().setPacketHandled(true);
    }
}
