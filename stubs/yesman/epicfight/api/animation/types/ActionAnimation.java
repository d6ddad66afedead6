// Stand-in for Epic Fight's ActionAnimation: an animation that takes over the entity (root motion, movement lock) until its post delay.
package yesman.epicfight.api.animation.types;

import yesman.epicfight.api.animation.AnimationManager.AnimationAccessor;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.model.Armature;

public class ActionAnimation extends StaticAnimation {
    protected final float postDelay;

    public ActionAnimation(float transitionTime, AnimationAccessor<? extends ActionAnimation> accessor, AssetAccessor<? extends Armature> armature) {
        this(transitionTime, 0.0F, accessor, armature);
    }

    public ActionAnimation(float transitionTime, float postDelay, AnimationAccessor<? extends ActionAnimation> accessor, AssetAccessor<? extends Armature> armature) {
        super(transitionTime, false, accessor, armature);
        this.postDelay = postDelay;
        this.newTimePair(0.0F, Float.MAX_VALUE);
        this.addState(EntityState.INACTION, true);
    }
}
