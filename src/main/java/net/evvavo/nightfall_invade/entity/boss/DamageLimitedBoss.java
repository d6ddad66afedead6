/*
 * Base for bosses whose health lives in a synced, encoded string, which m_21223_, m_6084_ and
 * m_21224_ all read. m_6475_ passes damage through the Forge hurt and damage events, then
 * absorption, then the hit and distance limiter. Next come a cancellable NFIFinalDamageEvent, a
 * subclass hook and the execution cap, after which health drops. Subclasses change behavior
 * through the overridable hooks and settings. The execution totals are reset when an execution
 * starts.
 */
package net.evvavo.nightfall_invade.entity.boss;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.ForgeEventFactory;
import net.evvavo.combat_evolution.damage_source.CEDamageTypeTags;
import net.evvavo.combat_evolution.execution.ExecutionHandler;
import net.evvavo.nightfall_invade.api.event.NFIFinalDamageEvent;

import org.jetbrains.annotations.NotNull;

public abstract class DamageLimitedBoss extends PathfinderMob
{
    // Health is kept as an encoded string: "[" + (health * 100 + 11700) with '.' replaced by 'x' + "]"
    private static final EntityDataAccessor<String> TRUE_HEALTH = SynchedEntityData.m_135353_(DamageLimitedBoss.class, EntityDataSerializers.f_135030_);

    /** One id for every config multiplier, so joining the world again replaces them instead of stacking. */
    private static final UUID CONFIG_MULTIPLIER = UUID.fromString("24971821-62f0-4d35-a9fa-806348c75280");

    /**
     * Holds the hit counter and accumulated damage that drive protection; m_7380_ does not save
     * them, so a loaded boss starts with none.
     */
    private final BossDamageLimiter damageLimiter = new BossDamageLimiter();

    protected final BossExecutionDamageLimiter executionDamageLimiter = new BossExecutionDamageLimiter();

    protected DamageLimitedBoss(EntityType<? extends PathfinderMob> entityType, Level level)
    {
        super(entityType, level);
        // Starts the boss at full health; this relies on TRUE_HEALTH already being defined through
        // m_8097_.
        this.setTrueHealth(this.m_21233_());
    }

    @Override
    protected void m_8097_()
    {
        super.m_8097_();
        // The default decodes to (11700 - 11700) / 100 = 0 health.
        this.f_19804_.m_135372_(TRUE_HEALTH, "[11700x0]");
    }

    @Override
    public float m_21223_()
    {
        return this.getTrueHealth();
    }

    public final float getTrueHealth()
    {
        // Brackets become spaces, which Float.parseFloat trims; at 50 health the stored
        // "[16700x0]" parses to 16700.0, and (16700 - 11700) / 100 = 50.
        return (Float.parseFloat(this.f_19804_.m_135370_(TRUE_HEALTH).replace('x', '.').replace('[', ' ').replace(']', ' ')) - 11700.0f) / 100.0f;
    }

    public final void setTrueHealth(float health)
    {
        // The encoded value is clamped to 0..m_21233_(), while super.m_21153_ receives the
        // unclamped health.
        this.f_19804_.m_135381_(TRUE_HEALTH, "[" + Float.toString(Mth.m_14036_(health, 0.0f, this.m_21233_()) * 100.0f + 11700.0f).replace('.', 'x') + "]");
        super.m_21153_(health);
    }

    @Override
    public void m_5634_(float healAmount)
    {
        // The Forge heal event may change or zero the amount, and a boss at 0 health is not
        // healed.
        healAmount = ForgeEventFactory.onLivingHeal(this, healAmount);
        if (healAmount > 0.0f && this.getTrueHealth() > 0.0f)
        {
            this.setTrueHealth(this.getTrueHealth() + healAmount);
        }
    }

    @Override
    public boolean m_6084_()
    {
        return !this.m_213877_() && this.getTrueHealth() > 0.0f;
    }

    @Override
    public boolean m_21224_()
    {
        return this.getTrueHealth() <= 0.0f;
    }

    @Override
    public void m_7380_(@NotNull CompoundTag compound)
    {
        super.m_7380_(compound);
        compound.m_128350_("trueHealth", this.getTrueHealth());
    }

    @Override
    public void m_7378_(@NotNull CompoundTag compound)
    {
        super.m_7378_(compound);
        // Only saves written by m_7380_ carry the key; without it the current true health stays.
        if (compound.m_128441_("trueHealth"))
        {
            this.setTrueHealth(compound.m_128457_("trueHealth"));
        }
    }

    protected BossDamageLimiter.Settings getDamageLimitSettings()
    {
        return BossDamageLimiter.Settings.DEFAULT;
    }

    /**
     * Subclasses can return false so that hits are still limited but add nothing to the hit count
     * or accumulated damage.
     */
    protected boolean shouldRecordLimitedDamage()
    {
        return true;
    }

    protected void onHurtAccepted(@NotNull DamageSource source, float originalDamage)
    {
    }

    protected float modifyDamageBeforeHealthLoss(@NotNull DamageSource source, float damage)
    {
        return damage;
    }

    protected void onHealthDamaged(@NotNull DamageSource source, float previousHealth, float currentHealth)
    {
    }

    public final float getDamageProtectPercent()
    {
        return this.damageLimiter.getProtectionPercent(this.m_21233_(), this.getDamageLimitSettings());
    }

