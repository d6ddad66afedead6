// Stand-in for the behaviour engine's hit animation of an executed entity.
package net.evvavo.combat_evolution.gameassets.animation;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.types.LongHitAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.model.Armature;

public class ExecutionHitAnimation extends LongHitAnimation {
    public ExecutionHitAnimation(float transitionTime, AnimationManager.AnimationAccessor<? extends ExecutionHitAnimation> accessor,
                                 AssetAccessor<? extends Armature> armature) {
        super(transitionTime, accessor, armature);
    }
}
