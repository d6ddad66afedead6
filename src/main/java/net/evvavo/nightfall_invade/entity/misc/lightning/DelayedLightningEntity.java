/*
 * Places a lightning column on solid ground, shows a warning for a set delay, then strikes every
 * valid living target inside a vertical cylinder. The spawn methods snap the position to ground
 * through findGround and write the timing, size and colour into synced data. The server tick can
 * keep re-anchoring the column over a followed target until followUntil, and it calls
 * strikeImmediately once the level clock reaches STRIKE_AT. That call records IMPACT_AT, deals
 * damage, runs the afterStrike callback, and the entity is discarded VISUAL_TICKS later. The
 * client side of the tick only interpolates position and spawns warning particles before the
 * impact and burst particles after it.
 */
package net.evvavo.nightfall_invade.entity.misc.lightning;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.entity.IEntityAdditionalSpawnData;
import net.minecraftforge.network.NetworkHooks;
import net.evvavo.nightfall_invade.assets.NFIExtraDamageInstance;
import net.evvavo.nightfall_invade.effect.LightningMarkEffect;
import net.evvavo.nightfall_invade.entity.NFIEntities;
import net.evvavo.nightfall_invade.entity.aureon.ritual.AureonRitual;
import net.evvavo.nightfall_invade.particle.NFIParticles;
import net.evvavo.nightfall_invade.sound.NFISounds;

import org.jetbrains.annotations.NotNull;

import yesman.epicfight.world.damagesource.EpicFightDamageSource;
import yesman.epicfight.world.damagesource.EpicFightDamageSources;
import yesman.epicfight.world.damagesource.EpicFightDamageTypeTags;
import yesman.epicfight.world.damagesource.StunType;

/**
 * IMPACT_AT holding -1 is the "not yet struck" state read by hasStruck, hasWarning, impactAge and
 * both halves of the tick.
 */
public class DelayedLightningEntity extends Projectile implements IEntityAdditionalSpawnData {
    /**
     * Default column height, used by the spawn overloads that take no height and by the
     * synced-data defaults.
     */
    public static final float HEIGHT = 18.0F;
    /**
     * Ticks after impact during which the client spawns impact particles and after which the
     * server discards the entity.
     */
    public static final int VISUAL_TICKS = 12;
    public static final float DEFAULT_RADIUS = 1.5F;

