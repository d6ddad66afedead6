/*
 * Runs a spear-shaped projectile through three stages: held at the caster's hand joint, hovering
 * until a scheduled time (delayed spears), then flying with homing. The static summon and release
 * entry points find the caster's held spears, set damage and flags, and call launch, which fixes
 * velocity and an optional tracking target. Each server tick in flight steers through the shared
 * homing object, sweeps an oriented collider with findImpact and contactTime, and damages, pierces
 * or bursts. Flags that clients need for visuals (caster, hand, released, delayed, aerial, target)
 * travel as synced entity data, while damage, timers and targets live only in server fields.
 */
package net.evvavo.nightfall_invade.entity.misc.lightning;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.PacketDistributor;
import net.evvavo.nightfall_invade.NightFallInvade;
import net.evvavo.nightfall_invade.assets.NFIExtraDamageInstance;
import net.evvavo.nightfall_invade.assets.animations.AureonAnimations;
import net.evvavo.nightfall_invade.assets.animations.PlayerLightningAnimations;
import net.evvavo.nightfall_invade.effect.LightningMarkEffect;
import net.evvavo.nightfall_invade.entity.NFIEntities;
import net.evvavo.nightfall_invade.entity.aureon.Aureon;
import net.evvavo.nightfall_invade.entity.aureon.ai.AureonAI;
import net.evvavo.nightfall_invade.network.server.S2CRitualCounterLockPacket;
import net.evvavo.nightfall_invade.particle.NFIParticles;
import net.evvavo.nightfall_invade.particle.options.PositionFollowParticleOptions;
import net.evvavo.nightfall_invade.sound.NFISounds;
import net.evvavo.nightfall_invade.utils.ArmatureUtils;

import org.jetbrains.annotations.NotNull;

import yesman.epicfight.api.animation.Joint;
import yesman.epicfight.api.collider.OBBCollider;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.damagesource.EpicFightDamageSource;
import yesman.epicfight.world.damagesource.EpicFightDamageSources;
import yesman.epicfight.world.damagesource.EpicFightDamageTypeTags;
import yesman.epicfight.world.damagesource.StunType;

/**
 * Lightning spear projectile.
 *
 * <p>While held, the spear follows the caster's hand joint. Delayed spears hover in place until their
 * release time and then fly at their target. Once launched, the spear flies with homing, sweeps an
 * oriented collider against blocks and entities, and bursts on impact. Aerial spears pierce entities
 * and call down lightning columns where they land.
 */
public class LightningSpearEntity extends Projectile {

