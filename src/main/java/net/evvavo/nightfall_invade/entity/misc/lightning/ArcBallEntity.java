/*
 * Lightning ball projectile that the server spawns, optionally holds beside an animating owner,
 * launches, steers toward a target and finally bursts to damage living entities within a radius.
 * summonDelayed builds every ball, and the shoot overloads delegate to it; holdUntilAttack parks a
 * ball in the holder's yaw-relative frame until releaseHeld launches it or the animation changes.
 * Each server tick runs held-follow, launch-delay countdown, launch sound, flight cap, homing,
 * then hit test, in that order. The burst time is kept in synced entity data so both sides can
 * read burstAge, and the server removes the ball BURST_TICKS after bursting.
 */
package net.evvavo.nightfall_invade.entity.misc.lightning;

import javax.annotation.Nullable;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.network.NetworkHooks;
import net.evvavo.nightfall_invade.assets.NFIExtraDamageInstance;
import net.evvavo.nightfall_invade.config.boss.BossConfig;
import net.evvavo.nightfall_invade.effect.LightningMarkEffect;
import net.evvavo.nightfall_invade.entity.NFIEntities;
import net.evvavo.nightfall_invade.sound.NFISounds;

import org.jetbrains.annotations.NotNull;

import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.damagesource.EpicFightDamageSource;
import yesman.epicfight.world.damagesource.EpicFightDamageSources;
import yesman.epicfight.world.damagesource.EpicFightDamageTypeTags;
import yesman.epicfight.world.damagesource.StunType;

public class ArcBallEntity extends Projectile {

    /**
     * Ticks, measured by burstAge, that a burst ball lingers before the server removes it.
     */
    public static final int BURST_TICKS = 14;
    public static final double DEFAULT_SPEED = 1.2;

    /**
     * Game time of the burst, synced to clients; -1 means the ball has not burst.
     */
    private static final EntityDataAccessor<Long> BURST_AT =
            SynchedEntityData.m_135353_(ArcBallEntity.class, EntityDataSerializers.f_244073_);
    /**
     * Counted only on flight ticks after launch, never while held or waiting out a delay.
     */
    private static final int MAX_FLIGHT_TICKS = 120;
    private static final float DEFAULT_RADIUS = 2.0F;

    /**
     * Fed the position, movement and aim point each flight tick; once isStopped reports true,
     * tracking ends.
     */
    private final LightningSpearHoming homing = new LightningSpearHoming();
    /**
     * Zero until summonDelayed assigns the caller's damage.
     */
    private LightningDamage damage = new LightningDamage(0.0F, 0.0F);
    private float burstRadius = DEFAULT_RADIUS;

    @Nullable
    private LivingEntity trackingTarget;
    private Vec3 launchVelocity = Vec3.f_82478_;
    private int launchDelay;
    private int flightTicks;
    private boolean launchSoundPlayed;
    /**
     * Steering starts once traveled, the summed per-tick speed since launch, reaches this
     * distance.
     */
    private double homingStartDistance;
    private double traveled;

    /**
     * Non-null only on the server while the ball is held; matched by identity in releaseHeld.
     */
    @Nullable
    private LivingEntityPatch<?> holdingPatch;
    @Nullable
    private AssetAccessor<? extends StaticAnimation> holdingAnimation;
    /**
     * Offset and velocity of a held ball, stored rotated by the holder's yaw at hold time.
     */
    private Vec3 heldOffset = Vec3.f_82478_;
    private Vec3 heldVelocity = Vec3.f_82478_;

    public ArcBallEntity(EntityType<? extends ArcBallEntity> type, Level level) {
        super(type, level);
        this.m_20242_(true);
    }

    /**
     * Launches immediately with no tracking target and no launch delay.
     */
    @Nullable
    public static ArcBallEntity shoot(LivingEntity owner, Vec3 position, Vec3 direction,
                                      double speed, LightningDamage damage) {
        return summonDelayed(owner, null, position, direction, speed, damage, 0, 0);
    }

