/*
 * Registers BROKEN at biped/hit/broken as a LongHitAnimation for the biped armature, with 0.05 as
 * its first argument. It stays null until build runs.
 */
package net.evvavo.nightfall_invade.assets.animations;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.types.LongHitAnimation;
import yesman.epicfight.gameasset.Armatures;

public class HitAnimations {
    public static AnimationManager.AnimationAccessor<LongHitAnimation> BROKEN;

    public static void build(AnimationManager.AnimationBuilder builder) {
        BROKEN = builder.nextAccessor("biped/hit/broken", (accessor) -> new LongHitAnimation(0.05F, accessor, Armatures.BIPED));
    }
}