    /**
     * Long.MAX_VALUE means "not scheduled"; the server tick replaces it with the clock plus DELAY
     * on its first pass.
     */
    private static final EntityDataAccessor<Long> STRIKE_AT = SynchedEntityData.m_135353_(DelayedLightningEntity.class, EntityDataSerializers.f_244073_);
    /**
     * Stays -1 until strikeImmediately stores the clock value; hasStruck tests for a value of 0 or
     * more.
     */
    private static final EntityDataAccessor<Long> IMPACT_AT = SynchedEntityData.m_135353_(DelayedLightningEntity.class, EntityDataSerializers.f_244073_);
    private static final EntityDataAccessor<Integer> DELAY = SynchedEntityData.m_135353_(DelayedLightningEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Float> RADIUS = SynchedEntityData.m_135353_(DelayedLightningEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> COLUMN_HEIGHT = SynchedEntityData.m_135353_(DelayedLightningEntity.class, EntityDataSerializers.f_135029_);
    /**
     * When set, strike still plays its sound but deals no damage, and hasWarning is false so no
     * leader particles appear.
     */
    private static final EntityDataAccessor<Boolean> VISUAL_ONLY = SynchedEntityData.m_135353_(DelayedLightningEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> RED = SynchedEntityData.m_135353_(DelayedLightningEntity.class, EntityDataSerializers.f_135035_);

    /**
     * Runtime tags added to every strike's damage source; containing DamageTypeTags.f_268738_ also
     * enables the direct health reduction for players in strike.
     */
    private final Set<TagKey<DamageType>> damageTags = new HashSet<>();
    /**
     * Zero damage unless the full spawn overload replaces it.
     */
    private LightningDamage damage = new LightningDamage(0.0F, 0.0F);
    /**
     * Applied through damage.scale only when RED is set.
     */
    private float redDamageMultiplier = LightningDamage.RED_DAMAGE_MULTIPLIER;
    private float strikeSoundVolumeMultiplier = 1.0F;
    /**
     * Client-side flag so the 40-particle burst in spawnImpactParticles happens once per entity.
     */
    private boolean impactParticlesSpawned;
    /**
     * Called once with the strike position, then cleared so a repeat call cannot fire it again.
     */
    @Nullable private Consumer<Vec3> afterStrike;
    @Nullable private LivingEntity followingTarget;
    /**
     * Measured on the same clock as STRIKE_AT; following stops once the clock reaches this value.
     */
    private long followUntil;
    private int lerpSteps;
    private Vec3 lerpTarget;
    /**
     * Built lazily on the client: horizontal offsets of each warning beam from the entity
     * position.
     */
    private Vec3[] leaderOrigins;
    /**
     * Per beam, per slot: the tick count (f_19797_) at which that slot next emits a leader
     * particle.
     */
    private int[][] nextLeaderParticles;

    public DelayedLightningEntity(EntityType<? extends DelayedLightningEntity> type, Level level) {
        super(type, level);
        this.m_20242_(true); // setNoGravity
        this.f_19794_ = true;
    }

    @Nullable
    public static DelayedLightningEntity spawn(LivingEntity owner, Vec3 position, int delayTicks, float radius, LightningDamage damage) {
        return spawn(owner, position, delayTicks, radius, HEIGHT, damage);
    }

    @Nullable
    public static DelayedLightningEntity spawn(LivingEntity owner, Vec3 position, int delayTicks, float radius, LightningDamage damage, boolean red) {
        return spawn(owner, position, delayTicks, radius, HEIGHT, damage, red);
    }

    @Nullable
    public static DelayedLightningEntity spawn(LivingEntity owner, Vec3 position, int delayTicks, float radius, float height, LightningDamage damage) {
        return spawn(owner, position, delayTicks, radius, height, damage, false);
    }

    @Nullable
    public static DelayedLightningEntity spawn(LivingEntity owner, Vec3 position, int delayTicks, float radius, float height, LightningDamage damage, boolean red) {
        if (!(owner.m_9236_() instanceof ServerLevel level) || !owner.m_6084_())
            return null;
        Vec3 ground = findGround(level, position);
        if (ground == null)
            return null;
        DelayedLightningEntity lightning = new DelayedLightningEntity(NFIEntities.DELAYED_LIGHTNING.get(), level);
        lightning.m_5602_(owner);
        lightning.m_146884_(ground);
        lightning.f_19804_.m_135381_(DELAY, Math.max(0, delayTicks));
        lightning.f_19804_.m_135381_(STRIKE_AT, level.m_46467_() + lightning.f_19804_.m_135370_(DELAY));
        lightning.f_19804_.m_135381_(RADIUS, Math.max(0.1F, radius));
        lightning.f_19804_.m_135381_(COLUMN_HEIGHT, Math.max(0.1F, height));
        lightning.damage = damage;
        lightning.setRed(red);
        return level.m_7967_(lightning) ? lightning : null;
    }

    @Nullable
    public static Vec3 findGround(ServerLevel level, Vec3 position) {
        BlockPos block = BlockPos.m_274446_(position);
        if (!level.m_46805_(block))
            return null;
        double top = Math.min(position.f_82480_ + 0.5D, level.m_151558_() - 0.01D);
        double bottom = Math.max(position.f_82480_ - 24.0D, level.m_141937_());
        // The clamped range is empty when the position lies outside the level's vertical limits.
        if (top <= bottom)
            return null;
        BlockHitResult hit = level.m_45547_(new ClipContext(new Vec3(position.f_82479_, top, position.f_82481_),
                new Vec3(position.f_82479_, bottom, position.f_82481_), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, null));
        // A miss, or a ray starting inside a block, is retried from 6 blocks above with the same
        // bottom, so ground slightly higher than the given point can still be found.
        if (hit.m_6662_() == HitResult.Type.MISS || hit.m_82436_()) {
            top = Math.min(position.f_82480_ + 6.0D, level.m_151558_() - 0.01D);
            hit = level.m_45547_(new ClipContext(new Vec3(position.f_82479_, top, position.f_82481_),
                    new Vec3(position.f_82479_, bottom, position.f_82481_), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, null));
        }
        // Side faces, ceilings and rays starting inside blocks are rejected, so the column never
        // anchors to a wall.
        return hit.m_6662_() == HitResult.Type.BLOCK && !hit.m_82436_() && hit.m_82434_() == Direction.UP ? hit.m_82450_() : null;
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(STRIKE_AT, Long.MAX_VALUE);
        this.f_19804_.m_135372_(IMPACT_AT, -1L);
        this.f_19804_.m_135372_(DELAY, 40);
        this.f_19804_.m_135372_(RADIUS, DEFAULT_RADIUS);
        this.f_19804_.m_135372_(COLUMN_HEIGHT, HEIGHT);
        this.f_19804_.m_135372_(VISUAL_ONLY, false);
        this.f_19804_.m_135372_(RED, false);
    }

    @Override
    public void writeSpawnData(FriendlyByteBuf buffer) {
        buffer.writeLong(this.f_19804_.m_135370_(STRIKE_AT));
        buffer.writeLong(this.f_19804_.m_135370_(IMPACT_AT));
        buffer.m_130130_(this.f_19804_.m_135370_(DELAY));
        buffer.writeFloat(getRadius());
        buffer.writeFloat(getColumnHeight());
        buffer.writeBoolean(isVisualOnly());
        buffer.writeBoolean(isRed());
    }

    @Override
    public void readSpawnData(FriendlyByteBuf buffer) {
        this.f_19804_.m_135381_(STRIKE_AT, buffer.readLong());
        this.f_19804_.m_135381_(IMPACT_AT, buffer.readLong());
        this.f_19804_.m_135381_(DELAY, buffer.m_130242_());
        this.f_19804_.m_135381_(RADIUS, buffer.readFloat());
        this.f_19804_.m_135381_(COLUMN_HEIGHT, buffer.readFloat());
        setVisualOnly(buffer.readBoolean());
        setRed(buffer.readBoolean());
    }
    public float getRadius() {
        return this.f_19804_.m_135370_(RADIUS);
    }
    public float getColumnHeight() {
        return this.f_19804_.m_135370_(COLUMN_HEIGHT);
    }

    /**
     * Negative values become 0, and strike skips the sound entirely at 0.
     */
    public void setStrikeSoundVolumeMultiplier(float multiplier) {
        strikeSoundVolumeMultiplier = Math.max(0.0F, multiplier);
    }

    public boolean isVisualOnly() {
        return this.f_19804_.m_135370_(VISUAL_ONLY);
    }

    public void setVisualOnly(boolean visualOnly) {
        this.f_19804_.m_135381_(VISUAL_ONLY, visualOnly);
    }

    /**
     * NaN, infinite and negative values are ignored, and the previous multiplier is kept.
     */
    public void setRedDamageMultiplier(float multiplier) {
        if (Float.isFinite(multiplier) && multiplier >= 0.0F) {
            redDamageMultiplier = multiplier;
        }
    }

    public boolean isRed() {
        return this.f_19804_.m_135370_(RED);
    }

    public void setRed(boolean red) {
        this.f_19804_.m_135381_(RED, red);
    }

    public void addDamageTag(TagKey<DamageType> tag) {
        this.damageTags.add(tag);
    }
    public boolean hasStruck() {
        return this.f_19804_.m_135370_(IMPACT_AT) >= 0L;
    }

    public boolean hasWarning() {
        // A zero delay means an instant strike, which shows no warning particles.
        return !isVisualOnly() && this.f_19804_.m_135370_(DELAY) > 0 && !hasStruck();
    }

    /**
     * Server-only, and ignored after the strike or when the target is in another level. A negative
     * stop is treated as 0. With STRIKE_AT 1020 and a stop of 5, following ends at 1015, and the
     * last 5 ticks keep a fixed position the target can step out of.
     */
    public void followTargetUntilStrike(LivingEntity target, int stopBeforeStrikeTicks) {
        if (this.m_9236_().f_46443_ || hasStruck() || target.m_9236_() != m_9236_())
            return;
        followingTarget = target;
        followUntil = this.f_19804_.m_135370_(STRIKE_AT) - Math.max(0, stopBeforeStrikeTicks);
    }

    public void setAfterStrike(Consumer<Vec3> afterStrike) {
        this.afterStrike = afterStrike;
    }

    /**
     * Runs at most once and only on the server. IMPACT_AT is set before strike so that hasStruck
     * is already true from then on. Clearing followingTarget freezes the position.
     */
    public void strikeImmediately() {
        if (this.m_9236_().f_46443_ || hasStruck())
            return;
        followingTarget = null;
        this.f_19804_.m_135381_(IMPACT_AT, this.m_9236_().m_46467_());
        strike();
        if (afterStrike != null) {
            afterStrike.accept(this.m_20182_());
            afterStrike = null;
        }
    }

    public float warningProgress(float partialTick) {
        // Uses the fractional time (clock plus partialTick) so the warning animation advances
        // smoothly between ticks.
        return LightningStrikeMath.warningProgress(this.f_19804_.m_135370_(STRIKE_AT), this.f_19804_.m_135370_(DELAY), (double) this.m_9236_().m_46467_() + partialTick);
    }

    public float impactAge(float partialTick) {
        // Ticks since impact plus partialTick, clamped to at least 0, and 0 before the strike. For
        // example, impact at 1000, clock at 1003 and partialTick 0.5 give 3.5.
        return hasStruck() ? Math.max(0.0F, this.m_9236_().m_46467_() - this.f_19804_.m_135370_(IMPACT_AT) + partialTick) : 0.0F;
    }

    @Override
    public void m_6453_(double x, double y, double z, float yaw, float pitch, int steps, boolean teleport) {
        if (teleport || hasStruck()) {
            this.m_6034_(x, y, z);
            this.lerpSteps = 0;
        } else {
            this.lerpTarget = new Vec3(x, y, z);
            this.lerpSteps = Math.max(1, steps);
        }
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) {
            if (this.lerpSteps > 0 && this.lerpTarget != null) {
                // Each tick moves 1/steps of the remaining distance, so the target is reached
                // exactly on the last step; with 3 steps the fractions are 1/3, then 1/2, then 1.
                this.m_146884_(hasStruck() ? this.lerpTarget : this.m_20182_().m_165921_(this.lerpTarget, 1.0D / this.lerpSteps));
                this.lerpSteps = hasStruck() ? 0 : this.lerpSteps - 1;
            }
            if (hasWarning()) {
                spawnLeaderParticles();
            }
            // Impact particles continue on the client for VISUAL_TICKS after the impact time
            // synced in IMPACT_AT.
            if (hasStruck() && impactAge(0.0F) < VISUAL_TICKS) {
                spawnImpactParticles();
            }
            return;
        }

        long now = this.m_9236_().m_46467_();
        // An entity constructed without spawn still holds the MAX_VALUE default; it is scheduled
        // here relative to its first server tick.
        if (this.f_19804_.m_135370_(STRIKE_AT) == Long.MAX_VALUE) {
            this.f_19804_.m_135381_(STRIKE_AT, now + this.f_19804_.m_135370_(DELAY));
        }
        if (followingTarget != null) {
            // Following is dropped for good as soon as any condition fails. If findGround finds
            // nothing under the target, the column keeps its last position.
            if (!hasStruck() && now < followUntil && followingTarget.m_6084_() && !followingTarget.m_213877_()
                    && followingTarget.m_9236_() == this.m_9236_()) {
                Vec3 ground = findGround((ServerLevel) this.m_9236_(), followingTarget.m_20182_());
                if (ground != null) {
                    this.m_146884_(ground);
                }
            } else {
                followingTarget = null;
            }
        }

        // This check comes after the follow step so the strike lands at the position updated this
        // tick.
        if (!hasStruck() && now >= this.f_19804_.m_135370_(STRIKE_AT)) {
            strikeImmediately();
        }
        // On the impact tick the difference is 0, so the entity lives exactly VISUAL_TICKS ticks
        // after the strike.
        if (hasStruck() && now - this.f_19804_.m_135370_(IMPACT_AT) >= VISUAL_TICKS) {
            this.m_146870_();
        }
    }

    private void strike() {
        if (strikeSoundVolumeMultiplier > 0.0F) {
            this.m_9236_().m_5594_(null, this.m_20183_(), NFISounds.LIGHTNING_2.get(), SoundSource.HOSTILE, 0.5F * strikeSoundVolumeMultiplier, 0.8F);
        }
        // Visual-only strikes return after the sound, with no damage or tag handling.
        if (isVisualOnly())
            return;
        LightningDamage strikeDamage = isRed() ? damage.scale(redDamageMultiplier) : damage;
        Entity owner = this.m_19749_();
        // A new source is built per strike from the DamageTypes.f_268450_ registry entry, with the
        // owner as both entities. Epic Fight settings add impact 12.5, a long stun, 80 armor
        // negation, guard-puncture and unblockable tags, and extra damage from maxHealthRatio.
        EpicFightDamageSource source = EpicFightDamageSources.fromVanillaDamageSource(new DamageSource(this.m_9236_().m_9598_()
                .m_175515_(Registries.f_268580_).m_246971_(DamageTypes.f_268450_), owner, owner, null))
                .setBaseImpact(12.5F).setStunType(StunType.LONG).setBaseArmorNegation(80.0F)
                .addRuntimeTag(EpicFightDamageTypeTags.GUARD_PUNCTURE).addRuntimeTag(EpicFightDamageTypeTags.UNBLOCKALBE)
                .addExtraDamage(NFIExtraDamageInstance.TARGET_MAX_HEALTH.create(strikeDamage.maxHealthRatio()));
        this.damageTags.forEach(source::addRuntimeTag);
        // The box query plus canDamage gives candidates; intersectsColumn then narrows them to the
        // round column.
        for (LivingEntity target : this.m_9236_().m_6443_(LivingEntity.class, getStrikeBounds(), this::canDamage)) {
            if (LightningStrikeMath.intersectsColumn(this.m_20182_(), getRadius(), getColumnHeight(), target.m_20191_())) {
                LightningMarkEffect.onLightningHit(owner, target);
                // Only baseDamage is passed here; the max-health share rides on the source as
                // extra damage.
                boolean hurt = target.m_6469_(source, strikeDamage.baseDamage());
                // When hurt returns false and the f_268738_ tag is present, players lose base plus
                // maxHealth times ratio directly. For example, base 6, ratio 0.1 and max 20 remove
                // 8. Non-players get nothing on this path.
                if (!hurt && this.damageTags.contains(DamageTypeTags.f_268738_)) {
                    if (target instanceof ServerPlayer serverPlayer) {
                        serverPlayer.m_21153_(serverPlayer.m_21223_() - (strikeDamage.baseDamage() + serverPlayer.m_21233_() * strikeDamage.maxHealthRatio()));
                    }
                }
            }
        }
    }

    /**
     * Excludes dead targets, ritual-protected targets, and players for which m_5833_ or m_7500_ is
     * true. With an owner it also excludes the owner and allies in either direction; with no
     * owner, only the first checks apply.
     */
    private boolean canDamage(LivingEntity target) {
        Entity owner = this.m_19749_();
        return target.m_6084_() && !AureonRitual.isCounterThrowProtected(target) && !(target instanceof Player player && (player.m_5833_() || player.m_7500_())) && (owner == null || (!target.m_7306_(owner) && !target.m_7307_(owner) && !owner.m_7307_(target)));
    }

    private void spawnLeaderParticles() {
        var leaderParticle = isRed() ? NFIParticles.RED_LIGHTNING_LEADER.get() : NFIParticles.LIGHTNING_LEADER.get();
        var arcParticle = isRed() ? NFIParticles.RED_LIGHTNING_BURST.get() : NFIParticles.LIGHTNING_BURST.get();
        // Beam count grows with area as 2 + ceil(pi * r^2 * 0.3), clamped to between 3 and 20. For
        // r = 1.5 that is 2 + ceil(2.12) = 5 beams.
        if (this.leaderOrigins == null) {
            int beamCount = Math.max(3, Math.min(20, 2 + (int) Math.ceil(Math.PI * getRadius() * getRadius() * 0.3D)));
            this.leaderOrigins = new Vec3[beamCount];
            this.nextLeaderParticles = new int[beamCount][];
            double rotation = this.f_19796_.m_188500_() * Math.PI * 2.0D;
            for (int beam = 0; beam < this.leaderOrigins.length; ++beam) {
                // Each beam turns by a fixed angular step from a random start, plus up to ±0.1 rad
                // of jitter, so the beams do not line up.
                double angle = rotation + beam * 2.399963229728653D + (this.f_19796_.m_188500_() - 0.5D) * 0.2D;
                // Beam 0 sits near the centre, within 0.08 of the radius. The others use
                // square-root spacing out to 0.75 of the radius, so they spread evenly by area
                // rather than by distance.
                double radialRatio = beam == 0 ? this.f_19796_.m_188500_() * 0.08D
                        : 0.75D * Math.sqrt((beam + (this.f_19796_.m_188500_() - 0.5D) * 0.2D) / (beamCount - 1.0D));
                double radius = getRadius() * radialRatio;
                this.leaderOrigins[beam] = new Vec3(Math.cos(angle) * radius, 0.0D, Math.sin(angle) * radius);
                // Inner beams (ratio below 0.3) get 3 slots and the others get 2 or 3. New arrays
                // hold 0, so every slot fires on the first call.
                this.nextLeaderParticles[beam] = new int[radialRatio < 0.3D ? 3 : 2 + this.f_19796_.m_188503_(2)];
            }
        }

        for (int beam = 0; beam < this.leaderOrigins.length; ++beam) {
            Vec3 origin = this.leaderOrigins[beam];
            double height = getLeaderEffectHeight(origin.m_165924_());
            int[] slots = this.nextLeaderParticles[beam];
            for (int slot = 0; slot < slots.length; ++slot) {
                // A slot is skipped until the tick count reaches its scheduled tick.
                if (this.f_19797_ < slots[slot])
                    continue;
                // Slot index plus a random fraction, normalised and raised to 1.5, clusters
                // segments toward the ground; the value always stays below 1.
                double heightRatio = Math.pow((slot + this.f_19796_.m_188500_()) / slots.length, 1.5D);
                double length = height * (0.08D + 0.34D * Math.pow(1.0D - heightRatio, 1.7D)) * (0.65D + this.f_19796_.m_188500_() * 0.35D);
                double y = length * 0.5D + heightRatio * (height - length);
                double width = 0.018D + this.f_19796_.m_188500_() * 0.017D;
                // The three speed arguments carry the entity id, segment length and width instead
                // of motion.
                this.m_9236_().m_6493_(leaderParticle, true, this.m_20185_() + origin.f_82479_, this.m_20186_() + y + 0.1D, this.m_20189_() + origin.f_82481_, this.m_19879_(), length, width);
                // Reschedules 16 to 19 ticks ahead, plus 0 to 7 more for higher slots, since
                // (int)(heightRatio * 8) is at most 7.
                slots[slot] = this.f_19797_ + 16 + this.f_19796_.m_188503_(4) + (int) (heightRatio * 8.0D);
            }
        }

        // Three ground arcs per tick; the square root of a uniform value spreads them evenly by
        // area within 0.85 of the radius.
        for (int i = 0; i < 3; ++i) {
            double angle = this.f_19796_.m_188500_() * Math.PI * 2.0D;
            double radius = Math.sqrt(this.f_19796_.m_188500_()) * getRadius() * 0.85D;
            this.m_9236_().m_6493_(arcParticle, true, this.m_20185_() + Math.cos(angle) * radius, this.m_20186_() + 0.1D + this.f_19796_.m_188500_() * 0.2D, this.m_20189_() + Math.sin(angle) * radius, (this.f_19796_.m_188500_() - 0.5D) * 0.04D, 0.02D + this.f_19796_.m_188500_() * 0.04D, (this.f_19796_.m_188500_() - 0.5D) * 0.04D);
        }
    }

    public double getLeaderEffectHeight(double horizontalDistance) {
        // Tallest at the centre and falling off to a floor at 0.8 of the radius. With a column of
        // 18, distance 0 gives 18 * 0.38 + 1 = 7.84, and the edge gives 18 * 0.08 + 1 = 2.44.
        double radialRatio = Math.min(1.0D, horizontalDistance / (getRadius() * 0.8D));
        return getColumnHeight() * (0.08D + 0.3D * Math.pow(1.0D - radialRatio, 1.5D)) + 1.0D;
    }

    private void spawnImpactParticles() {
        var particle = isRed() ? NFIParticles.RED_LIGHTNING_BURST.get() : NFIParticles.LIGHTNING_BURST.get();
        if (!impactParticlesSpawned) {
            impactParticlesSpawned = true;
            for (int i = 0; i < 40; ++i) {
                double angle = this.f_19796_.m_188500_() * Math.PI * 2.0D, speed = 0.2D + this.f_19796_.m_188500_() * 0.4D;
                this.m_9236_().m_6493_(particle, true, this.m_20185_(), this.m_20186_() + 0.15D, this.m_20189_(), Math.cos(angle) * speed, 0.15D + this.f_19796_.m_188500_() * 0.4D, Math.sin(angle) * speed);
            }
        }
        // Six downward-drifting particles per tick, scattered over the column's footprint and full
        // height.
        for (int i = 0; i < 6; ++i) {
            this.m_9236_().m_6493_(particle, true, this.m_20185_() + (this.f_19796_.m_188500_() - 0.5D) * getRadius(), this.m_20186_() + this.f_19796_.m_188500_() * getColumnHeight(), this.m_20189_() + (this.f_19796_.m_188500_() - 0.5D) * getRadius(), 0.0D, -0.15D, 0.0D);
        }
    }

    /**
     * Runs from the entity's feet up the column height and spans 2r on each horizontal axis; it
     * contains the cylinder tested in strike.
     */
    private AABB getStrikeBounds() {
        double radius = getRadius();
        return new AABB(this.m_20185_() - radius, this.m_20186_(), this.m_20189_() - radius, this.m_20185_() + radius, this.m_20186_() + getColumnHeight(), this.m_20189_() + radius);
    }

    @Override
    public AABB m_6921_() {
        return getStrikeBounds().m_82400_(0.1D);
    }

    @Override
    public boolean m_6783_(double distance) {
        return distance < 128.0D * 128.0D;
    }

    @Override
    public boolean m_142391_() {
        return false;
    }

    @Override
    protected void m_7378_(@NotNull CompoundTag tag) {
        super.m_7378_(tag);
    }

    @Override
    protected void m_7380_(@NotNull CompoundTag tag) {
        super.m_7380_(tag);
    }

    @NotNull
    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