    /**
     * Returns null on a client level, for a dead owner, a direction too short to normalize, a
     * non-finite or non-positive speed, a non-finite homing distance, or when the level refuses
     * the entity. Direction (3,0,4) at speed 1.2 gives launchVelocity (0.72,0,0.96); negative
     * delay or homing distance is clamped to 0, and the ball stays still until the delay runs out.
     */
    @Nullable
    public static ArcBallEntity summonDelayed(LivingEntity owner, @Nullable LivingEntity target,
                                              Vec3 position, Vec3 direction, double speed,
                                              LightningDamage damage, int delayTicks,
                                              double homingStartDistance) {
        if (!(owner.m_9236_() instanceof ServerLevel level)) {
            return null;
        }
        if (!owner.m_6084_() || direction.m_82556_() < 1.0e-8
                || !Double.isFinite(speed) || speed <= 0.0) {
            return null;
        }
        if (!Double.isFinite(homingStartDistance)) {
            return null;
        }
        ArcBallEntity ball = new ArcBallEntity(NFIEntities.ARC_BALL.get(), level);
        ball.m_5602_(owner);
        ball.m_146884_(position);
        ball.launchVelocity = direction.m_82541_().m_82490_(speed);
        ball.launchDelay = Math.max(0, delayTicks);
        ball.homingStartDistance = Math.max(0, homingStartDistance);
        ball.trackingTarget = target;
        ball.m_20256_(ball.launchDelay > 0 ? Vec3.f_82478_ : ball.launchVelocity);
        ball.damage = damage;
        return level.m_7967_(ball) ? ball : null;
    }

    /**
     * Aims at the centre of the target's bounding box with the default speed and damage, but
     * passes no tracking target, so this ball does not home.
     */
    @Nullable
    public static ArcBallEntity shoot(LivingEntity owner, LivingEntity target) {
        Vec3 origin = owner.m_146892_();
        return shoot(owner, origin, target.m_20191_().m_82399_().m_82546_(origin),
                DEFAULT_SPEED, defaultDamage(owner));
    }

    /**
     * The multiplier is read from the boss config on every call.
     */
    public static LightningDamage defaultDamage(LivingEntity owner) {
        return LightningDamage.fromAttackDamage(owner,
                BossConfig.AUREON.ARC_BALL_DAMAGE_MULTIPLIER.get(), 0.0F);
    }

    /**
     * 释放指定实体在该动画中持握的全部雷球，并朝其目标发射。
     */
    public static void releaseHeld(LivingEntityPatch<?> patch,
                                   AssetAccessor<? extends StaticAnimation> animation) {
        // Only balls inside an 8-block inflation of the owner's box are found, so a held ball
        // farther away is not released. The sound plays once at the owner however many balls
        // match, and each ball's launchSoundPlayed is set so its tick adds no second launch sound.
        LivingEntity owner = patch.getOriginal();
        if (owner.m_9236_().f_46443_) {
            return;
        }
        boolean released = false;
        for (ArcBallEntity ball : owner.m_9236_().m_6443_(ArcBallEntity.class,
                owner.m_20191_().m_82400_(8.0),
                candidate -> candidate.holdingPatch == patch && candidate.holdingAnimation == animation)) {
            ball.updateHeldPosition();
            // Undoes the hold-time yaw rotation using the current yaw: if the holder has not
            // turned the original launch direction comes back, otherwise it turns by the change in
            // yaw.
            ball.launchVelocity = ball.heldVelocity.m_82524_((float) -Math.toRadians(patch.getYRot()));
            // The target is read at release and may be null, giving straight flight.
            ball.trackingTarget = patch.getTarget();
            ball.holdingPatch = null;
            ball.holdingAnimation = null;
            ball.m_20256_(ball.launchVelocity);
            ball.f_19812_ = true;
            ball.launchSoundPlayed = true;
            released = true;
        }
        if (released) {
            owner.m_9236_().m_5594_(null, owner.m_20183_(),
                    NFISounds.LIGHTNING_1.get(), owner.m_5720_(), 0.5F, 1.2F);
        }
    }

    @Override
    protected void m_8097_() {
        // -1 marks "not burst" because any real game time is non-negative.
        this.f_19804_.m_135372_(BURST_AT, -1L);
    }

    public boolean hasBurst() {
        return this.f_19804_.m_135370_(BURST_AT) >= 0L;
    }

    /**
     * Ticks since the burst plus partialTick, never below 0, and 0 before bursting; burst at time
     * 1000, now 1005, partialTick 0.5 gives 5.5.
     */
    public float burstAge(float partialTick) {
        return hasBurst()
                ? Math.max(0, this.m_9236_().m_46467_()
                - this.f_19804_.m_135370_(BURST_AT) + partialTick)
                : 0;
    }

    /**
     * Non-finite radii are ignored and anything smaller is raised to 0.1.
     */
    public void setBurstRadius(float radius) {
        if (Float.isFinite(radius)) {
            this.burstRadius = Math.max(0.1F, radius);
        }
    }

