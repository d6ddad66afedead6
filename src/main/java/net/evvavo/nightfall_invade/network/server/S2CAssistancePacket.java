/*
 * Carries an open flag and a list of assistance entries from server to client. Encode and decode
 * must mirror each other, writing and reading the flag first and then the list. The handle method
 * passes the decoded packet to the client screen on the main thread.
 */
package net.evvavo.nightfall_invade.network.server;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;
import net.evvavo.nightfall_invade.assistance.AssistanceView;
import net.evvavo.nightfall_invade.client.assistance.AssistanceScreen;

/** Sends the assistance screen state and its entries to the client. */
public record S2CAssistancePacket(boolean open, List<AssistanceView> entries) {
    public static void encode(S2CAssistancePacket packet, FriendlyByteBuf buffer) {
        buffer.writeBoolean(packet.open());
        // Each entry serializes itself through its own write method, so decode has to read the
        // entries back with the matching AssistanceView.read.
        buffer.m_236828_(packet.entries(), (buf, entry) -> entry.write(buf));
    }

    public static S2CAssistancePacket decode(FriendlyByteBuf buffer) {
        return new S2CAssistancePacket(buffer.readBoolean(), buffer.m_236845_(AssistanceView::read));
    }

    public static void handle(S2CAssistancePacket packet, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> AssistanceScreen.receive(packet)));
        context.setPacketHandled(true);
    }
}
