// Stand-in for the behaviour engine's screen shake: sends a shake to the clients of players near an
// entity; the client keeps the last shake it received (drawing does nothing).
package net.evvavo.combat_evolution.api.camera;

import java.util.function.Supplier;

import net.evvavo.combat_evolution.CEMod;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public final class CEScreenShake {
    private static ScreenShakeEffect clientShake;

    private CEScreenShake() {
    }

    /** Shakes the screens of the players within radius blocks of center. */
    public static void shakeAround(Entity center, double radius, ScreenShakeEffect effect) {
        if (center.m_9236_().f_46443_) {
            return;
        }
        for (ServerPlayer player : center.m_9236_().m_6443_(ServerPlayer.class, center.m_20191_().m_82400_(radius),
                player -> player.m_20280_(center) <= radius * radius)) {
            CEMod.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), effect);
        }
    }

    /** The last shake the client received, or null. */
    public static ScreenShakeEffect getClientShake() {
        return clientShake;
    }

    public static void encode(ScreenShakeEffect effect, FriendlyByteBuf buf) {
        buf.m_130130_(effect.mode().ordinal());
        buf.writeFloat(effect.intensity());
        buf.writeInt(effect.duration());
    }

    public static ScreenShakeEffect decode(FriendlyByteBuf buf) {
        return new ScreenShakeEffect(ScreenShakeMode.values()[buf.m_130242_()], buf.readFloat(), buf.readInt());
    }

    public static void handle(ScreenShakeEffect effect, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> clientShake = effect);
        ctx.get().setPacketHandled(true);
    }
}
