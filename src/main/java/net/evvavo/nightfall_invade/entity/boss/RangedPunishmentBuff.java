/*
 * Gives a boss an endless damage boost and amplifier 4 resistance while ranged punishment is
 * active, and clear undoes both. Any resistance already present is kept as the hidden effect under
 * the new one. A persistent-data flag marks that this class added its own layer. clear strips that
 * layer from the saved effect chain. It then restores the first hidden effect with time left, or
 * removes resistance if none remains. Both methods return at once where f_46443_ is true.
 */
package net.evvavo.nightfall_invade.entity.boss;

import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.evvavo.nightfall_invade.effect.NFIMobEffects;

public class RangedPunishmentBuff
{
    private static final int RESISTANCE_AMPLIFIER = 4;
    private static final String OWN_RESISTANCE = "nightfall_invade:ranged_punishment_resistance";
    private static final String HIDDEN_EFFECT = "HiddenEffect";

    public static void activate(LivingEntity boss)
    {
        if (boss.m_9236_().f_46443_) return;

        boss.m_147207_(new MobEffectInstance(NFIMobEffects.DAMAGE_BOOST.get(), -1), boss);

        MobEffectInstance effectInstance = boss.m_21124_(MobEffects.f_19606_);
        // A resistance of amplifier 4 or more for which m_267577_() is true is left alone and the
        // flag stays unset, so clear will not touch it.
        if (effectInstance != null && effectInstance.m_19564_() >= RESISTANCE_AMPLIFIER && effectInstance.m_267577_())
        {
            return;
        }

        boss.getPersistentData().m_128379_(OWN_RESISTANCE, true);
        // A stronger resistance that failed that test goes to m_147207_ at amplifier 4 instead of
        // being wrapped as a hidden effect.
        if (effectInstance != null && effectInstance.m_19564_() > RESISTANCE_AMPLIFIER)
        {
            boss.m_147207_(new MobEffectInstance(MobEffects.f_19606_, -1, RESISTANCE_AMPLIFIER), boss);
        }
        else
        {
            // Keep the existing resistance as the hidden effect so it can be restored later
            boss.m_147215_(new MobEffectInstance(
                    MobEffects.f_19606_,
                    -1,
                    RESISTANCE_AMPLIFIER,
                    false,
                    true,
                    true,
                    effectInstance,
                    Optional.empty()
            ), boss);
        }
    }

    public static void clear(LivingEntity boss)
    {
        if (boss.m_9236_().f_46443_) return;

        boss.m_21195_(NFIMobEffects.DAMAGE_BOOST.get());

        // Without the flag this class added no resistance layer, so resistance is left as it is.
        if (!boss.getPersistentData().m_128471_(OWN_RESISTANCE)) return;

        boss.getPersistentData().m_128473_(OWN_RESISTANCE);
        MobEffectInstance effectInstance = boss.m_21124_(MobEffects.f_19606_);
        if (effectInstance == null) return;

        // Skip hidden effects that have already run out
        CompoundTag restoredEffect = removeOwnResistance(effectInstance.m_19555_(new CompoundTag()));
        while (!restoredEffect.m_128456_() && restoredEffect.m_128451_("Duration") == 0)
        {
            restoredEffect = restoredEffect.m_128469_(HIDDEN_EFFECT);
        }

        if (restoredEffect.m_128456_())
        {
            boss.m_21195_(MobEffects.f_19606_);
        }
        else
        {
            boss.m_147215_(MobEffectInstance.m_19560_(restoredEffect), boss);
        }
    }

    private static CompoundTag removeOwnResistance(CompoundTag effectTag)
    {
        // Amplifier 4 with duration -1 matches the layer activate adds, so its hidden effect takes
        // its place.
        if (effectTag.m_128451_("Amplifier") == RESISTANCE_AMPLIFIER && effectTag.m_128451_("Duration") == -1)
        {
            return effectTag.m_128469_(HIDDEN_EFFECT);
        }

        // 10 is the compound tag type
        if (effectTag.m_128425_(HIDDEN_EFFECT, 10))
        {
            // Deeper layers are checked the same way, and the hidden tag is dropped when nothing
            // is left below.
            CompoundTag fixedHiddenEffect = removeOwnResistance(effectTag.m_128469_(HIDDEN_EFFECT));
            if (fixedHiddenEffect.m_128456_())
            {
                effectTag.m_128473_(HIDDEN_EFFECT);
            }
            else
            {
                effectTag.m_128365_(HIDDEN_EFFECT, fixedHiddenEffect);
            }
        }
        return effectTag;
    }
}