    /**
     * 将雷球跟随持有者的局部坐标；攻击动画结束或持有者失效时由服务端移除。
     */
    public void holdUntilAttack(LivingEntityPatch<?> patch,
                                AssetAccessor<? extends StaticAnimation> animation) {
        // Rotating the current offset and launchVelocity by the holder's yaw stores them relative
        // to its facing. Any remaining launch delay is cleared and motion stops, so release alone
        // decides when the ball flies.
        if (this.m_9236_().f_46443_) {
            return;
        }
        this.holdingPatch = patch;
        this.holdingAnimation = animation;
        float yaw = (float) Math.toRadians(patch.getYRot());
        this.heldOffset = this.m_20182_().m_82546_(patch.getOriginal().m_20182_()).m_82524_(yaw);
        this.heldVelocity = this.launchVelocity.m_82524_(yaw);
        this.launchDelay = 0;
        this.m_20256_(Vec3.f_82478_);
    }

    /**
     * Requires holdingPatch to be non-null; reversing the stored rotation with the current yaw
     * keeps the ball fixed relative to the holder's facing.
     */
    private void updateHeldPosition() {
        this.m_146884_(this.holdingPatch.getOriginal().m_20182_().m_82549_(
                this.heldOffset.m_82524_((float) -Math.toRadians(this.holdingPatch.getYRot()))));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // A burst ball neither moves nor collides; only the server removes it, once burstAge
        // reaches BURST_TICKS.
        if (hasBurst()) {
            if (!this.m_9236_().f_46443_ && burstAge(0) >= BURST_TICKS) {
                this.m_146870_();
            }
            return;
        }
        if (!this.m_9236_().f_46443_) {
            if (this.holdingPatch != null) {
                LivingEntity owner = this.holdingPatch.getOriginal();
                // Removed without bursting if the holder died, was removed, changed level, or now
                // plays a different animation.
                if (!owner.m_6084_() || owner.m_213877_() || owner.m_9236_() != this.m_9236_()
                        || this.holdingPatch.getAnimator().getPlayerFor(null).getRealAnimation()
                                != this.holdingAnimation) {
                    this.m_146870_();
                    return;
                }
                // Returning here skips flight counting and the velocity-based move at the end of
                // the tick.
                this.updateHeldPosition();
                return;
            }
            // With delay 3 the ball waits on the first two ticks and is given launchVelocity on
            // the third, flying that same tick.
            if (this.launchDelay > 0) {
                this.launchDelay--;
                if (this.launchDelay > 0) {
                    return;
                }
                this.m_20256_(this.launchVelocity);
                this.f_19812_ = true;
            }
            // Plays once; released balls have the flag preset.
            if (!this.launchSoundPlayed) {
                this.m_9236_().m_5594_(null, this.m_20183_(),
                        NFISounds.LIGHTNING_1.get(),
                        SoundSource.HOSTILE,
                        0.5F, 1.2F);
                this.launchSoundPlayed = true;
            }
            // Reaching the flight cap removes the ball without a burst.
            if (++this.flightTicks >= MAX_FLIGHT_TICKS) {
                this.m_146870_();
                return;
            }
            if (this.trackingTarget != null) {
                // The aim point is null when the target is dead, removed, in another level or
                // rejected by the hit filter; the homing helper still receives that null.
                Vec3 aimPoint = this.trackingTarget.m_6084_()
                        && !this.trackingTarget.m_213877_()
                        && this.trackingTarget.m_9236_() == this.m_9236_()
                        && this.m_5603_(this.trackingTarget)
                        ? this.trackingTarget.m_20191_().m_82399_() : null;
                Vec3 movement = this.m_20184_();
                // Before the threshold the unsteered movement is still reported to afterMove; a
                // threshold of 0 steers from the first flight tick.
                if (this.traveled >= this.homingStartDistance) {
                    Vec3 steered = this.homing.steer(this.m_20182_(), movement, aimPoint);
                    // Velocity is replaced only when the steered vector differs by more than a
                    // squared distance of 1e-12.
                    if (steered.m_82557_(movement) > 1.0e-12) {
                        this.m_20256_(steered);
                        this.f_19812_ = true;
                    }
                    movement = steered;
                }
                this.homing.afterMove(this.m_20182_(), movement, aimPoint);
                if (this.homing.isStopped()) {
                    this.trackingTarget = null;
                }
            }
            // If the impact event is cancelled, the ball keeps flying through the hit.
            HitResult hit = ProjectileUtil.m_278158_(this, this::m_5603_);
            if (hit.m_6662_() != HitResult.Type.MISS
                    && !ForgeEventFactory.onProjectileImpact(this, hit)) {
                // Snaps to the hit location so the burst is centred there.
                this.m_146884_(hit.m_82450_());
                this.burst();
                return;
            }
            // Speed is added before this tick's move, so traveled counts the distance about to be
            // covered.
            this.traveled += this.m_20184_().m_82553_();
        }
        // Both sides advance by velocity; on the client this extrapolates from the synced motion.
        this.m_146884_(this.m_20182_().m_82549_(this.m_20184_()));
    }

