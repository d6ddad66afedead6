// Stand-in for the behaviour engine's per-attack-phase parameters.
package net.evvavo.combat_evolution.ai.params;

public class PhaseParams {
    private float impactMultiplier = 1.0F;

    public PhaseParams impactMultiplier(float multiplier) {
        this.impactMultiplier = multiplier;
        return this;
    }

    public float getImpactMultiplier() {
        return this.impactMultiplier;
    }
}
