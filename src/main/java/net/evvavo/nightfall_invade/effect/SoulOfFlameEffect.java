/*
 * Defines a neutral effect tinted 0xFFD700 that adds no attribute modifiers or tick behavior.
 */
package net.evvavo.nightfall_invade.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class SoulOfFlameEffect extends MobEffect {

    public SoulOfFlameEffect() {
        super(MobEffectCategory.NEUTRAL, 0xFFD700);
    }
}
