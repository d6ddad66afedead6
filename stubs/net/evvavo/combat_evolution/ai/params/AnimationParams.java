// Stand-in for the behaviour engine's animation parameters: how a behaviour plays its animation
// and how the attacks of that animation are changed.
package net.evvavo.combat_evolution.ai.params;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageType;

public class AnimationParams {
    private float transitionTime;
    private float playSpeed = 1.0F;
    private float impactMultiplier = 1.0F;
    private float damageMultiplier = 1.0F;
    private Set<TagKey<DamageType>> damageSource = Set.of();
    private final Map<Integer, PhaseParams> phases = new HashMap<>();

    public AnimationParams transitionTime(float transitionTime) {
        this.transitionTime = transitionTime;
        return this;
    }

    public AnimationParams playSpeed(float playSpeed) {
        this.playSpeed = playSpeed;
        return this;
    }

    public AnimationParams impactMultiplier(float multiplier) {
        this.impactMultiplier = multiplier;
        return this;
    }

    public AnimationParams damageMultiplier(float multiplier) {
        this.damageMultiplier = multiplier;
        return this;
    }

    /** Extra damage type tags given to the animation's damage sources. */
    public AnimationParams damageSource(Set<TagKey<DamageType>> tags) {
        this.damageSource = tags;
        return this;
    }

    public AnimationParams addPhase(int phase, PhaseParams params) {
        this.phases.put(phase, params);
        return this;
    }

    public float getTransitionTime() {
        return this.transitionTime;
    }

    public float getPlaySpeed() {
        return this.playSpeed;
    }

    public float getDamageMultiplier() {
        return this.damageMultiplier;
    }

    public Set<TagKey<DamageType>> getDamageSource() {
        return this.damageSource;
    }

    /** The impact multiplier of one attack phase: the phase's own one times the common one. */
    public float getImpactMultiplier(int phase) {
        PhaseParams params = this.phases.get(phase);
        return this.impactMultiplier * (params == null ? 1.0F : params.getImpactMultiplier());
    }
}
