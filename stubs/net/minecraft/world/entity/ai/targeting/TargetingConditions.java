// Stand-in for the game's TargetingConditions: range, selector and sight rules for choosing combat targets.
package net.minecraft.world.entity.ai.targeting;

import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class TargetingConditions {
    private double range = -1.0D;
    private boolean checkLineOfSight = true;
    @Nullable
    private Predicate<LivingEntity> selector;

    public static TargetingConditions m_148352_() {
        return new TargetingConditions();
    }

    public TargetingConditions m_26883_(double range) {
        this.range = range;
        return this;
    }

    public TargetingConditions m_148355_() {
        this.checkLineOfSight = false;
        return this;
    }

    /** Invisibility is not modelled, so there is nothing to ignore. */
    public TargetingConditions m_26893_() {
        return this;
    }

    public TargetingConditions m_26888_(@Nullable Predicate<LivingEntity> selector) {
        this.selector = selector;
        return this;
    }

    public boolean m_26885_(@Nullable LivingEntity attacker, LivingEntity target) {
        if (attacker == target || !target.m_6084_() || target.m_5833_()) return false;
        if (selector != null && !selector.test(target)) return false;
        // The game also rejects any target here on peaceful difficulty.
        if (attacker == null) return !target.m_20147_();
        if (!attacker.m_6779_(target) || attacker.m_7307_(target)) return false;
        // The game scales range by target visibility and keeps it at least 2 blocks.
        if (range > 0.0D && attacker.m_20280_(target) > range * range) return false;
        return !checkLineOfSight || !(attacker instanceof Mob) || attacker.m_142582_(target);
    }
}
