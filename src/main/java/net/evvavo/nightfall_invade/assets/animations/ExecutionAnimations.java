/*
 * Registers BIPED_EXECUTED at biped/hit/executed as an ExecutionHitAnimation for the biped
 * armature, with 0.01 as its first argument. The static field stays null until build receives a
 * builder.
 */
package net.evvavo.nightfall_invade.assets.animations;

import net.evvavo.combat_evolution.gameassets.animation.ExecutionHitAnimation;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.gameasset.Armatures;

public class ExecutionAnimations {
    public static AnimationManager.AnimationAccessor<ExecutionHitAnimation> BIPED_EXECUTED;

    public static void build(AnimationManager.AnimationBuilder builder) {
        BIPED_EXECUTED = builder.nextAccessor("biped/hit/executed", (accessor) -> new ExecutionHitAnimation(0.01F,  accessor, Armatures.BIPED));
    }
}
