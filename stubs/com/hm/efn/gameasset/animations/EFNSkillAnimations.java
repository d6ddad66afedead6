// Stand-in for another mod's animation holder: guard hits, an execution and a stomp.
package com.hm.efn.gameasset.animations;

import com.merlin204.avalon.epicfight.animations.AvalonAttackAnimation;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.types.ActionAnimation;
import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.gameasset.Armatures;

public class EFNSkillAnimations {
    public static AnimationManager.AnimationAccessor<ActionAnimation> EFN_GUARD_ACTIVE_HIT1;
    public static AnimationManager.AnimationAccessor<ActionAnimation> EFN_GUARD_ACTIVE_HIT2;
    public static AnimationManager.AnimationAccessor<AttackAnimation> EXECUTION;
    public static AnimationManager.AnimationAccessor<AvalonAttackAnimation> STOMP;

    public static void build(AnimationManager.AnimationBuilder builder) {
        EFN_GUARD_ACTIVE_HIT1 = builder.nextAccessor("biped/skill/guard_active_hit1", accessor -> new ActionAnimation(0.05F, accessor, Armatures.BIPED));
        EFN_GUARD_ACTIVE_HIT2 = builder.nextAccessor("biped/skill/guard_active_hit2", accessor -> new ActionAnimation(0.05F, accessor, Armatures.BIPED));
        EXECUTION = builder.nextAccessor("biped/skill/execution", accessor -> new AttackAnimation(
                0.1F, 0.0F, 0.6F, 0.8F, 1.5F, null, Armatures.BIPED.get().toolR, accessor, Armatures.BIPED));
        STOMP = builder.nextAccessor("biped/skill/stomp", accessor -> new AvalonAttackAnimation(
                0.15F, 0.0F, 0.7F, 0.9F, 1.6F, null, Armatures.BIPED.get().toolR, accessor, Armatures.BIPED));
    }
}
