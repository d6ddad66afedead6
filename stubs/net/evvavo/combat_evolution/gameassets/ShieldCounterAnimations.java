// Stand-in for the behaviour engine's shield-counter animations: the stagger of a countered attacker.
package net.evvavo.combat_evolution.gameassets;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.types.LongHitAnimation;
import yesman.epicfight.gameasset.Armatures;

public class ShieldCounterAnimations {
    public static AnimationManager.AnimationAccessor<LongHitAnimation> COUNTERED;

    public static void build(AnimationManager.AnimationBuilder builder) {
        COUNTERED = builder.nextAccessor("biped/shield_counter/countered", accessor -> new LongHitAnimation(0.05F, accessor, Armatures.BIPED));
    }
}
