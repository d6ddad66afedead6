// Stand-in for another mod's animation holder: dodge steps in four directions.
package com.hm.efn.gameasset.animations;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.types.ActionAnimation;
import yesman.epicfight.gameasset.Armatures;

public class EFNDodgeAnimations {
    public static AnimationManager.AnimationAccessor<ActionAnimation> DODGE_STEP_F;
    public static AnimationManager.AnimationAccessor<ActionAnimation> DODGE_STEP_B;
    public static AnimationManager.AnimationAccessor<ActionAnimation> DODGE_STEP_L;
    public static AnimationManager.AnimationAccessor<ActionAnimation> DODGE_STEP_R;

    public static void build(AnimationManager.AnimationBuilder builder) {
        DODGE_STEP_F = step(builder, "f");
        DODGE_STEP_B = step(builder, "b");
        DODGE_STEP_L = step(builder, "l");
        DODGE_STEP_R = step(builder, "r");
    }

    private static AnimationManager.AnimationAccessor<ActionAnimation> step(AnimationManager.AnimationBuilder builder, String direction) {
        return builder.nextAccessor("biped/dodge/step_" + direction, accessor -> new ActionAnimation(0.05F, accessor, Armatures.BIPED));
    }
}
