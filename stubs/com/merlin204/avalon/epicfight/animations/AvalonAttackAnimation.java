// Stand-in for another mod's attack animation type (a plain one-phase attack animation).
package com.merlin204.avalon.epicfight.animations;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.Joint;
import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.collider.Collider;
import yesman.epicfight.api.model.Armature;

public class AvalonAttackAnimation extends AttackAnimation {
    public AvalonAttackAnimation(float transitionTime, float antic, float preDelay, float contact, float recovery, Collider collider,
                                 Joint colliderJoint, AnimationManager.AnimationAccessor<? extends AvalonAttackAnimation> accessor,
                                 AssetAccessor<? extends Armature> armature) {
        super(transitionTime, antic, preDelay, contact, recovery, collider, colliderJoint, accessor, armature);
    }
}
