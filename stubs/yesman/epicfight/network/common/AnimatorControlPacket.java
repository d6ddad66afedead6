// Stand-in for Epic Fight's AnimatorControlPacket: what an animator should do with an animation on an entity, sent between sides.
package yesman.epicfight.network.common;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;

public abstract class AnimatorControlPacket {
    protected final Action action;
    protected final AssetAccessor<? extends StaticAnimation> animation;
    protected final int entityId;
    protected final float transitionTimeModifier;
    protected final boolean pause;

    protected AnimatorControlPacket(Action action, AssetAccessor<? extends StaticAnimation> animation, int entityId, float transitionTimeModifier, boolean pause) {
        this.action = action;
        this.animation = animation;
        this.entityId = entityId;
        this.transitionTimeModifier = transitionTimeModifier;
        this.pause = pause;
    }

    protected void write(FriendlyByteBuf buf) {
        buf.m_130130_(this.action.ordinal());
        buf.m_130070_(this.animation.registryName().toString());
        buf.m_130130_(this.entityId);
        buf.writeFloat(this.transitionTimeModifier);
        buf.writeBoolean(this.pause);
    }

    protected interface Factory<P extends AnimatorControlPacket> {
        P create(Action action, AssetAccessor<? extends StaticAnimation> animation, int entityId, float transitionTimeModifier, boolean pause);
    }

    protected static <P extends AnimatorControlPacket> P read(FriendlyByteBuf buf, Factory<P> factory) {
        Action action = Action.values()[buf.m_130242_()];
        AssetAccessor<? extends StaticAnimation> animation = AnimationManager.byKey(ResourceLocation.parse(buf.m_130277_()));
        return factory.create(action, animation, buf.m_130242_(), buf.readFloat(), buf.readBoolean());
    }

    public enum Action {
        PLAY, PLAY_CLIENT, RESERVE, STOP
    }
}
