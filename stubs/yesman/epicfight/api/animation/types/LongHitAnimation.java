// Stand-in for Epic Fight's LongHitAnimation: a hit (stun) reaction; the entity counts as hurt and cannot act while it plays.
package yesman.epicfight.api.animation.types;

import yesman.epicfight.api.animation.AnimationManager.AnimationAccessor;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.model.Armature;

public class LongHitAnimation extends ActionAnimation {
    public LongHitAnimation(float transitionTime, AnimationAccessor<? extends LongHitAnimation> accessor, AssetAccessor<? extends Armature> armature) {
        super(transitionTime, accessor, armature);
        this.addState(EntityState.HURT_LEVEL, 2);
        this.addState(EntityState.TURNING_LOCKED, true);
        this.addState(EntityState.CAN_BASIC_ATTACK, false);
        this.addState(EntityState.CAN_SKILL_EXECUTION, false);
    }
}
