/*
 * Carries the Seal Guard remaining and capacity values, a tick count and a hit flag to the client.
 * There, handle feeds the same packet to both the HUD and the shader effect.
 */
package net.evvavo.nightfall_invade.network.server;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;
import net.evvavo.nightfall_invade.client.assistance.SealGuardHud;
import net.evvavo.nightfall_invade.client.shader.SealGuardShaderEffect;

/** Synchronizes Seal Guard state to the client. */
public record S2CSealGuardPacket(float remaining, float capacity, int ticks, boolean hit) {
    public static void encode(S2CSealGuardPacket packet, FriendlyByteBuf buffer) {
        buffer.writeFloat(packet.remaining());
        buffer.writeFloat(packet.capacity());
        buffer.m_130130_(packet.ticks());
        buffer.writeBoolean(packet.hit());
    }

    public static S2CSealGuardPacket decode(FriendlyByteBuf buffer) {
        // Constructor arguments are evaluated left to right, so these reads follow encode's order:
        // two floats, the tick value, then the flag.
        return new S2CSealGuardPacket(buffer.readFloat(), buffer.readFloat(), buffer.m_130242_(), buffer.readBoolean());
    }

    public static void handle(S2CSealGuardPacket packet, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // Both receivers run inside one queued task on the client main thread, and the HUD is
        // updated before the shader effect.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
            SealGuardHud.receive(packet);
            SealGuardShaderEffect.receive(packet);
        }));
        context.setPacketHandled(true);
    }
}
