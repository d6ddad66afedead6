/*
 * A damage-limited boss with fixed base attributes and two targeting goals. Config multipliers are
 * applied when it joins the world. Each tick on the side where f_46443_ is false,
 * tickRangedSpecial feeds the target's distance to ArteriusRangedSpecial, then turns
 * RangedPunishmentBuff on or off, using the presence of DAMAGE_BOOST as the current state. The
 * damage limiter reads its thresholds from the config each time settings are asked for, with a
 * fixed decay.
 */
package net.evvavo.nightfall_invade.entity.arterius;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.level.Level;
import net.evvavo.nightfall_invade.config.boss.BossConfig;
import net.evvavo.nightfall_invade.effect.NFIMobEffects;
import net.evvavo.nightfall_invade.entity.arterius.goal.AttackMonsterGoal;
import net.evvavo.nightfall_invade.entity.boss.BossDamageLimiter;
import net.evvavo.nightfall_invade.entity.boss.DamageLimitedBoss;
import net.evvavo.nightfall_invade.entity.boss.RangedPunishmentBuff;

public class Arterius extends DamageLimitedBoss {
    /**
     * Passed as the fourth Settings argument; unlike the other three limits it is fixed here and
     * not read from config.
     */
    private static final int DECAY_TICKS = 160;

    /**
     * The count ArteriusRangedSpecial moves up or down each tick; it starts at 0 for each new
     * instance.
     */
    private int distantOutputTicks;

    public Arterius(EntityType<? extends PathfinderMob> entityType, Level level) {
        super(entityType, level);
    }

    /**
     * Base values only; the first (300) and third (6.0) are the ones onAddedToWorld scales by the
     * max health and attack damage multipliers.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 300D)
                .m_22268_(Attributes.f_22279_, 0.25D)
                .m_22268_(Attributes.f_22281_, 6.0D)
                .m_22268_(Attributes.f_22277_, 64.0D);
    }

    @Override
    protected void m_8099_() {
        // Priority 0 goes before 1 in Minecraft's goal selector, so HurtByTargetGoal is weighed
        // ahead of AttackMonsterGoal.
        this.f_21346_.m_25352_(0, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(1, new AttackMonsterGoal(this, true));
    }

    /**
     * The config multipliers apply when Arterius joins the world; health keeps its share of the
     * maximum.
     */
    @Override
    public void onAddedToWorld() {
        super.onAddedToWorld();
        // Returns early where f_46443_ is true, so only the other side applies the multipliers.
        if (this.m_9236_().f_46443_) return;
        applyConfigMultiplier(Attributes.f_22276_, BossConfig.ARTERIUS.MAX_HEALTH_MULTIPLIER.get());
        applyConfigMultiplier(Attributes.f_22281_, BossConfig.ARTERIUS.ATTACK_DAMAGE_MULTIPLIER.get());
    }


    @Override
    public void m_8119_() {
        super.m_8119_();
        // Runs after the parent tick, and only where f_46443_ is false and m_6084_ holds.
        if (!this.m_9236_().f_46443_ && this.m_6084_()) {
            this.tickRangedSpecial();
        }
    }

    /**
     * Counts up while the target stays out of reach and down otherwise; the ranged punishment
     * holds while the full count is reached and the target is still out of reach.
     */
    private void tickRangedSpecial() {
        LivingEntity target = this.m_5448_();
        // Both stay 0 with no target. The timer is then updated with false, because the target
        // check runs before isDistant.
        double horizontalDistanceSqr = 0.0D;
        double heightDifference = 0.0D;
        if (target != null) {
            double dx = target.m_20185_() - this.m_20185_();
            double dz = target.m_20189_() - this.m_20189_();
            horizontalDistanceSqr = dx * dx + dz * dz;
            heightDifference = target.m_20186_() - this.m_20186_();
        }
        // The count is updated first, so canTrigger sees this tick's value.
        this.distantOutputTicks = ArteriusRangedSpecial.updateTimer(this.distantOutputTicks,
                target != null && ArteriusRangedSpecial.isDistant(horizontalDistanceSqr, heightDifference));
        boolean punish = target != null && ArteriusRangedSpecial.canTrigger(this.distantOutputTicks, horizontalDistanceSqr, heightDifference);
        // Acts only when the wanted state differs from whether DAMAGE_BOOST is present. For
        // example, if punish is true and the effect is absent, activate runs once; on the next
        // tick the effect is present, so nothing more happens until punish turns false.
        if (punish != this.m_21023_(NFIMobEffects.DAMAGE_BOOST.get())) {
            if (punish) {
                RangedPunishmentBuff.activate(this);
            } else {
                RangedPunishmentBuff.clear(this);
            }
        }
    }

    @Override
    protected BossDamageLimiter.Settings getDamageLimitSettings() {
        return new BossDamageLimiter.Settings(
                BossConfig.ARTERIUS.DAMAGE_CAP.get().floatValue(),
                BossConfig.ARTERIUS.DAMAGE_MAX_THRESHOLD.get().floatValue(),
                BossConfig.ARTERIUS.MAX_REDUCTION.get().floatValue(),
                DECAY_TICKS
        );
    }
}
