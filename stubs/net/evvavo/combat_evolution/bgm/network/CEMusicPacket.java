// Stand-in for the behaviour engine's boss music request: play (or stop) one music track on a client.
package net.evvavo.combat_evolution.bgm.network;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;

/**
 * remove: the request stops the track of requestId instead of playing; durationTicks: the track's
 * length; loop: restart at the end; exclusive: other boss tracks pause while it plays.
 */
public record CEMusicPacket(boolean remove, UUID requestId, ResourceLocation music, SoundSource source, float volume,
                            int durationTicks, boolean loop, boolean exclusive, int fadeInTicks, int fadeOutTicks) {

    public static void encode(CEMusicPacket packet, FriendlyByteBuf buf) {
        buf.writeBoolean(packet.remove);
        buf.writeLong(packet.requestId.getMostSignificantBits());
        buf.writeLong(packet.requestId.getLeastSignificantBits());
        buf.m_130070_(packet.music.toString());
        buf.m_130130_(packet.source.ordinal());
        buf.writeFloat(packet.volume);
        buf.writeInt(packet.durationTicks);
        buf.writeBoolean(packet.loop);
        buf.writeBoolean(packet.exclusive);
        buf.writeInt(packet.fadeInTicks);
        buf.writeInt(packet.fadeOutTicks);
    }

    public static CEMusicPacket decode(FriendlyByteBuf buf) {
        return new CEMusicPacket(buf.readBoolean(), new UUID(buf.readLong(), buf.readLong()),
                ResourceLocation.parse(buf.m_130277_()), SoundSource.values()[buf.m_130242_()], buf.readFloat(),
                buf.readInt(), buf.readBoolean(), buf.readBoolean(), buf.readInt(), buf.readInt());
    }
}
