// Stand-in for another mod's animation holder: a lance idle motion.
package com.hm.efn.gameasset.animations;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.gameasset.Armatures;

public class EFNLanceAnimations {
    public static AnimationManager.AnimationAccessor<StaticAnimation> NF_MEEN_IDLE;

    public static void build(AnimationManager.AnimationBuilder builder) {
        NF_MEEN_IDLE = builder.nextAccessor("biped/living/lance_idle", accessor -> new StaticAnimation(0.1F, true, accessor, Armatures.BIPED));
    }
}
