/*
 * Immutable pair of a flat lightning damage amount and a share of max health. The constructor
 * validates both values, fromAttackDamage derives the pair from a caster's attack attribute, and
 * scale multiplies it.
 */
package net.evvavo.nightfall_invade.entity.misc.lightning;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;

public record LightningDamage(float baseDamage, float maxHealthRatio) {
    public static final float RED_DAMAGE_MULTIPLIER = 1.25F;

    /**
     * Negative, NaN or infinite values throw IllegalArgumentException; zero is allowed.
     */
    public LightningDamage {
        if (!Float.isFinite(baseDamage) || baseDamage < 0.0F ||
                !Float.isFinite(maxHealthRatio) || maxHealthRatio < 0.0F) {
            throw new IllegalArgumentException("雷电基础伤害与最大生命值伤害比例必须为非负有限数值");
        }
    }

    public static LightningDamage fromAttackDamage(LivingEntity caster, double multiplier, float maxHealthRatio) {
        // A clone with an owner is swapped for that owner. Example: an owner attack value of 8
        // with multiplier 1.5 gives baseDamage 12, and a caster lacking the attribute gives 0.
        if (caster instanceof LightningClone clone && clone.getOwner() != null) {
            caster = clone.getOwner();
        }
        double attackDamage = caster.m_21051_(Attributes.f_22281_) == null ? 0.0D :
                caster.m_21133_(Attributes.f_22281_);
        return new LightningDamage((float) (attackDamage * multiplier), maxHealthRatio);
    }

    /**
     * Both parts scale together; a negative multiplier throws through the constructor.
     */
    public LightningDamage scale(float multiplier) {
        return new LightningDamage(this.baseDamage * multiplier, this.maxHealthRatio * multiplier);
    }
}
