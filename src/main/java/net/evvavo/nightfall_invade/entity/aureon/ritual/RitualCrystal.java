/*
 * Spawns and runs the crystals of an Aureon ritual. spawn drops each crystal to the ground, sizes
 * its health from the owner and puts it on the owner's team. On the server, each tick removes a
 * crystal whose owner is gone, in another level, or no longer accepting counters for its ritual
 * id. Hits must come from a non-allied living attacker, and the first protectedHits hits deal 1
 * each while the remainder is synced. Death reports to the owner's ritual once. The owner id and
 * remaining protected hits are synced data, so the client can resolve the owner and show
 * protection.
 */
package net.evvavo.nightfall_invade.entity.aureon.ritual;

import javax.annotation.Nullable;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraftforge.common.ForgeHooks;
import net.evvavo.nightfall_invade.config.boss.BossConfig;
import net.evvavo.nightfall_invade.entity.NFIEntities;
import net.evvavo.nightfall_invade.entity.aureon.Aureon;
import net.evvavo.nightfall_invade.entity.misc.lightning.DelayedLightningEntity;
import net.evvavo.nightfall_invade.particle.NFIParticles;

import org.jetbrains.annotations.NotNull;

public class RitualCrystal extends PathfinderMob {

    /**
     * Holds the owner's entity id, -1 until spawn sets it. Client-side code reaches the owner only
     * through this value.
     */
    private static final EntityDataAccessor<Integer> OWNER = SynchedEntityData.m_135353_(RitualCrystal.class, EntityDataSerializers.f_135028_);
    /**
     * Mirrors protectedHits minus acceptedHits, floored at 0, for getProtectedHitsRemaining.
     */
    private static final EntityDataAccessor<Integer> PROTECTED_HITS = SynchedEntityData.m_135353_(RitualCrystal.class, EntityDataSerializers.f_135028_);

    /**
     * Set only by spawn. A crystal created any other way keeps null here and takes the m_146870_
     * path on its first server tick.
     */
    private Aureon owner;
    /**
     * Identifies the ritual this crystal belongs to. A crystal from an earlier ritual fails
     * acceptsCounter and stops counting.
     */
    private int ritualId;
    /**
     * Counts hits that got through the whole damage pipeline, including those after protection ran
     * out.
     */
    private int acceptedHits;
    private int protectedHits;
    /**
     * Keeps m_6667_ from acting twice and makes m_6469_ refuse further hits.
     */
    private boolean defeated;

    public RitualCrystal(EntityType<? extends RitualCrystal> entityType, Level level) {
        super(entityType, level);
        this.m_20242_(true);
        this.m_21557_(true);
        this.m_21530_();
        this.f_21364_ = 0;
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(OWNER, -1);
        this.f_19804_.m_135372_(PROTECTED_HITS, 0);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // 105 is only the registered default. spawn replaces this attribute with a value derived
        // from the owner.
        return Mob.m_21552_().m_22268_(Attributes.f_22276_, 105.0D).m_22268_(Attributes.f_22279_, 0.0D).m_22268_(Attributes.f_22278_, 1.0D);
    }

    @Nullable
    public static RitualCrystal spawn(Aureon owner, Vec3 position, int ritualId) {
        // Returns null on a client level, so callers must handle a missing crystal.
        if (!(owner.m_9236_() instanceof ServerLevel level)) return null;
        Vec3 ground = DelayedLightningEntity.findGround(level, position);
        RitualCrystal crystal = new RitualCrystal(NFIEntities.RITUAL_CRYSTAL.get(), level);
        crystal.owner = owner;
        crystal.ritualId = ritualId;
        crystal.protectedHits = BossConfig.AUREON.RITUAL_CRYSTAL_PROTECTED_HITS.get();
        crystal.f_19804_.m_135381_(OWNER, owner.m_19879_());
        crystal.f_19804_.m_135381_(PROTECTED_HITS, crystal.protectedHits);
        // A fifth of the owner's m_21233_ value plus one per protected hit. For example, 400 with
        // 3 protected hits gives 83, and the three 1-damage hits use up exactly the extra 3.
        crystal.m_21051_(Attributes.f_22276_).m_22100_(owner.m_21233_() * 0.2D + crystal.protectedHits);
        crystal.m_21153_(crystal.m_21233_());
        // Lifted 0.15 above the ground point, or above the raw position when findGround returns
        // null.
        crystal.m_146884_((ground != null ? ground : position).m_82520_(0.0D, 0.15D, 0.0D));
        // If m_7967_ returns false, the crystal is abandoned and the team step never runs.
        if (!level.m_7967_(crystal)) {
            return null;
        }
        // Crystals join the owner's team so allied checks treat them alike
        if (owner.m_5647_() instanceof PlayerTeam team) {
            level.m_6188_().m_6546_(crystal.m_6302_(), team);
        }
        return crystal;
    }

