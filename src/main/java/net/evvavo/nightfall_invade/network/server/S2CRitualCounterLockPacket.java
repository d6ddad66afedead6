/*
 * Carries a boss id and a locked flag to the client, where handle passes both to
 * RitualCounterLock.update on the main thread. Decode reads the two fields in the same order that
 * encode wrote them.
 */
package net.evvavo.nightfall_invade.network.server;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;
import net.evvavo.nightfall_invade.client.RitualCounterLock;

public record S2CRitualCounterLockPacket(int bossId, boolean locked) {
    public static void encode(S2CRitualCounterLockPacket packet, FriendlyByteBuf buffer) {
        // The field order here, id then flag, is the wire format, so any reorder must also be made
        // in decode.
        buffer.m_130130_(packet.bossId());
        buffer.writeBoolean(packet.locked());
    }

    public static S2CRitualCounterLockPacket decode(FriendlyByteBuf buffer) {
        return new S2CRitualCounterLockPacket(buffer.m_130242_(), buffer.readBoolean());
    }

    public static void handle(S2CRitualCounterLockPacket packet, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> RitualCounterLock.update(packet.bossId(), packet.locked())));
        context.setPacketHandled(true);
    }
}
