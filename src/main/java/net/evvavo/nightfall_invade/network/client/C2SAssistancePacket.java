/*
 * Defines a client-to-server packet with no payload. Handling it on the server asks
 * AssistanceRegistry to send for the sender, throttled per player.
 */
package net.evvavo.nightfall_invade.network.client;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.evvavo.nightfall_invade.assistance.AssistanceRegistry;

public record C2SAssistancePacket() {

    /**
     * Weak keys let the entry for a player go away once nothing else references that player.
     */
    private static final Map<ServerPlayer, Integer> LAST_REQUEST = new WeakHashMap<>();

    public static void encode(C2SAssistancePacket p, FriendlyByteBuf b) {}

    public static C2SAssistancePacket decode(FriendlyByteBuf b) {
        return new C2SAssistancePacket();
    }

    public static void handle(C2SAssistancePacket p, Supplier<NetworkEvent.Context> c) {
        NetworkEvent.Context ctx = c.get();
        ctx.enqueueWork(() -> {
            ServerPlayer sender = ctx.getSender();
            if (sender == null) return;
            // Ignore requests arriving within 10 ticks of the previous one
            int last = LAST_REQUEST.getOrDefault(sender, Integer.MIN_VALUE / 2);
            // The default of Integer.MIN_VALUE / 2 keeps the subtraction from overflowing. For
            // example, 100 - (-1073741824) = 1073741924, so a player's first request always
            // passes.
            if (sender.f_19797_ - last < 10) return;
            LAST_REQUEST.put(sender, sender.f_19797_);
            AssistanceRegistry.send(sender, false);
        });
        // Marked handled right away, while the queued work runs later on the server thread.
        ctx.setPacketHandled(true);
    }
}