    @Override
    protected boolean m_5603_(@NotNull Entity target) {
        Entity owner = this.m_19749_();
        return super.m_5603_(target) && target instanceof LivingEntity
                && target.m_6084_()
                && (!(target instanceof Player player)
                || !player.m_7500_() && !player.m_5833_())
                && (owner == null || target != owner
                && !owner.m_7307_(target) && !target.m_7307_(owner));
    }

    /**
     * Records the burst time, stops the ball, plays the burst sound, then damages every qualifying
     * entity in range.
     */
    private void burst() {
        this.f_19804_.m_135381_(BURST_AT, this.m_9236_().m_46467_());
        this.m_20256_(Vec3.f_82478_);
        this.f_19812_ = true;
        this.m_9236_().m_5594_(null, this.m_20183_(),
                NFISounds.LIGHTNING_2.get(),
                SoundSource.HOSTILE, 0.5F, 1.2F);
        Entity owner = this.m_19749_();
        // The owner is both direct and causing entity; the source carries armor negation 100,
        // impact 8, a short stun, guard-puncture and unblockable tags, and extra damage scaled by
        // damage.maxHealthRatio().
        EpicFightDamageSource source = EpicFightDamageSources.fromVanillaDamageSource(
                        new DamageSource(
                                this.m_9236_().m_9598_()
                                        .m_175515_(Registries.f_268580_)
                                        .m_246971_(DamageTypes.f_268450_),
                                owner, owner, null))
                .setBaseArmorNegation(100)
                .setBaseImpact(8F)
                .setStunType(StunType.SHORT)
                .addRuntimeTag(EpicFightDamageTypeTags.GUARD_PUNCTURE)
                .addRuntimeTag(EpicFightDamageTypeTags.UNBLOCKALBE)
                .addExtraDamage(NFIExtraDamageInstance.TARGET_MAX_HEALTH
                        .create(damage.maxHealthRatio()));
        // The box query is coarse; the closest point of each target's box must lie within
        // burstRadius. Radius 2 with the ball at x=0 and a target box spanning x 1.5 to 2.1 gives
        // closest x 1.5, inside range even though the box centre is 1.8 away.
        for (LivingEntity target : this.m_9236_().m_6443_(LivingEntity.class,
                this.m_20191_().m_82400_(this.burstRadius), this::m_5603_)) {
            Vec3 closest = new Vec3(
                    Mth.m_14008_(this.m_20185_(), target.m_20191_().f_82288_,
                            target.m_20191_().f_82291_),
                    Mth.m_14008_(this.m_20186_(), target.m_20191_().f_82289_,
                            target.m_20191_().f_82292_),
                    Mth.m_14008_(this.m_20189_(), target.m_20191_().f_82290_,
                            target.m_20191_().f_82293_));
            if (closest.m_82557_(this.m_20182_())
                    <= this.burstRadius * this.burstRadius
                    && this.m_9236_().m_45547_(new ClipContext(
                    this.m_20182_(), target.m_20191_().m_82399_(),
                    ClipContext.Block.COLLIDER,
                    ClipContext.Fluid.NONE,
                    this)).m_6662_() == HitResult.Type.MISS) {
                // The lightning mark is applied before the damage for each target hit.
                LightningMarkEffect.onLightningHit(owner, target);
                target.m_6469_(source, this.damage.baseDamage());
            }
        }
    }

    /**
     * Only the base projectile data is read and written; none of this class's own fields are
     * saved.
     */
    @Override
    protected void m_7378_(@NotNull CompoundTag tag) {
        super.m_7378_(tag);
    }

    @Override
    protected void m_7380_(@NotNull CompoundTag tag) {
        super.m_7380_(tag);
    }

    @Override
    public boolean m_142391_() {
        return false;
    }

    /**
     * Uses Forge's spawn packet for this projectile.
     */
    @Override
    public @NotNull Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
