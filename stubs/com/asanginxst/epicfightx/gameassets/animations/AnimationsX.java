// Stand-in for another mod's animation holder: a dodge roll, longsword living motions and guard hits.
package com.asanginxst.epicfightx.gameassets.animations;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.types.ActionAnimation;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.gameasset.Armatures;

public class AnimationsX {
    public static AnimationManager.AnimationAccessor<ActionAnimation> BIPED_ROLL_BACKWARD;
    public static AnimationManager.AnimationAccessor<StaticAnimation> BIPED_WALK_LONGSWORD;
    public static AnimationManager.AnimationAccessor<StaticAnimation> BIPED_RUN_LONGSWORD;
    public static AnimationManager.AnimationAccessor<ActionAnimation> SWORD_GUARD_ACTIVE_HIT1;
    public static AnimationManager.AnimationAccessor<ActionAnimation> SWORD_GUARD_ACTIVE_HIT2;
    public static AnimationManager.AnimationAccessor<ActionAnimation> SWORD_GUARD_ACTIVE_HIT3;
    public static AnimationManager.AnimationAccessor<ActionAnimation> LONGSWORD_GUARD_ACTIVE_HIT1;
    public static AnimationManager.AnimationAccessor<ActionAnimation> LONGSWORD_GUARD_ACTIVE_HIT2;

    public static void build(AnimationManager.AnimationBuilder builder) {
        BIPED_ROLL_BACKWARD = action(builder, "biped/skill/roll_backward");
        BIPED_WALK_LONGSWORD = builder.nextAccessor("biped/living/walk_longsword", accessor -> new StaticAnimation(0.1F, true, accessor, Armatures.BIPED));
        BIPED_RUN_LONGSWORD = builder.nextAccessor("biped/living/run_longsword", accessor -> new StaticAnimation(0.1F, true, accessor, Armatures.BIPED));
        SWORD_GUARD_ACTIVE_HIT1 = action(builder, "biped/skill/guard_sword_active_hit1");
        SWORD_GUARD_ACTIVE_HIT2 = action(builder, "biped/skill/guard_sword_active_hit2");
        SWORD_GUARD_ACTIVE_HIT3 = action(builder, "biped/skill/guard_sword_active_hit3");
        LONGSWORD_GUARD_ACTIVE_HIT1 = action(builder, "biped/skill/guard_longsword_active_hit1");
        LONGSWORD_GUARD_ACTIVE_HIT2 = action(builder, "biped/skill/guard_longsword_active_hit2");
    }

    private static AnimationManager.AnimationAccessor<ActionAnimation> action(AnimationManager.AnimationBuilder builder, String path) {
        return builder.nextAccessor(path, accessor -> new ActionAnimation(0.05F, accessor, Armatures.BIPED));
    }
}
