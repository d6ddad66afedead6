/*
 * Defines a beneficial effect whose only behavior is one attribute modifier, registered in the
 * constructor.
 */
package net.evvavo.nightfall_invade.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class DamageBoostEffect extends MobEffect {

    public DamageBoostEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xE69C39);
        // With MULTIPLY_TOTAL and amount 0.5, the attribute's final value becomes 1.5 times its
        // base at amplifier 0.
        this.m_19472_(
                Attributes.f_22281_,
                "de12c852-154d-4e9e-b81c-abbb99b0257a",
                0.5,
                AttributeModifier.Operation.MULTIPLY_TOTAL
        );
    }
}
