/*
 * Holds the Scarlet Hunter's broken hit animation: a long hit animation on the biped armature,
 * created through the builder from the path biped/hit/scarlet_hunter_broken.
 */
package net.evvavo.nightfall_invade.assets.animations;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.types.LongHitAnimation;
import yesman.epicfight.gameasset.Armatures;

public class ScarletHunterAnimations {
    public static AnimationManager.AnimationAccessor<LongHitAnimation> SCARLET_HUNTER_BROKEN;

    /**
     * SCARLET_HUNTER_BROKEN stays null until the builder calls this.
     */
    public static void build(AnimationManager.AnimationBuilder builder) {
        SCARLET_HUNTER_BROKEN = builder.nextAccessor("biped/hit/scarlet_hunter_broken", (accessor) -> new LongHitAnimation(0.05F, accessor, Armatures.BIPED));
    }
}