    @Nullable
    public Aureon getRitualOwner() {
        // Works on both sides. Returns null for the -1 default, an id with no entity, or a
        // non-Aureon.
        Entity entity = this.m_9236_().m_6815_(this.f_19804_.m_135370_(OWNER));
        return entity instanceof Aureon aureon ? aureon : null;
    }

    public int getProtectedHitsRemaining() {
        return this.f_19804_.m_135370_(PROTECTED_HITS);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // The owner checks run on the server only, so removal is decided there.
        if (!this.m_9236_().f_46443_ && (this.owner == null
                || !this.owner.m_6084_()
                || this.owner.m_213877_()
                || this.owner.m_9236_() != this.m_9236_()
                || !this.owner.getRitual().acceptsCounter(this.ritualId))) {
            this.m_146870_();
        }
        this.m_20256_(Vec3.f_82478_);
    }

    @Override
    public boolean m_6469_(@NotNull DamageSource source, float amount) {
        // Returning false before super.m_6469_ means rejected hits never reach m_6475_ from here
        // and never count toward acceptedHits.
        if (this.m_9236_().f_46443_ || this.defeated || amount <= 0.0F
                || this.owner == null || !this.owner.getRitual().acceptsCounter(this.ritualId)) {
            return false;
        }
        // Only living attackers that are not allied with the owner can damage the crystal
        if (source.m_7639_() instanceof LivingEntity attacker
                && attacker != this.owner && !this.owner.m_7307_(attacker) && !attacker.m_7307_(this.owner)) {
            return super.m_6469_(source, amount);
        }
        return false;
    }

    @Override
    protected void m_6475_(@NotNull DamageSource damageSource, float damageAmount) {
        // Each early return leaves acceptedHits unchanged, so only hits still positive after every
        // reduction use up protection.
        if (this.m_6673_(damageSource)) {
            return;
        }
        damageAmount = ForgeHooks.onLivingHurt(this, damageSource, damageAmount);
        if (damageAmount <= 0.0F) {
            return;
        }
        damageAmount = ForgeHooks.onLivingDamage(this, damageSource,
                this.m_6515_(damageSource, this.m_21161_(damageSource, damageAmount)));
        if (damageAmount <= 0.0F) {
            return;
        }
        // The clamp comes after all reductions and Forge hooks, so a protected hit deals 1 however
        // reduced, provided it stayed above 0. With protectedHits 3, the first three hits deal 1
        // and the fourth deals its full amount.
        damageAmount = RitualCombatMath.crystalDamage(damageAmount, this.acceptedHits, this.protectedHits);
        this.acceptedHits++;
        // With 3 protected hits, successive hits sync 2, 1, 0, and the value stays 0 afterward.
        this.f_19804_.m_135381_(PROTECTED_HITS, Math.max(0, this.protectedHits - this.acceptedHits));
        this.m_21231_().m_289194_(damageSource, damageAmount);
        this.m_21153_(this.m_21223_() - damageAmount);
        this.m_146850_(GameEvent.f_223706_);
    }

    @Override
    public void m_6667_(@NotNull DamageSource cause) {
        // Without this guard a repeated death would repeat the particles and the ritual callback.
        if (this.defeated) return;
        this.defeated = true;
        if (this.m_9236_() instanceof ServerLevel level) {
            level.m_8767_(NFIParticles.LIGHTNING_BURST.get(), this.m_20185_(), this.m_20186_() + 1.0D, this.m_20189_(), 32, 0.7D, 0.7D, 0.7D, 0.12D);
            if (this.owner != null) {
                // Passes the damage source's entity along, so the ritual learns who landed the
                // final hit.
                this.owner.getRitual().onCrystalDefeated(this, cause.m_7639_(), this.ritualId);
            }
        }
        // Runs on both sides, after the server-only effects.
        this.m_146870_();
    }

    @Override
    public void m_20256_(@NotNull Vec3 pDeltaMovement) {
    }

    @Override
    public boolean m_7307_(@NotNull Entity entity) {
        // Uses getRitualOwner rather than the field, so the result matches on client and server.
        // Crystals sharing an owner count as allied, and m_6469_ therefore rejects a crystal
        // attacking another.
        Aureon owner = this.getRitualOwner();
        return entity == owner
                || (entity instanceof RitualCrystal crystal && owner != null && crystal.getRitualOwner() == owner)
                || (owner != null && owner.m_7307_(entity))
                || super.m_7307_(entity);
    }

    @Override
    protected void m_8099_() {
    }

    @Override
    public boolean m_7301_(MobEffectInstance effectInstance) {
        return false;
    }

    @Override
    public boolean m_6094_() { return false; }

    @Override
    public void m_7334_(@NotNull Entity entity) {
    }

    @Override
    public boolean m_142391_() { return false; }

    @Override
    public boolean m_6785_(double distance) { return false; }

    /**
     * Returns false for every distance and source, like the other unconditional false overrides
     * above it.
     */
    @Override
    public boolean m_142535_(float distance, float multiplier, @NotNull DamageSource source) { return false; }
}
