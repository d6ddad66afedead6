/*
 * Defines a beneficial effect tinted 0xA58BE0 that adds no attribute modifiers or tick behavior.
 */
package net.evvavo.nightfall_invade.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class SealGuardEffect extends MobEffect {

    public SealGuardEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xA58BE0);
    }
}
