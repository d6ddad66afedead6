// Stand-in for the behaviour engine's boss music network: the server asks a player's client to play
// or remove a track; the client keeps the tracks playing by request id (no sound is made).
package net.evvavo.combat_evolution.bgm.network;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import net.evvavo.combat_evolution.CEMod;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public final class CEMusicNetworkHandler {
    private static final Map<UUID, CEMusicPacket> PLAYING = new LinkedHashMap<>();

    private CEMusicNetworkHandler() {
    }

    public static void sendRequestPlayPacket(ServerPlayer player, CEMusicPacket packet) {
        CEMod.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), packet);
    }

    /** immediately: stop without fading out. */
    public static void sendRemoveMusicPacket(ServerPlayer player, UUID requestId, boolean immediately) {
        CEMusicPacket remove = new CEMusicPacket(true, requestId, ResourceLocation.fromNamespaceAndPath("combat_evolution", "none"),
                SoundSource.RECORDS, 0.0F, 0, false, false, 0, immediately ? 0 : 20);
        CEMod.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), remove);
    }

    /** Client side: the tracks playing now, by request id. */
    public static Map<UUID, CEMusicPacket> getPlaying() {
        return Collections.unmodifiableMap(PLAYING);
    }

    public static void handle(CEMusicPacket packet, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            if (packet.remove()) {
                PLAYING.remove(packet.requestId());
            } else {
                PLAYING.put(packet.requestId(), packet);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
