// Stand-in for the behaviour engine's health condition: compares the mob's health ratio with a value.
package net.evvavo.combat_evolution.ai.condition;

import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;
import yesman.epicfight.world.capabilities.entitypatch.MobPatch;

public class HealthCheck implements Predicate<MobPatch<?>> {
    public enum Comparator {
        GREATER_RATIO,
        LESS_RATIO_CONTAIN
    }

    private final float ratio;
    private final Comparator comparator;

    public HealthCheck(float ratio, Comparator comparator) {
        this.ratio = ratio;
        this.comparator = comparator;
    }

    @Override
    public boolean test(MobPatch<?> patch) {
        LivingEntity entity = patch.getOriginal();
        float current = entity.m_21223_() / entity.m_21233_();
        return this.comparator == Comparator.GREATER_RATIO ? current > this.ratio : current <= this.ratio;
    }
}
