// Stand-in for the game's MobEffects: the vanilla effects the mod uses.
package net.minecraft.world.effect;

public class MobEffects {
    /** Resistance: each level takes 20% off incoming damage (see LivingEntity.m_6515_). */
    public static final MobEffect f_19606_ = new MobEffect(MobEffectCategory.BENEFICIAL, 0x99453A);
    /** Glowing. */
    public static final MobEffect f_19619_ = new MobEffect(MobEffectCategory.NEUTRAL, 0x94A061);
}
