// Stand-in for Epic Fight's SPAnimatorControl: the server telling clients to play an animation on an entity.
package yesman.epicfight.network.server;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.network.common.AnimatorControlPacket;

public class SPAnimatorControl extends AnimatorControlPacket {
    public SPAnimatorControl(Action action, AssetAccessor<? extends StaticAnimation> animation, int entityId, float transitionTimeModifier, boolean pause) {
        super(action, animation, entityId, transitionTimeModifier, pause);
    }

    public static void toBytes(SPAnimatorControl packet, FriendlyByteBuf buf) {
        packet.write(buf);
    }

    public static SPAnimatorControl fromBytes(FriendlyByteBuf buf) {
        return read(buf, SPAnimatorControl::new);
    }

    /** The stand-in client shares the server's entities and patches, so their animators already play it. */
    public static void handle(SPAnimatorControl packet, Supplier<NetworkEvent.Context> ctx) {
    }
}