    /**
     * Scales an attribute by a config multiplier, (base + modifiers) * multiplier, in place of an
     * earlier one. Health keeps its share of the maximum.
     */
    protected final void applyConfigMultiplier(Attribute attribute, double multiplier)
    {
        // The share is taken before the modifier changes m_21233_; at 50 of 100 health with
        // multiplier 2, the modifier is +1.0 MULTIPLY_TOTAL, the maximum becomes 200 and health is
        // set to 100.
        float healthShare = this.getTrueHealth() / this.m_21233_();
        AttributeInstance instance = this.m_21051_(attribute);
        instance.m_22120_(CONFIG_MULTIPLIER);
        instance.m_22125_(new AttributeModifier(CONFIG_MULTIPLIER, "config multiplier", multiplier - 1.0D, AttributeModifier.Operation.MULTIPLY_TOTAL));
        this.setTrueHealth(healthShare * this.m_21233_());
    }

    public final void resetDamageProtection()
    {
        this.damageLimiter.reset();
    }

    public final void resetExecutionDamageLimit()
    {
        this.executionDamageLimiter.reset();
    }

    @Override
    public void m_8119_()
    {
        super.m_8119_();
        // Protection only decays where m_9236_().f_46443_ is false.
        if (!this.m_9236_().f_46443_)
        {
            this.damageLimiter.tick(this.f_19797_, this.m_21233_(), this.getDamageLimitSettings());
        }
    }

    protected final float limitIncomingDamage(DamageSource source, float damage)
    {
        // Sources tagged f_268738_ or EXECUTION skip the hit and distance limiter but still face
        // the execution cap.
        if (!source.m_269533_(DamageTypeTags.f_268738_) && !source.m_269533_(CEDamageTypeTags.EXECUTION))
        {
            Entity attacker = source.m_7639_();
            // With no attacker the distance is 0, so no distance reduction applies.
            double distanceSquared = attacker == null ? 0.0 : attacker.m_20182_().m_82557_(this.m_20182_());
            damage = this.damageLimiter.limit(damage, this.m_21233_(), distanceSquared, this.getDamageLimitSettings(), this.shouldRecordLimitedDamage());
        }

        return this.limitExecutionDamage(source, damage);
    }

    protected final float limitExecutionDamage(DamageSource source, float damage)
    {
        // Other sources pass through untouched; EXECUTION_FINISHED sources use the finisher cap
        // and totals.
        if (!source.m_269533_(CEDamageTypeTags.EXECUTION) && !source.m_269533_(CEDamageTypeTags.EXECUTION_FINISHED)) return damage;

        return this.executionDamageLimiter.limit(damage, this.m_21233_(), source.m_269533_(CEDamageTypeTags.EXECUTION_FINISHED));
    }

    protected final void recordExecutionDamage(DamageSource source, float damage)
    {
        // When the attacker is not a LivingEntity, the boss itself is passed as the executor.
        if (!ExecutionHandler.isExecutingTarget(source.m_7639_() instanceof LivingEntity attacker ? attacker : this, this)) return;
        if (!source.m_269533_(CEDamageTypeTags.EXECUTION) && !source.m_269533_(CEDamageTypeTags.EXECUTION_FINISHED)) return;

        this.executionDamageLimiter.record(damage, source.m_269533_(CEDamageTypeTags.EXECUTION_FINISHED));
    }

    @Override
    public void m_6475_(@NotNull DamageSource source, float damage)
    {
        if (this.m_6673_(source))
        {
            return;
        }

        // Gets the damage before any Forge event or reduction has changed it.
        this.onHurtAccepted(source, damage);

        damage = ForgeHooks.onLivingHurt(this, source, damage);
        if (damage <= 0.0f)
        {
            return;
        }
        damage = this.m_21161_(source, damage);
        damage = this.m_6515_(source, damage);
        // damageAfterAbsorption is what gets past absorption, and absorptionUsed is the part
        // absorption takes. For example, 10 damage against 4 absorption leaves 6 and uses 4.
        float damageAfterAbsorption = Math.max(damage - this.m_6103_(), 0.0f);
        float absorptionUsed = damage - damageAfterAbsorption;

        // Absorption drops by exactly the part it took before the rest moves on.
        this.m_7911_(this.m_6103_() - absorptionUsed);

        if (absorptionUsed > 0.0f && absorptionUsed < Float.MAX_VALUE && source.m_7639_() instanceof ServerPlayer player)
        {
            // The stat is counted in tenths, so 4 absorbed adds 40.
            player.m_36222_(Stats.f_12929_, Math.round(absorptionUsed * 10.0f));
        }

        damage = ForgeHooks.onLivingDamage(this, source, damageAfterAbsorption);

        // The limiter sees the amount after the Forge events and absorption, so protection builds
        // from what would reach health.
        damage = limitIncomingDamage(source, damage);
        NFIFinalDamageEvent nfiFinalDamageEvent = new NFIFinalDamageEvent(this, source, damage);
        // A cancelled event zeroes the damage; otherwise any amount a listener set is used.
        damage = MinecraftForge.EVENT_BUS.post(nfiFinalDamageEvent) ? 0.0f : nfiFinalDamageEvent.getAmount();
        if (damage <= 0.0f) {
            return;
        }

        damage = this.modifyDamageBeforeHealthLoss(source, damage);
        // Applied again because modifyDamageBeforeHealthLoss may raise the damage past what
        // remains of the execution cap.
        damage = this.limitExecutionDamage(source, damage);
        if (damage > 0.0f)
        {
            float previousHealth = this.getTrueHealth();
            this.m_21231_().m_289194_(source, damage);
            this.setTrueHealth(previousHealth - damage);
            // Only damage up to the health left counts, so 30 damage at 10 health records 10.
            this.recordExecutionDamage(source, Math.min(damage, previousHealth));
            this.m_146850_(GameEvent.f_223706_);
            float currentHealth = this.getTrueHealth();
            // Clamping in setTrueHealth can leave health unchanged, for example when it is already
            // 0, so the hook runs only on a real drop.
            if (currentHealth < previousHealth)
            {
                this.onHealthDamaged(source, previousHealth, currentHealth);
            }
        }
    }
}