    /**
     * Blocks moved per tick once launched; launch and the delayed release scale the unit direction
     * by it, and the position-based aerial release uses it to estimate flight time.
     */
    public static final double SPEED = 2.4;
    public static final float SIZE_SCALE = 1.5F;
    /**
     * Back and front extents of the visual body along its forward axis; spawnElectricity samples
     * particle offsets between -1.95 and +1.95 on that axis.
     */
    public static final double VISUAL_BACK_LENGTH = 1.9500000000000002;
    public static final double VISUAL_FRONT_LENGTH = 1.9500000000000002;
    /**
     * Distance from the spear's position to its tip; findImpact adds it along the travel direction
     * before clamping the tip into the struck box to get the hit point.
     */
    public static final double FRONT_LENGTH = 1.6500000000000001;
    /**
     * Used only by defaultDamage: an uncharged spear gets 8x the caster's attack damage, a charged
     * one 8 * 1.5 = 12x.
     */
    public static final float BASE_DAMAGE_MULTIPLIER = 8.0F;
    public static final float CHARGED_DAMAGE_MULTIPLIER = 1.5F;
    public static final int LAUNCH_FLASH_TICKS = 5;
    /**
     * The warning flash is broadcast this many ticks before a delayed spear launches, and the
     * launch is pushed back so that gap is kept.
     */
    private static final int LAUNCH_FLASH_LEAD_TICKS = 2;
    /**
     * Added to a pattern's centerDelay, so every column of an aerial impact waits two extra ticks.
     */
    private static final int AERIAL_COLUMN_DELAY_OFFSET = 2;
    /**
     * summonDelayed clamps the requested delay up to this, so a delay of 0 or 1 still hovers for 3
     * ticks.
     */
    public static final int MIN_SUSPENDED_LAUNCH_DELAY = 3;
    /**
     * Entity event id broadcast by the server tick and handled by m_7822_ on clients to spawn the
     * launch flash.
     */
    private static final byte LAUNCH_WARNING_EVENT = 70;
    /**
     * Entity id of the caster, -1 until set; caster() resolves it on either side, so
     * hand-following visuals work on clients.
     */
    private static final EntityDataAccessor<Integer> CASTER = SynchedEntityData.m_135353_(LightningSpearEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Boolean> LEFT = SynchedEntityData.m_135353_(LightningSpearEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> RELEASED = SynchedEntityData.m_135353_(LightningSpearEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> CHARGED = SynchedEntityData.m_135353_(LightningSpearEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> DELAYED = SynchedEntityData.m_135353_(LightningSpearEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> AERIAL = SynchedEntityData.m_135353_(LightningSpearEntity.class, EntityDataSerializers.f_135035_);
    /**
     * Entity id of a delayed spear's target, read by handDirection so a hovering spear points at
     * its target on clients too.
     */
    private static final EntityDataAccessor<Integer> TARGET = SynchedEntityData.m_135353_(LightningSpearEntity.class, EntityDataSerializers.f_135028_);

    /**
     * Ids of entities an aerial spear has already hit; m_5603_ excludes them, so each entity is
     * hit once per aerial spear while it keeps flying.
     */
    private final Set<Integer> piercedEntities = new HashSet<>();
    /**
     * Per-spear steering state; the flight tick calls steer and then afterMove each tick, and once
     * isStopped reports true the tracking target is dropped.
     */
    private final LightningSpearHoming homing = new LightningSpearHoming();
    /**
     * Zero until a release or summon method assigns the damage for this throw.
     */
    private LightningDamage damage = new LightningDamage(0.0F, 0.0F);
    /**
     * Set only by the position-targeted releaseAerial; when present it feeds the columns instead
     * of damage, disables the 1.25x entity-hit bonus and sets each column's red damage multiplier
     * to 1.
     */
    @Nullable
    private LightningDamage aerialColumnDamage;
    /**
     * Counted on the server after release; compared against maxFlightTicks to expire the spear.
     */
    private int flightTicks;
    /**
     * Default lifetime of 50 flight ticks; the position-targeted aerial release raises it for long
     * throws.
     */
    private int maxFlightTicks = 50;
    /**
     * Game time at which a delayed spear launches; the warning step may move it forward.
     */
    private long releaseAt;
    private boolean launchWarningSent;
    @Nullable
    private LivingEntity trackingTarget;
    @Nullable
    private Aureon ritualCounterTarget;
    private int ritualCounterId;
    /**
     * Pattern used for aerial column strikes; CURRENT gets special handling in impact.
     */
    private AerialLightningPatterns aerialPattern = AerialLightningPatterns.CURRENT;

    /**
     * Both flags are set before the first tick; the tick moves the spear itself by adding its
     * velocity to the position at the end of each tick.
     */
    public LightningSpearEntity(EntityType<? extends LightningSpearEntity> entityType, Level level) {
        super(entityType, level);
        this.m_20242_(true);
        this.f_19794_ = true;
    }

    /**
     * Spawns a hovering spear at a fixed position that launches at the target later; it returns
     * null when the owner is not in a server level or not alive, the target is missing, dead, in
     * another level or rejected by isValidTarget, or the spawn fails. The DELAYED flag keeps it
     * out of heldSpears, so later summon and release calls leave it alone.
     */
    @Nullable
    public static LightningSpearEntity summonDelayed(LivingEntity owner, LivingEntity target, Vec3 position, int delayTicks, boolean charged, LightningDamage damage) {
        if (!(owner.m_9236_() instanceof ServerLevel serverLevel) || !owner.m_6084_() || target == null || !target.m_6084_() || target.m_9236_() != serverLevel) return null;
        LightningSpearEntity spear = new LightningSpearEntity(NFIEntities.LIGHTNING_SPEAR.get(), serverLevel);
        spear.m_5602_(owner);
        spear.f_19804_.m_135381_(CASTER, owner.m_19879_());
        spear.f_19804_.m_135381_(DELAYED, true);
        spear.f_19804_.m_135381_(TARGET, target.m_19879_());
        spear.f_19804_.m_135381_(CHARGED, charged);
        spear.trackingTarget = target;
        spear.damage = damage;
        // Example: game time 1000 and delayTicks 1 give releaseAt 1003 because of the minimum;
        // delayTicks 20 give 1020.
        spear.releaseAt = serverLevel.m_46467_() + Math.max(MIN_SUSPENDED_LAUNCH_DELAY, delayTicks);
        spear.m_146884_(position);
        // isValidTarget runs m_5603_, which compares against the owner, so the owner has to be set
        // before this check.
        if (!spear.isValidTarget(target) || !serverLevel.m_7967_(spear)) return null;
        serverLevel.m_5594_(null, spear.m_20183_(), NFISounds.SPELL_START.get(), owner.m_5720_(), 0.5F, 1.0F);
        return spear;
    }

    /**
     * Summons a plain, non-aerial spear in the given hand.
     */
    public static void summon(LivingEntityPatch<?> patch, boolean left) {
        summon(patch, left, false);
    }

    /**
     * Aerial summon that leaves the pattern at CURRENT.
     */
    public static void summonAerial(LivingEntityPatch<?> patch, boolean left) {
        summonAerial(patch, left, AerialLightningPatterns.CURRENT);
    }

    public static void summonAerial(LivingEntityPatch<?> patch, boolean left, AerialLightningPatterns pattern) {
        if (!(patch.getOriginal().m_9236_() instanceof ServerLevel serverLevel)) return;
        LivingEntity owner = patch.getOriginal();
        // A held ritual counter spear blocks new summons, so it cannot be discarded by a normal
        // cast.
        if (heldSpears(owner).stream().anyMatch(spear -> spear.ritualCounterTarget != null)) return;
        // Discards every held spear of this owner in either hand, so a new summon replaces
        // whatever was held.
        for (LightningSpearEntity spear : heldSpears(owner)) spear.m_146870_();
        LightningSpearEntity spear = new LightningSpearEntity(NFIEntities.LIGHTNING_SPEAR.get(), serverLevel);
        spear.m_5602_(owner);
        spear.f_19804_.m_135381_(CASTER, owner.m_19879_());
        spear.f_19804_.m_135381_(LEFT, left);
        spear.f_19804_.m_135381_(AERIAL, true);
        spear.withAerialPattern(pattern);
        // Starts at the hand joint so the first rendered frame matches where the held stage keeps
        // it.
        spear.m_146884_(spear.handPosition(1.0F));
        serverLevel.m_7967_(spear);
        serverLevel.m_5594_(null, owner.m_20183_(), NFISounds.SPELL_START.get(), owner.m_5720_(), 0.5F, 1.0F);
    }

    /**
     * Launches the first held spear in the given hand that is not a ritual counter, marking it
     * aerial and charged and applying the pattern. The initial direction points from the hand to
     * the target's position (not its box center), and with no valid target launch falls back to
     * the caster's facing.
     */
    public static void releaseAerial(LivingEntityPatch<?> patch, boolean left, LightningDamage damage, AerialLightningPatterns pattern) {
        if (patch.getOriginal().m_9236_().f_46443_) return;
        LivingEntity target = patch.getTarget();
        for (LightningSpearEntity spear : heldSpears(patch.getOriginal())) {
            if (spear.isLeftHand() != left || spear.ritualCounterTarget != null) continue;
            Vec3 hand = spear.handPosition(1.0F);
            Vec3 initialDirection = spear.isValidTarget(target) ? target.m_20182_().m_82546_(hand) : Vec3.f_82478_;
            spear.damage = damage;
            spear.f_19804_.m_135381_(AERIAL, true);
            spear.f_19804_.m_135381_(CHARGED, true);
            spear.withAerialPattern(pattern);
            // The length check avoids normalizing a near-zero vector when the target stands at the
            // hand; null then makes launch use launchDirection.
            spear.launch(target, initialDirection.m_82556_() > 1.0E-8 ? initialDirection.m_82541_() : null);
            return;
        }
    }

    /**
     * Shared body of the plain summons; it only differs from summonAerial in not setting a
     * pattern.
     */
    private static void summon(LivingEntityPatch<?> patch, boolean left, boolean aerial) {
        if (!(patch.getOriginal().m_9236_() instanceof ServerLevel serverLevel)) return;
        LivingEntity owner = patch.getOriginal();
        if (heldSpears(owner).stream().anyMatch(spear -> spear.ritualCounterTarget != null)) return;
        for (LightningSpearEntity spear : heldSpears(owner)) spear.m_146870_();
        LightningSpearEntity spear = new LightningSpearEntity(NFIEntities.LIGHTNING_SPEAR.get(), serverLevel);
        spear.m_5602_(owner);
        spear.f_19804_.m_135381_(CASTER, owner.m_19879_());
        spear.f_19804_.m_135381_(LEFT, left);
        spear.f_19804_.m_135381_(AERIAL, aerial);
        spear.m_146884_(spear.handPosition(1.0F));
        serverLevel.m_7967_(spear);
        serverLevel.m_5594_(null, owner.m_20183_(), NFISounds.SPELL_START.get(), owner.m_5720_(), 0.5F, 1.0F);
    }

    /**
     * Replaces all held spears, including an existing ritual counter spear, with a zero-damage
     * counter spear bound to the boss and ritual id. It is not aerial, so any block or entity it
     * meets ends its flight. Returns null if the spawn fails.
     */
    @Nullable
    public static LightningSpearEntity summonRitualCounter(LivingEntityPatch<?> patch, Aureon boss, int ritualId) {
        if (!(patch.getOriginal().m_9236_() instanceof ServerLevel serverLevel)) return null;
        for (LightningSpearEntity spear : heldSpears(patch.getOriginal())) spear.m_146870_();
        LightningSpearEntity spear = new LightningSpearEntity(NFIEntities.LIGHTNING_SPEAR.get(), serverLevel);
        spear.m_5602_(patch.getOriginal());
        spear.f_19804_.m_135381_(CASTER, patch.getOriginal().m_19879_());
        spear.ritualCounterTarget = boss;
        spear.ritualCounterId = ritualId;
        spear.damage = new LightningDamage(0.0F, 0.0F);
        spear.m_146884_(spear.handPosition(1.0F));
        return serverLevel.m_7967_(spear) ? spear : null;
    }

    /**
     * Uses the damage that AureonAI computes for this patch and charge state.
     */
    public static void release(LivingEntityPatch<?> patch, boolean left, boolean charged) {
        release(patch, left, charged, AureonAI.lightningSpearDamage(patch, charged));
    }

    /**
     * Example: a caster with attack damage 5 gets 5 * 8 = 40 uncharged, or 5 * 12 = 60 charged,
     * with a max-health ratio of 0.
     */
    public static LightningDamage defaultDamage(LivingEntity caster, boolean charged) {
        float multiplier = BASE_DAMAGE_MULTIPLIER * (charged ? CHARGED_DAMAGE_MULTIPLIER : 1.0F);
        return LightningDamage.fromAttackDamage(caster, multiplier, 0.0F);
    }

    /**
     * Launches the first held spear in the given hand. A ritual counter spear keeps its zero
     * damage and aims at its boss, while others take the given damage and aim at the patch's
     * current target.
     */
    public static void release(LivingEntityPatch<?> patch, boolean left, boolean charged, LightningDamage damage) {
        if (patch.getOriginal().m_9236_().f_46443_) return;
        for (LightningSpearEntity spear : heldSpears(patch.getOriginal())) {
            if (spear.isLeftHand() != left) continue;
            spear.f_19804_.m_135381_(CHARGED, charged);
            if (spear.ritualCounterTarget == null) {
                spear.damage = damage;
            }
            spear.launch(spear.ritualCounterTarget == null ? patch.getTarget() : spear.ritualCounterTarget);
            return;
        }
    }

    /**
     * Finds this owner's unreleased, non-delayed spears within 8 blocks of its bounding box; held
     * spears follow the hand, so they stay inside that range.
     */
    private static List<LightningSpearEntity> heldSpears(LivingEntity owner) {
        return owner.m_9236_().m_6443_(LightningSpearEntity.class, owner.m_20191_().m_82400_(8.0),
                spear -> !spear.isReleased() && !spear.isDelayed() && spear.m_19749_() == owner);
    }

    /**
     * Same as the pattern overload, except it keeps whatever pattern the spear already has.
     */
    public static void releaseAerial(LivingEntityPatch<?> patch, boolean left, LightningDamage damage) {
        if (patch.getOriginal().m_9236_().f_46443_) return;
        LivingEntity target = patch.getTarget();
        for (LightningSpearEntity spear : heldSpears(patch.getOriginal())) {
            if (spear.isLeftHand() != left || spear.ritualCounterTarget != null) continue;
            Vec3 hand = spear.handPosition(1.0F);
            Vec3 initialDirection = spear.isValidTarget(target) ? target.m_20182_().m_82546_(hand) : Vec3.f_82478_;
            spear.damage = damage;
            spear.f_19804_.m_135381_(AERIAL, true);
            spear.f_19804_.m_135381_(CHARGED, true);
            spear.launch(target, initialDirection.m_82556_() > 1.0E-8 ? initialDirection.m_82541_() : null);
            return;
        }
    }

    /**
     * Throws the held spear at a fixed point without a tracking target, using separate damage for
     * the hit and for the columns; the charged flag is left unchanged, and when the point sits at
     * the hand the spear flies straight down.
     */
    public static void releaseAerial(LivingEntityPatch<?> patch, boolean left, LightningDamage projectileDamage, LightningDamage columnDamage, Vec3 targetPosition) {
        if (patch.getOriginal().m_9236_().f_46443_) return;
        for (LightningSpearEntity spear : heldSpears(patch.getOriginal())) {
            if (spear.isLeftHand() != left || spear.ritualCounterTarget != null) continue;
            Vec3 direction = targetPosition.m_82546_(spear.handPosition(1.0F));
            // Example: a point 180 blocks away gives ceil(180 / 2.4) + 10 = 85 flight ticks;
            // anything under about 96 blocks keeps the floor of 50.
            spear.maxFlightTicks = Math.max(50, (int) Math.ceil(direction.m_82553_() / SPEED) + 10);
            spear.damage = projectileDamage;
            spear.aerialColumnDamage = columnDamage;
            spear.f_19804_.m_135381_(AERIAL, true);
            spear.launch(null, direction.m_82556_() > 1.0E-8 ? direction.m_82541_() : new Vec3(0.0, -1.0, 0.0));
            return;
        }
    }

    /**
     * A null pattern is ignored, so the previous pattern stays.
     */
    public LightningSpearEntity withAerialPattern(AerialLightningPatterns pattern) {
        if (pattern != null) this.aerialPattern = pattern;
        return this;
    }
    public AerialLightningPatterns aerialPattern() { return this.aerialPattern; }

    /** Bisects the first contact time of the swept collider along the movement. */
    private static double contactTime(Vec3 start, Vec3 end, Vec3 direction, Predicate<LightningSpearCollider> collides) {
        // A collider already overlapping at the start point counts as contact at time 0.
        if (collides.test(new LightningSpearCollider(start, start, direction))) return 0.0;
        double lower = 0.0;
        double upper = 1.0;
        // Ten halvings narrow the contact point to 1/1024 of the movement. Example: with contact
        // starting at 0.3, probe 0.5 hits (upper 0.5), 0.25 misses (lower 0.25), 0.375 hits, and
        // so on toward 0.3. Returning upper keeps the result on the colliding side; callers only
        // call this after the full sweep collides.
        for (int i = 0; i < 10; i++) {
            double probe = (lower + upper) * 0.5;
            if (collides.test(new LightningSpearCollider(start, start.m_165921_(end, probe), direction))) upper = probe;
            else lower = probe;
        }
        return upper;
    }

    @Override
    protected void m_8097_() {
        // Caster and target ids start at -1 and every flag at false; the static factories fill
        // them in before the spear is added to the level.
        this.f_19804_.m_135372_(CASTER, -1);
        this.f_19804_.m_135372_(LEFT, false);
        this.f_19804_.m_135372_(RELEASED, false);
        this.f_19804_.m_135372_(CHARGED, false);
        this.f_19804_.m_135372_(DELAYED, false);
        this.f_19804_.m_135372_(AERIAL, false);
        this.f_19804_.m_135372_(TARGET, -1);
    }

    public boolean isReleased() {
        return this.f_19804_.m_135370_(RELEASED);
    }

    public boolean isLeftHand() {
        return this.f_19804_.m_135370_(LEFT);
    }

    public boolean isCharged() {
        return this.f_19804_.m_135370_(CHARGED);
    }

    public boolean isDelayed() {
        return this.f_19804_.m_135370_(DELAYED);
    }

    public boolean isAerial() {
        return this.f_19804_.m_135370_(AERIAL);
    }

    /**
     * Resolves the synced caster id in the spear's level; returns null when it does not resolve to
     * a living entity.
     */
    @Nullable
    public LivingEntity caster() {
        Entity entity = this.m_9236_().m_6815_(this.f_19804_.m_135370_(CASTER));
        return entity instanceof LivingEntity living ? living : null;
    }

    /**
     * Compares the boss by reference together with the ritual id, so a counter spear matches only
     * the ritual it was summoned for.
     */
    public boolean isRitualCounterFor(Aureon boss, int ritualId) {
        return this.ritualCounterTarget == boss && this.ritualCounterId == ritualId;
    }

    /**
     * Falls back in order: a delayed spear or one without a caster uses its own interpolated
     * position; a caster without an Epic Fight patch or armature uses the caster's m_20299_ point;
     * otherwise the world position of the Tool_L or Tool_R joint chosen by the LEFT flag.
     */
    public Vec3 handPosition(float partialTicks) {
        if (this.isDelayed()) return this.m_20318_(partialTicks);
        LivingEntity caster = this.caster();
        if (caster == null) return this.m_20318_(partialTicks);
        LivingEntityPatch<?> patch = EpicFightCapabilities.getEntityPatch(caster, LivingEntityPatch.class);
        if (patch == null || patch.getArmature() == null) return caster.m_20299_(partialTicks);
        Joint joint = patch.getArmature().searchJointByName(this.isLeftHand() ? "Tool_L" : "Tool_R");
        return joint == null ? caster.m_20299_(partialTicks)
                : ArmatureUtils.getJointWorldPosition(patch, joint, Vec3.f_82478_, partialTicks);
    }

    /**
     * A delayed spear points from its position to the target's box center, or along +Z when the
     * target is missing or too close. A held spear takes the joint's local +Z axis in world space
     * as the difference between the transformed (0,0,1) point and the joint origin, falling back
     * to the caster's m_20252_ vector when that difference is near zero.
     */
    public Vec3 handDirection(float partialTicks) {
        if (this.isDelayed()) {
            Entity target = this.m_9236_().m_6815_(this.f_19804_.m_135370_(TARGET));
            Vec3 direction = target == null ? Vec3.f_82478_ : target.m_20191_().m_82399_().m_82546_(this.m_20318_(partialTicks));
            return direction.m_82556_() < 1.0E-8 ? new Vec3(0.0, 0.0, 1.0) : direction.m_82541_();
        }
        LivingEntity caster = this.caster();
        if (caster == null) return new Vec3(0.0, 0.0, 1.0);
        LivingEntityPatch<?> patch = EpicFightCapabilities.getEntityPatch(caster, LivingEntityPatch.class);
        if (patch == null || patch.getArmature() == null) return caster.m_20252_(partialTicks);
        Joint joint = patch.getArmature().searchJointByName(this.isLeftHand() ? "Tool_L" : "Tool_R");
        if (joint == null) return caster.m_20252_(partialTicks);
        Vec3 tip = ArmatureUtils.getJointWorldPosition(patch, joint, new Vec3(0.0, 0.0, 1.0), partialTicks);
        Vec3 direction = tip.m_82546_(this.handPosition(partialTicks));
        return direction.m_82556_() < 1.0E-8 ? caster.m_20252_(partialTicks) : direction.m_82541_();
    }

    /**
     * Released spears face along their velocity; unreleased ones face along the hand.
     */
    public Vec3 visualDirection(float partialTicks) {
        return this.isReleased() ? this.m_20184_().m_82541_() : this.handDirection(partialTicks);
    }

    /**
     * Builds a unit vector from the caster's pitch, clamped to -90..90, and yaw; the yaw comes
     * from the Epic Fight patch when present, otherwise from the caster's f_20883_.
     */
    private Vec3 launchDirection() {
        LivingEntity caster = this.caster();
        if (caster == null) return new Vec3(0.0, 0.0, 1.0);
        LivingEntityPatch<?> patch = EpicFightCapabilities.getEntityPatch(caster, LivingEntityPatch.class);
        float yaw = patch == null ? caster.f_20883_ : patch.getYRot();
        float pitch = Mth.m_14036_(caster.m_146909_(), -90.0F, 90.0F);
        return Vec3.m_82498_(pitch, yaw).m_82541_();
    }

    /**
     * Maps a local offset into world space using a frame around the facing: right is forward
     * crossed with a reference axis, up is right crossed with forward. The reference switches from
     * +Y to +X when the facing is nearly vertical (|y| above 0.95) so the cross product does not
     * collapse. Offset x goes along right, y along up and z along forward; (0, 0, 1.95) lands 1.95
     * blocks ahead of the spear.
     */
    public Vec3 sampleVisualPosition(Vec3 localOffset, float partialTicks) {
        Vec3 forward = this.visualDirection(partialTicks);
        Vec3 reference = Math.abs(forward.f_82480_) > 0.95 ? new Vec3(1.0, 0.0, 0.0) : new Vec3(0.0, 1.0, 0.0);
        Vec3 right = forward.m_82537_(reference).m_82541_();
        Vec3 up = right.m_82537_(forward).m_82541_();
        Vec3 start = this.isReleased() ? this.m_20318_(partialTicks) : this.handPosition(partialTicks);
        return start.m_82549_(right.m_82490_(localOffset.f_82479_)).m_82549_(up.m_82490_(localOffset.f_82480_)).m_82549_(forward.m_82490_(localOffset.f_82481_));
    }

    /**
     * Launches with no initial direction, so the caster's facing is used unless a target is
     * captured.
     */
    public void launch(@Nullable LivingEntity target) {
        this.launch(target, null);
    }

    /**
     * Server only; a spear that is already released or whose caster is gone or dead is left as is.
     */
    private void launch(@Nullable LivingEntity target, @Nullable Vec3 initialDirection) {
        if (this.m_9236_().f_46443_) return;
        LivingEntity caster = this.caster();
        if (this.isReleased() || caster == null || !caster.m_6084_()) return;
        Vec3 hand = this.handPosition(1.0F);
        Vec3 direction = initialDirection == null ? this.launchDirection() : initialDirection;
        Vec3 aimPoint = this.targetAimPoint(target);
        this.trackingTarget = null;
        if (aimPoint != null) {
            Vec3 toTarget = aimPoint.m_82546_(hand);
            // Non-player owners capture any valid target that is not exactly at the hand and aim
            // straight at it. Players capture only what LightningSpearHoming.canCaptureTarget
            // accepts for their current direction, and a player's ritual counter spear keeps its
            // initial direction while still tracking.
            boolean aiOwner = !(caster instanceof Player);
            if (aiOwner ? toTarget.m_82556_() >= 1.0E-8
                    : LightningSpearHoming.canCaptureTarget(hand, direction, aimPoint)) {
                this.trackingTarget = target;
                if (aiOwner || this.ritualCounterTarget == null) direction = toTarget.m_82541_();
            }
        }
        // Moving to the hand before setting RELEASED makes the flight start from where the held
        // stage last drew it.
        this.m_146884_(hand);
        this.f_19804_.m_135381_(RELEASED, true);
        this.m_20256_(direction.m_82490_(SPEED));
        // Marks the entity so the new velocity is synced to clients right away.
        this.f_19812_ = true;
        // A player's ritual counter throw sends that player a lock packet for the boss with a
        // false flag.
        if (this.ritualCounterTarget != null && caster instanceof ServerPlayer player) {
            NightFallInvade.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                    new S2CRitualCounterLockPacket(this.ritualCounterTarget.m_19879_(), false));
        }
        this.playLaunchSound(caster);
    }

    /**
     * Uses the caster's sound source, or HOSTILE when there is no caster, as after a delayed
     * launch whose caster has left.
     */
    private void playLaunchSound(@Nullable LivingEntity caster) {
        SoundSource source = caster == null ? SoundSource.HOSTILE : caster.m_5720_();
        this.m_9236_().m_5594_(null, this.m_20183_(), NFISounds.LIGHTNING_1.get(), source, 0.5F, 1.0F);
    }

    @Override
    public void m_7822_(byte event) {
        // Client handling of the launch warning: one flash particle at the spear's position; any
        // other event goes to the default handler.
        if (event == LAUNCH_WARNING_EVENT) {
            this.m_9236_().m_6493_(NFIParticles.LIGHTNING_SPEAR_FLASH.get(), true,
                    this.m_20185_(), this.m_20186_(), this.m_20189_(), 0.0, 0.0, 0.0);
            return;
        }
        super.m_7822_(event);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Checked in every stage: a ritual counter spear whose boss has died, been removed, or no
        // longer accepts this ritual id is discarded on the server.
        if (!this.m_9236_().f_46443_ && this.ritualCounterTarget != null
                && (!this.ritualCounterTarget.m_6084_() || this.ritualCounterTarget.m_213877_()
                || !this.ritualCounterTarget.getRitual().acceptsCounter(this.ritualCounterId))) {
            this.m_146870_();
            return;
        }
        if (!this.isReleased()) {
            // Delayed stage: the server checks the target, sends the warning, then launches;
            // clients only draw sparks.
            if (this.isDelayed()) {
                if (!this.m_9236_().f_46443_) {
                    if (!this.isValidTarget(this.trackingTarget)) {
                        this.m_146870_();
                        return;
                    }
                    long now = this.m_9236_().m_46467_();
                    // Example: releaseAt 1020 sends the warning at time 1018 and resets releaseAt
                    // to 1020. If the first check already comes at 1025, releaseAt becomes 1027,
                    // so the flash still comes two ticks before launch. The else keeps the warning
                    // and the launch on separate ticks.
                    if (!this.launchWarningSent && now >= this.releaseAt - LAUNCH_FLASH_LEAD_TICKS) {
                        this.launchWarningSent = true;
                        this.releaseAt = now + LAUNCH_FLASH_LEAD_TICKS;
                        this.m_9236_().m_7605_(this, LAUNCH_WARNING_EVENT);
                    } else if (now >= this.releaseAt) {
                        // Aims at the target's box center at release; trackingTarget stays set, so
                        // homing keeps steering at the delayed turn rate.
                        Vec3 direction = this.trackingTarget.m_20191_().m_82399_().m_82546_(this.m_20182_());
                        if (direction.m_82556_() < 1.0E-8) {
                            this.m_146870_();
                            return;
                        }
                        this.f_19804_.m_135381_(RELEASED, true);
                        this.m_20256_(direction.m_82541_().m_82490_(SPEED));
                        this.f_19812_ = true;
                        this.playLaunchSound(this.caster());
                    }
                } else this.spawnElectricity();
                return;
            }
            // Held stage: the server discards the spear once the caster is gone, dead, removed, in
            // another level or a spectating player, once the spear is more than 80 ticks old, or
            // once the caster's current animation is neither a lightning spear cast nor the aerial
            // spear animation.
            LivingEntity caster = this.caster();
            if (!this.m_9236_().f_46443_) {
                LivingEntityPatch<?> casterPatch = caster == null ? null : EpicFightCapabilities.getEntityPatch(caster, LivingEntityPatch.class);
                if (caster == null || !caster.m_6084_() || caster.m_213877_() || caster.m_9236_() != this.m_9236_()
                        || caster instanceof Player player && player.m_5833_()
                        || this.f_19797_ > 80 || casterPatch == null || (!AureonAnimations.isLightningSpearCasting(casterPatch.getAnimator().getPlayerFor(null).getRealAnimation())
                        && casterPatch.getAnimator().getPlayerFor(null).getRealAnimation() != PlayerLightningAnimations.AERIAL_LIGHTNING_SPEAR)) {
                    this.m_146870_();
                    return;
                }
            }
            // Runs on both sides, so the held spear tracks the animated hand on clients without
            // extra packets.
            this.m_146884_(this.handPosition(1.0F));
            if (this.m_9236_().f_46443_) this.spawnElectricity();
            return;
        }
        // With the default limit of 50, the spear is discarded on its 51st flight tick.
        if (!this.m_9236_().f_46443_ && ++this.flightTicks > this.maxFlightTicks) {
            this.m_146870_();
            return;
        }

        Vec3 movement = this.m_20184_();
        if (!this.m_9236_().f_46443_) {
            Vec3 aimPoint = this.targetAimPoint(this.trackingTarget);
            // A delayed spear stops homing once within 7 blocks of its aim point (49 is the
            // squared distance), so it commits to a straight final approach.
            if (this.isDelayed() && aimPoint != null && this.m_20182_().m_82557_(aimPoint) <= 49.0) aimPoint = null;
            // The turn limit is tightest or loosest by role: ritual counter first, then delayed,
            // then the normal limit.
            Vec3 steered = this.homing.steer(this.m_20182_(), movement, aimPoint,
                    this.ritualCounterTarget != null
                    ? LightningSpearHoming.RITUAL_COUNTER_MAX_TURN_RADIANS
                    : this.isDelayed() ? LightningSpearHoming.DELAYED_MAX_TURN_RADIANS
                    : LightningSpearHoming.MAX_TURN_RADIANS);
            // Only a real change in velocity is written back and marked for syncing.
            if (steered.m_82557_(movement) > 1.0E-12) {
                this.m_20256_(steered);
                this.f_19812_ = true;
            }
            movement = steered;
            this.homing.afterMove(this.m_20182_(), movement, aimPoint);
            if (this.homing.isStopped()) this.trackingTarget = null;

            // Saved so that after an aerial spear pierces an entity it can be moved back and swept
            // again over the same movement.
            Vec3 start = this.m_20182_();
            HitResult impact = null;
            // Each pass finds the earliest hit along this tick's movement. A cancelled impact
            // event ends the loop and the spear moves on. An aerial spear that hits an entity
            // records it, rewinds and searches again, so it can pass through several entities and
            // still stop at a later block. Any other hit bursts and removes the spear.
            while ((impact = this.findImpact(movement)) != null) {
                if (ForgeEventFactory.onProjectileImpact(this, impact)) break;
                this.m_146884_(impact.m_82450_());
                if (impact instanceof EntityHitResult entityHit) {
                    // Aerial spears without separate column damage hit entities for 1.25x; base
                    // damage 10 becomes 12.5.
                    LightningDamage hitDamage = this.isAerial() && this.aerialColumnDamage == null ? this.damage.scale(1.25F) : this.damage;
                    // Owner is both direct and causing entity; impact is 25 when charged and 12.5
                    // otherwise, armor negation 45, long stun for charged or aerial spears, and
                    // extra damage equal to the given ratio of the target's max health.
                    EpicFightDamageSource source = EpicFightDamageSources.fromVanillaDamageSource(new DamageSource(this.m_9236_().m_9598_()
                            .m_175515_(Registries.f_268580_).m_246971_(DamageTypes.f_268450_), this.m_19749_(), this.m_19749_(), null))
                            .setBaseImpact(this.isCharged() ? 25.0F : 12.5F)
                            .setBaseArmorNegation(45.0F)
                            .setStunType(this.isCharged() || this.isAerial() ? StunType.LONG : StunType.SHORT)
                            .addRuntimeTag(EpicFightDamageTypeTags.GUARD_PUNCTURE)
                            .addRuntimeTag(EpicFightDamageTypeTags.UNBLOCKALBE)
                            .addExtraDamage(NFIExtraDamageInstance.TARGET_MAX_HEALTH.create(hitDamage.maxHealthRatio()));
                    Entity hitEntity = entityHit.m_82443_();
                    // A ritual counter spear never deals damage; only reaching its boss reports
                    // the counter hit to the ritual.
                    if (this.ritualCounterTarget != null) {
                        if (hitEntity == this.ritualCounterTarget) {
                            this.ritualCounterTarget.getRitual().onCounterHit(this, this.ritualCounterId);
                        }
                    } else {
                        // The mark hook runs before the damage call for living targets.
                        if (hitEntity instanceof LivingEntity living) LightningMarkEffect.onLightningHit(this.m_19749_(), living);
                        hitEntity.m_6469_(source, hitDamage.baseDamage());
                    }
                    // Rewinding to the start and dropping the tracking target lets the next
                    // findImpact, which now skips this entity, find what lies beyond it.
                    if (this.isAerial()) {
                        this.piercedEntities.add(hitEntity.m_19879_());
                        this.trackingTarget = null;
                        this.m_146884_(start);
                        continue;
                    }
                }
                this.impact();
                this.m_146870_();
                return;
            }
        } else this.spawnElectricity();
        // Runs on both sides, including after a cancelled impact or after aerial piercing, so the
        // spear always advances by this tick's movement unless it was removed.
        this.m_146884_(this.m_20182_().m_82549_(movement));
    }

    /**
     * Each call draws 5 sparks spread ±0.15 blocks sideways and up, and anywhere from -1.95 to
     * +1.95 along the spear; each particle gets the spear's id and its local offset so it can keep
     * following the spear.
     */
    private void spawnElectricity() {
        for (int i = 0; i < 5; i++) {
            Vec3 local = new Vec3((this.f_19796_.m_188500_() - 0.5) * 0.2 * SIZE_SCALE,
                    (this.f_19796_.m_188500_() - 0.5) * 0.2 * SIZE_SCALE,
                    -VISUAL_BACK_LENGTH + this.f_19796_.m_188500_() * (VISUAL_BACK_LENGTH + VISUAL_FRONT_LENGTH));
            Vec3 position = this.sampleVisualPosition(local, 1.0F);
            this.m_9236_().m_6493_(new PositionFollowParticleOptions(NFIParticles.ELECTRICITY_POSITION_FOLLOW.get(), this.m_19879_(), local),
                    true, position.f_82479_, position.f_82480_, position.f_82481_, 0.0, 0.0, 0.0);
        }
    }

    /**
     * Aerial spears aim at the target's position, while others aim at its bounding-box center; an
     * invalid target gives null, which turns homing off.
     */
    @Nullable
    private Vec3 targetAimPoint(@Nullable LivingEntity target) {
        if (!this.isValidTarget(target)) return null;
        return this.isAerial() ? target.m_20182_() : target.m_20191_().m_82399_();
    }

    /**
     * Besides being alive, present and in the same level, a player target must not be spectating,
     * and the target must pass m_5603_, so the owner, its allies and already-pierced entities are
     * rejected.
     */
    private boolean isValidTarget(@Nullable LivingEntity target) {
        return target != null && target.m_6084_() && !target.m_213877_() && target.m_9236_() == this.m_9236_()
                && !(target instanceof Player player && player.m_5833_()) && this.m_5603_(target);
    }

    /**
     * Sweeps the spear's collider from its position to position + movement and returns the
     * earliest block or entity contact, or null. Blocks are checked first and entities only
     * replace them with a strictly earlier fraction, so a block wins ties.
     */
    @Nullable
    private HitResult findImpact(Vec3 movement) {
        // A near-zero movement cannot hit anything and would not normalize to a direction.
        if (movement.m_82556_() < 1.0E-8) return null;
        Vec3 start = this.m_20182_();
        Vec3 finish = start.m_82549_(movement);
        Vec3 direction = movement.m_82541_();
        LightningSpearCollider swept = new LightningSpearCollider(start, finish, direction);
        // The tiny inflation keeps the broad-phase query from missing boxes that only touch the
        // swept bounds.
        AABB sweptBox = swept.bounds().m_82400_(0.0001);
        // Starts above 1, the largest value contactTime returns, so the first real contact always
        // replaces it.
        double bestFraction = 2.0;
        HitResult result = null;

        for (VoxelShape shape : this.m_9236_().m_186434_(this, sweptBox)) {
            for (AABB box : shape.m_83299_()) {
                OBBCollider obstacle = new OBBCollider(box);
                if (!swept.isCollide(obstacle)) continue;
                double fraction = contactTime(start, finish, direction, collider -> collider.isCollide(obstacle));
                if (fraction < bestFraction) {
                    bestFraction = fraction;
                    // The hit point is the spear tip at contact time, clamped into the struck box,
                    // so it lies on or inside the box near the tip.
                    Vec3 tipAtImpact = start.m_165921_(finish, fraction).m_82549_(direction.m_82490_(FRONT_LENGTH));
                    Vec3 surfacePoint = new Vec3(Mth.m_14008_(tipAtImpact.f_82479_, box.f_82288_, box.f_82291_),
                            Mth.m_14008_(tipAtImpact.f_82480_, box.f_82289_, box.f_82292_),
                            Mth.m_14008_(tipAtImpact.f_82481_, box.f_82290_, box.f_82293_));
                    // The face is the direction nearest to the reverse of travel, and the block
                    // position comes from the collision box's center.
                    result = new BlockHitResult(surfacePoint,
                            Direction.m_122366_(-direction.f_82479_, -direction.f_82480_, -direction.f_82481_),
                            BlockPos.m_274446_(box.m_82399_()), false);
                }
            }
        }

        // Candidates are filtered by m_5603_, which drops the owner, allies and entities already
        // pierced by an aerial spear.
        for (Entity entity : this.m_9236_().m_6249_(this, sweptBox, this::m_5603_)) {
            if (!swept.isCollide(entity)) continue;
            double fraction = contactTime(start, finish, direction, collider -> collider.isCollide(entity));
            if (fraction < bestFraction) {
                bestFraction = fraction;
                Vec3 tipAtImpact = start.m_165921_(finish, fraction).m_82549_(direction.m_82490_(FRONT_LENGTH));
                AABB box = entity.m_20191_();
                Vec3 entityPoint = new Vec3(Mth.m_14008_(tipAtImpact.f_82479_, box.f_82288_, box.f_82291_),
                        Mth.m_14008_(tipAtImpact.f_82480_, box.f_82289_, box.f_82292_),
                        Mth.m_14008_(tipAtImpact.f_82481_, box.f_82290_, box.f_82293_));
                result = new EntityHitResult(entity, entityPoint);
            }
        }
        return result;
    }

    /**
     * Pierced ids are checked only for aerial spears. With an owner present, the entity must also
     * fail m_7306_ against the owner and fail m_7307_ in both directions.
     */
    @Override
    protected boolean m_5603_(@NotNull Entity entity) {
        Entity owner = this.m_19749_();
        return (!this.isAerial() || !this.piercedEntities.contains(entity.m_19879_()))
                && super.m_5603_(entity)
                && (owner == null || (!entity.m_7306_(owner) && !entity.m_7307_(owner)
                && !owner.m_7307_(entity)));
    }

    /**
     * Server only: an aerial spear with a living owner starts the column strikes, then every spear
     * sends 32 burst particles and a sound.
     */
    private void impact() {
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            if (this.isAerial() && this.m_19749_() instanceof LivingEntity owner) {
                // A spear left at CURRENT draws a random pattern on every impact when Aureon owns it.
                // Otherwise the pattern set on the spear is used, DEFAULT for CURRENT.
                if (this.m_19749_() instanceof Aureon && this.aerialPattern == AerialLightningPatterns.CURRENT) {
                    // The draw is uniform over every constant including CURRENT itself, which
                    // resolves to the DEFAULT pattern.
                    AerialLightningPatterns[] values = AerialLightningPatterns.values();
                    this.spawnAerialLightning(owner, values[this.m_9236_().f_46441_.m_188503_(values.length)].pattern());
                } else this.spawnAerialLightning(owner, this.aerialPattern.pattern());
            }
            for (int i = 0; i < 32; i++) {
                Vec3 motion;
                // Rejects near-zero gaussian samples so the normalize call gets a usable
                // direction.
                do {
                    motion = new Vec3(this.f_19796_.m_188583_(), this.f_19796_.m_188583_(), this.f_19796_.m_188583_());
                } while (motion.m_82556_() < 1.0E-8);
                // Each burst particle leaves in a random direction at speed 0.16 to 0.58; sending
                // it with a count of 0 makes the three values its velocity, scaled by 1.0.
                motion = motion.m_82541_().m_82490_(0.16 + this.f_19796_.m_188500_() * 0.42);
                serverLevel.m_8767_(this.isAerial() ? NFIParticles.RED_LIGHTNING_BURST.get() : NFIParticles.LIGHTNING_BURST.get(), this.m_20185_(), this.m_20186_(), this.m_20189_(), 0,
                        motion.f_82479_, motion.f_82480_, motion.f_82481_, 1.0);
            }
            serverLevel.m_5594_(null, this.m_20183_(), NFISounds.LIGHTNING_2.get(), SoundSource.HOSTILE, 0.5F, 1.0F);
        }
    }

    /**
     * Spawns the center column at the spear's position, then the rings and rays around the
     * center's actual position. Angles start from the spear's horizontal heading, so the layout
     * turns with the throw. With DEFAULT, the center waits 12 + 2 = 14 ticks and the first ring
     * puts 8 strikes, 2π/8 radians apart, at 3 blocks after 14 + 4 = 18 ticks, each at 0.5x
     * damage.
     */
    private void spawnAerialLightning(LivingEntity owner, AerialLightningPattern pattern) {
        LightningDamage columnDamage = this.aerialColumnDamage == null ? this.damage : this.aerialColumnDamage;
        int delay = pattern.centerDelay() + AERIAL_COLUMN_DELAY_OFFSET;
        DelayedLightningEntity center = DelayedLightningEntity.spawn(owner, this.m_20182_(), delay,
                pattern.centerRadius(), pattern.centerHeight(),
                columnDamage.scale(pattern.centerDamage()), true);
        // When the center column fails to spawn, no ring or ray strike is created either.
        if (center == null) return;
        if (this.aerialColumnDamage != null) center.setRedDamageMultiplier(1.0F);
        center.setStrikeSoundVolumeMultiplier(1.0F);
        Vec3 centerPosition = center.m_20182_();
        double direction = Math.atan2(this.m_20184_().f_82481_, this.m_20184_().f_82479_);
        for (AerialLightningPattern.Ring ring : pattern.rings()) {
            for (int i = 0; i < ring.count(); i++) {
                double angle = direction + ring.angleOffset() + Math.PI * 2.0 * i / ring.count();
                Vec3 position = centerPosition.m_82520_(Math.cos(angle) * ring.radius(), 0.0, Math.sin(angle) * ring.radius());
                spawnAerialStrike(owner, position, delay + ring.delayOffset(), ring.damageRadius(),
                        ring.height(), columnDamage.scale(ring.damageRatio()));
            }
        }
        for (AerialLightningPattern.Ray ray : pattern.rays()) {
            for (int i = 0; i < ray.count(); i++) {
                // Ray strikes step outward by step blocks and delayStep ticks each, all along one
                // heading: startRadius 2, step 3 and count 3 put strikes at 2, 5 and 8 blocks.
                double radius = ray.startRadius() + ray.step() * i;
                double angle = direction + ray.angle();
                Vec3 position = centerPosition.m_82520_(Math.cos(angle) * radius, 0.0, Math.sin(angle) * radius);
                spawnAerialStrike(owner, position, delay + ray.delayOffset() + ray.delayStep() * i,
                        ray.damageRadius(), ray.height(), columnDamage.scale(ray.damageRatio()));
            }
        }
    }

    /**
     * Ring and ray strikes get the same red multiplier and sound volume treatment as the center
     * column.
     */
    private void spawnAerialStrike(LivingEntity owner, Vec3 position, int delay, float radius, float height, LightningDamage damage) {
        DelayedLightningEntity lightning = DelayedLightningEntity.spawn(owner, position, delay, radius, height, damage, true);
        if (lightning == null) return;
        if (this.aerialColumnDamage != null) lightning.setRedDamageMultiplier(1.0F);
        lightning.setStrikeSoundVolumeMultiplier(1.0F);
    }

    /**
     * The culling box is inflated by 1.5 * 3 = 4.5 blocks, since the drawn spear reaches well past
     * its hitbox.
     */
    @Override
    public AABB m_6921_() {
        return this.m_20191_().m_82400_(SIZE_SCALE * 3.0);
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

    @Override
    @NotNull
    public Packet<ClientGamePacketListener> m_5654_() {
        // Uses Forge's spawn packet so the client builds the spear as this entity type.
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    /**
     * Named column layouts; CURRENT wraps DEFAULT, but impact treats it as "random" when Aureon
     * owns the spear.
     */
    public enum AerialLightningPatterns {
        CURRENT(AerialLightningPattern.DEFAULT),
        /**
         * Example of reading a ring: radius 4, 12 strikes, 3 ticks after the center, height 20,
         * 0.7x damage, no angle offset, damage radius 1.
         */
        INNER_HEAVY(new AerialLightningPattern(10, 2.0F, 1.0F, 2.0F, 24.0F,
                List.of(new AerialLightningPattern.Ring(4.0, 12, 3, 20.0F, 0.7F, 0.0, 1.0F),
                        new AerialLightningPattern.Ring(8.0, 10, 8, 18.0F, 0.6F, 0.2617993877991494, 2.0F),
                        new AerialLightningPattern.Ring(12.5, 8, 13, 16.0F, 0.55F, 0.0, 2.5F)), List.of())),
        CHECKERBOARD(new AerialLightningPattern(12, 2.0F, 1.0F, 2.0F, 24.0F,
                List.of(new AerialLightningPattern.Ring(4.5, 10, 2, 18.0F, 0.65F, 0.0, 1.0F),
                        new AerialLightningPattern.Ring(8.0, 10, 6, 16.0F, 0.6F, 0.3141592653589793, 1.4F),
                        new AerialLightningPattern.Ring(11.5, 10, 10, 14.0F, 0.5F, 0.0, 2.0F)), List.of())),
        BULLSEYE(new AerialLightningPattern(12, 2.0F, 1.0F, 2.0F, 24.0F,
                List.of(new AerialLightningPattern.Ring(3.0, 8, 3, 20.0F, 0.7F, 0.0, 1.0F),
                        new AerialLightningPattern.Ring(9.0, 12, 8, 16.0F, 0.55F, 0.19634954084936207, 2.0F)), List.of())),
        RING_SIEGE(new AerialLightningPattern(10, 2.2F, 1.0F, 2.5F, 26.0F,
                List.of(new AerialLightningPattern.Ring(3.3, 8, 0, 20.0F, 0.7F, 0.0, 1.0F),
                        new AerialLightningPattern.Ring(7.0, 12, 8, 18.0F, 0.6F, 0.2617993877991494, 1.4F),
                        new AerialLightningPattern.Ring(12.0, 12, 16, 16.0F, 0.5F, 0.0, 2.2F)), List.of())),
        DELAYED_TRAP(new AerialLightningPattern(8, 2.5F, 1.2F, 3.0F, 26.0F,
                List.of(new AerialLightningPattern.Ring(12.0, 14, 20, 18.0F, 0.65F, 0.0, 2.2F),
                        new AerialLightningPattern.Ring(5.0, 10, 26, 20.0F, 0.6F, 0.3141592653589793, 1.4F)), List.of()));
        private final AerialLightningPattern pattern;
        AerialLightningPatterns(AerialLightningPattern pattern) { this.pattern = pattern; }
        public AerialLightningPattern pattern() { return this.pattern; }
    }

    /**
     * Describes one aerial column layout: the center delay in ticks, a damage scale, radius and
     * height for the center column, plus the rings and rays around it. The shown spawn code does
     * not read centerScale.
     */
    public record AerialLightningPattern(int centerDelay, float centerScale, float centerDamage,
                                         float centerRadius, float centerHeight,
                                         List<AerialLightningPattern.Ring> rings, List<AerialLightningPattern.Ray> rays) {
        /**
         * Three rings at 3, 6 and 9 blocks with 8 strikes each fire 4, 8 and 12 ticks after the
         * center, so the strikes ripple outward at half damage with a widening damage radius.
         */
        public static final AerialLightningPattern DEFAULT = new AerialLightningPattern(12, 2.0F, 1.0F,
                2.0F, 24.0F,
                List.of(new Ring(3.0, 8, 4, 18.0F, 0.5F, 0.0, 0.8F),
                        new Ring(6.0, 8, 8, 16.0F, 0.5F, 0.0, 1.0F),
                        new Ring(9.0, 8, 12, 14.0F, 0.5F, 0.0, 1.2F)), List.of());

        /**
         * Field order differs from the call in spawnAerialStrike, which passes damageRadius as the
         * strike radius and height as its height; angleOffset turns the whole ring around the
         * center.
         */
        public record Ring(double radius, int count, int delayOffset, float height, float damageRatio,
                           double angleOffset, float damageRadius) {}
        /**
         * A straight line of strikes at a fixed angle from the spear's heading; startRadius, step,
         * delayOffset and delayStep set each strike's distance and delay.
         */
        public record Ray(double angle, double startRadius, double step, int count, int delayOffset,
                          int delayStep, float height, float damageRatio, float damageRadius) {}
    }
}
