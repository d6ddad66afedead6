/*
 * A server-to-client message with one boolean, which encode writes and decode reads back. handle
 * queues client work that always triggers the shock shader and adds the mark burst only when the
 * flag is set.
 */
package net.evvavo.nightfall_invade.network.server;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;
import net.evvavo.nightfall_invade.client.shader.LightningMarkShaderEffect;
import net.evvavo.nightfall_invade.client.shader.LightningShockShaderEffect;

/** Tells a hit player's client to flash the shock shader, and the mark burst too when max. */
public record S2CLightningShockPacket(boolean max) {
    public static void encode(S2CLightningShockPacket packet, FriendlyByteBuf buffer) {
        buffer.writeBoolean(packet.max());
    }

    public static S2CLightningShockPacket decode(FriendlyByteBuf buffer) {
        return new S2CLightningShockPacket(buffer.readBoolean());
    }

    public static void handle(S2CLightningShockPacket packet, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // enqueueWork runs this off the network thread, and DistExecutor runs the inner lambda
        // only on the client dist.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
            LightningShockShaderEffect.trigger();
            if (packet.max()) LightningMarkShaderEffect.triggerBurst();
        }));
        context.setPacketHandled(true);
    }
}
