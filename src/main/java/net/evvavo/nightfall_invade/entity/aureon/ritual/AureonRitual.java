/*
 * Runs the boss's ritual phase from start to end. begin() resets the counters, pins the boss at
 * its current position, spawns crystals evenly around it and points nearby hostile mobs at those
 * crystals. tick() then drives two stages. While charging, it adds chargeSpeed() to elapsed, calls
 * storms down and runs the counter throws: each crystal kill queues a spear throw for its killer,
 * and each spear that lands lowers the boss's held stamina. When as many spears have landed as
 * crystals spawned, the ritual ends early; otherwise a full charge leads to release() and four
 * lightning waves before finish(false). ritualId ties crystals and spears to one ritual, and
 * cleanup() resets the state between rituals.
 */
package net.evvavo.nightfall_invade.entity.aureon.ritual;

import com.hm.efn.client.sound.EFNSounds;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;
import net.evvavo.combat_evolution.ai.StaminaStatus;
import net.evvavo.combat_evolution.ai.util.BehaviorUtils;
import net.evvavo.combat_evolution.ai.util.CEPatchUtils;
import net.evvavo.combat_evolution.api.camera.CEScreenShake;
import net.evvavo.combat_evolution.api.camera.ScreenShakeEffect;
import net.evvavo.combat_evolution.api.camera.ScreenShakeMode;
import net.evvavo.combat_evolution.damage_source.CEDamageTypeTags;
import net.evvavo.combat_evolution.effect.CEMobEffects;
import net.evvavo.combat_evolution.gameassets.ShieldCounterAnimations;
import net.evvavo.nightfall_invade.NightFallInvade;
import net.evvavo.nightfall_invade.assets.animations.AureonAnimations;
import net.evvavo.nightfall_invade.config.boss.BossConfig;
import net.evvavo.nightfall_invade.effect.LightningMarkEffect;
import net.evvavo.nightfall_invade.effect.NFIMobEffects;
import net.evvavo.nightfall_invade.entity.aureon.Aureon;
import net.evvavo.nightfall_invade.entity.aureon.AureonPatch;
import net.evvavo.nightfall_invade.entity.misc.lightning.DelayedLightningEntity;
import net.evvavo.nightfall_invade.entity.misc.lightning.LightningDamage;
import net.evvavo.nightfall_invade.entity.misc.lightning.LightningSpearEntity;
import net.evvavo.nightfall_invade.network.server.S2CRitualCounterLockPacket;

import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.utils.AttackResult;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.model.armature.HumanoidArmature;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;
import yesman.epicfight.world.damagesource.EpicFightDamageSource;
import yesman.epicfight.world.damagesource.EpicFightDamageSources;
import yesman.epicfight.world.damagesource.EpicFightDamageTypeTags;
import yesman.epicfight.world.damagesource.StunType;

public class AureonRitual {
    /**
     * Persistent-data key for the counter-throw protection value. isCounterThrowProtected compares
     * it against a fresh reading from the entity's m_9236_().
     */
    private static final String COUNTER_THROW_PROTECTED_UNTIL = "nightfall_invade:counter_throw_protected_until";
    /**
     * Protection lasts this many ticks past the last renewal. tickCounterThrows renews it every
     * tick while a throw is pending, so it runs out 40 ticks after the throw ends.
     */
    private static final int COUNTER_THROW_PROTECTION_TAIL = 40;
    /**
     * Passed to RitualCombatMath.chargeSpeed as its accelerated rate.
     */
    private static final int RITUAL_ACCELERATED_CHARGE_SPEED = 20;
    /**
     * A storm falls whenever chargingTicks is a multiple of 80, except on the tick the charge
     * completes.
     */
    private static final int RITUAL_STORM_INTERVAL = 80;
    /**
     * Number of strikes each storm tries to place. The first RITUAL_STORM_COUNT * progress of them
     * get the flag passed as i < redCount.
     */
    private static final int RITUAL_STORM_COUNT = 68;
    private static final int RITUAL_STORM_MIN_DELAY = 20;
    private static final int RITUAL_STORM_MAX_DELAY = 60;
    /**
     * Chance, per strike, that the strike is centred on a random target rather than on the arena
     * centre.
     */
    private static final float RITUAL_STORM_TARGET_BIAS = 0.25F;
    private static final float RITUAL_STORM_TARGET_RADIUS = 5.5F;
    /**
     * Minimum horizontal gap between two strikes of the same storm. It is compared in squared
     * form, 3.5 * 3.5 = 12.25.
     */
    private static final float RITUAL_STORM_MIN_SPACING = 3.5F;

    private static final float RITUAL_STORM_COLUMN_RADIUS = 1.5F;

    private static final float CRYSTAL_HEALTH_RECOVERY = 0.2F;
    private static final float CRYSTAL_STAMINA_RECOVERY = 0.3F;
    /**
     * Crystal redirects are refreshed once every 5 charging ticks.
     */
    private static final int CRYSTAL_TARGET_INTERVAL = 5;
    /**
     * Radius of the storm area, and the least range used when scanning for mobs to redirect.
     */
    private static final float RITUAL_ARENA_RADIUS = 27.2F;

    /**
     * The release waves fall at releaseTick 20, 32, 44 and 56, from RITUAL_RELEASE_DELAY plus
     * multiples of RITUAL_RELEASE_INTERVAL.
     */
    private static final int RITUAL_RELEASE_WAVES = 4;
    private static final int RITUAL_RELEASE_DELAY = 20;
    private static final int RITUAL_RELEASE_INTERVAL = 12;

    private static final float RITUAL_RELEASE_RADIUS = 32.0F;

    private final Aureon boss;
    private final List<RitualCrystal> crystals = new ArrayList<>();
    /**
     * Mobs this ritual pointed at a crystal. Each entry holds that crystal and which target slot
     * the mob uses, so the target can later be checked and put back.
     */
    private final Map<Mob, CrystalTarget> crystalTargets = new HashMap<>();
    private final List<CounterThrow> counterThrows = new ArrayList<>();
    /**
     * UUIDs of the counter spears that have landed. Because it is a set, a spear that reports
     * twice counts only once, and its size is the hit count.
     */
    private final Set<UUID> hitCounterSpears = new HashSet<>();

    /**
     * Incremented by each begin(). Crystals and spears carry this value, so acceptsCounter rejects
     * any that belong to an earlier ritual.
     */
    private int ritualId;
    private int elapsed;
    private int duration;
    private int destroyedCrystals;

    private int crystalCount;
    private int chargingTicks;
    /**
     * Stays -1 until every spawned crystal is destroyed, then holds the chargingTicks value at
     * that moment.
     */
    private int allCrystalsDestroyedTick = -1;
    private int releaseTick;
    private int releasedWaves;
    /**
     * Stamina the boss is held at; it is written back to the patch on every charging tick.
     */
    private float stamina;

    private Vec3 center = Vec3.f_82478_;

    public AureonRitual(Aureon boss) {
        this.boss = boss;
    }

    /**
     * Stores the value from the thrower's m_9236_().m_46467_() plus COUNTER_THROW_PROTECTION_TAIL
     * under the protection key, overwriting any earlier value.
     */
    private static void protectCounterThrower(LivingEntity thrower) {
        thrower.getPersistentData().m_128356_(COUNTER_THROW_PROTECTED_UNTIL,
                thrower.m_9236_().m_46467_() + COUNTER_THROW_PROTECTION_TAIL);
    }

    /**
     * True only while the key is present and the current reading is strictly below the stored
     * value.
     */
    public static boolean isCounterThrowProtected(LivingEntity target) {
        return target.getPersistentData().m_128441_(COUNTER_THROW_PROTECTED_UNTIL)
                && target.m_9236_().m_46467_()
                < target.getPersistentData().m_128454_(COUNTER_THROW_PROTECTED_UNTIL);
    }

    public void begin() {
        // Does nothing on the m_9236_().f_46443_ side, while a ritual is already active, or when
        // the boss fails m_6084_().
        if (boss.m_9236_().f_46443_ || boss.isRitualActive() || !boss.m_6084_()) {
            return;
        }

        AureonPatch patch = patch();
        if (patch == null) {
            return;
        }

        // The counters are reset before anything spawns, so crystals created below already carry
        // the new ritualId.
        ++ritualId;
        releasedWaves = 0;
        releaseTick = 0;
        destroyedCrystals = 0;
        elapsed = 0;
        hitCounterSpears.clear();
        chargingTicks = 0;
        allCrystalsDestroyedTick = -1;
        duration = BossConfig.AUREON.RITUAL_CHARGE_TICKS.get();
        center = boss.m_20182_();
        // The boss starts at full stamina, and tick() holds it there until counter hits lower it.
        stamina = CEPatchUtils.getMaxStamina(patch);
        CEPatchUtils.setStaminaStatus(patch, StaminaStatus.COMMON);
        CEPatchUtils.setStamina(patch, stamina);

        boss.setRitualState(1);
        boss.setPhaseChangeCounter(duration);
        boss.speakBattleLine("ritual_start");

        maintainShield();

        // Crystals sit at equal angles on a circle of the configured radius, starting from the
        // boss's m_146908_() angle. With four crystals, for example, they would be 0, 90, 180 and
        // 270 degrees past that angle.
        double distance = BossConfig.AUREON.RITUAL_CRYSTAL_DISTANCE.get();
        double angle = Math.toRadians(boss.m_146908_());
        for (int i = 0; i < RitualCombatMath.CRYSTAL_COUNT; ++i) {
            double crystalAngle = angle + i * Math.PI * 2.0 / RitualCombatMath.CRYSTAL_COUNT;

            RitualCrystal crystal = RitualCrystal.spawn(boss, center.m_82520_(
                    Math.cos(crystalAngle) * distance, 0,
                    Math.sin(crystalAngle) * distance), ritualId);
            // Failed spawns are skipped, so crystalCount holds the number actually spawned, and
            // the counter thresholds scale with that number.
            if (crystal != null) {
                crystals.add(crystal);
            }
        }
        crystalCount = crystals.size();
        // Redirects mobs at once rather than waiting for the first 5-tick refresh.
        updateCrystalTargets();
    }

    public void tick() {
        if (!boss.isRitualActive()) {
            return;
        }

        // Each tick the boss loses its motion and is snapped back to center, so it stays anchored
        // for the whole ritual, including the release stage.
        boss.m_21573_().m_26573_();
        boss.m_20256_(Vec3.f_82478_);
        boss.m_146884_(center);
        // This call sits before the charging check but returns on its own unless the boss is
        // charging.
        tickCounterThrows();

        if (boss.isRitualCharging()) {
            // The effect is renewed every tick with a 20-tick duration, so it runs out soon after
            // charging ends.
            boss.m_7292_(new MobEffectInstance(MobEffects.f_19606_,
                    20, 9, false, false, false));
            maintainShield();
            AureonPatch patch = patch();
            if (patch != null) {
                CEPatchUtils.setStamina(patch, stamina);
                CEPatchUtils.setStaminaStatus(patch, StaminaStatus.COMMON);

                // CHARGE_LEFT restarts only when neither it nor CHARGE_START_LEFT is playing, so
                // the start animation can finish first.
                AssetAccessor<? extends StaticAnimation> realAnimation = patch.getAnimator().getPlayerFor(null).getRealAnimation();
                if (realAnimation != AureonAnimations.CHARGE_START_LEFT) {
                    if(realAnimation != AureonAnimations.CHARGE_LEFT) {
                        patch.playAnimationSynchronized(AureonAnimations.CHARGE_LEFT, 0.1F);
                    }
                }
            }

            ++chargingTicks;
            if (chargingTicks % CRYSTAL_TARGET_INTERVAL == 0) {
                updateCrystalTargets();
            }
            // elapsed is capped at duration. For example, with elapsed 390, duration 400 and a
            // speed of 20, elapsed becomes 400 and release() runs on this same tick.
            elapsed = Math.min(duration, elapsed + chargeSpeed());
            boss.setPhaseChangeCounter(Math.max(0, duration - elapsed));
            // The elapsed < duration check keeps a storm from spawning on the tick the charge
            // completes.
            if (chargingTicks % RITUAL_STORM_INTERVAL == 0 && elapsed < duration) {
                spawnStorm();
            }
            if (elapsed >= duration) {
                release();
            }
            return;
        }

        // Release stage. With four waves at releaseTick 20, 32, 44 and 56, finish(false) runs at
        // releaseTick max(65, 60 + 4 * 12) = 108.
        ++releaseTick;
        if (releaseTick >= RITUAL_RELEASE_DELAY
                && (releaseTick - RITUAL_RELEASE_DELAY) % RITUAL_RELEASE_INTERVAL == 0
                && releasedWaves < RITUAL_RELEASE_WAVES) {
            spawnReleaseWave();
            ++releasedWaves;
        }
        if (releasedWaves >= RITUAL_RELEASE_WAVES
                && releaseTick >= Math.max(RITUAL_RELEASE_DELAY + 45,
                RITUAL_RELEASE_DELAY + 40 + releasedWaves * RITUAL_RELEASE_INTERVAL)) {
            finish(false);
        }
    }

    /**
     * A 40-tick duration renewed every charging tick keeps the boss's stun immunity running
     * without a gap.
     */
    private void maintainShield() {
        boss.m_7292_(new MobEffectInstance(CEMobEffects.FULL_STUN_IMMUNITY.get(),
                40, 0, false, false, false));
    }

    /**
     * First re-checks the mobs already redirected, then redirects any mobs in range that are still
     * aiming at the boss.
     */
    private void updateCrystalTargets() {
        // Returning true drops the mob from tracking, so it is no longer managed; returning false
        // keeps it.
        crystalTargets.entrySet().removeIf(entry -> {
            Mob mob = entry.getKey();
            CrystalTarget previous = entry.getValue();
            if (!canRedirect(mob)) {
                return true;
            }

            LivingEntity target = getAttackTarget(mob, previous.usesAttackMemory());
            boolean crystalAlive = previous.crystal().m_6084_() && !previous.crystal().m_213877_();
            // The mob is still on a live crystal, so nothing changes.
            if (target == previous.crystal() && crystalAlive) {
                return false;
            }
            // The mob moved on to some other target, or lost its target while its crystal still
            // stands, so it is released without touching its target.
            if (target != boss && target != previous.crystal()
                    && (target != null || crystalAlive)) {
                return true;
            }

            // Reached only when the mob targets the boss, or targets a dead crystal, or has no
            // target and its crystal is gone. It is moved to the nearest valid crystal; if none is
            // left, it goes back to the boss when mob.m_6779_(boss) allows it, otherwise to no
            // target.
            RitualCrystal next = nearestCrystal(mob);
            if (next == null) {
                setAttackTarget(mob, mob.m_6779_(boss) ? boss : null,
                        previous.usesAttackMemory());
                return true;
            }
            setAttackTarget(mob, next, previous.usesAttackMemory());
            // The assignment is read back; if it did not take, the mob is dropped rather than
            // tracked with a wrong crystal.
            if (getAttackTarget(mob, previous.usesAttackMemory()) != next) {
                return true;
            }
            entry.setValue(new CrystalTarget(next, previous.usesAttackMemory()));
            return false;
        });

        if (crystals.isEmpty()) {
            return;
        }

        // The scan box is at least RITUAL_ARENA_RADIUS wide, so crystals placed farther out by the
        // config are still covered.
        double range = Math.max(RITUAL_ARENA_RADIUS,
                BossConfig.AUREON.RITUAL_CRYSTAL_DISTANCE.get());
        AABB arena = boss.m_20191_().m_82400_(range);
        for (Mob mob : boss.m_9236_().m_6443_(Mob.class, arena, this::canRedirect)) {
            if (crystalTargets.containsKey(mob)) {
                continue;
            }
            // The mob counts as a memory user when its brain memory holds the boss. Only mobs
            // whose chosen slot currently names the boss are redirected.
            boolean usesAttackMemory = mob.m_6274_().m_21938_(
                    MemoryModuleType.f_26372_, boss);
            if (getAttackTarget(mob, usesAttackMemory) != boss) {
                continue;
            }
            RitualCrystal crystal = nearestCrystal(mob);
            if (crystal == null) {
                continue;
            }
            setAttackTarget(mob, crystal, usesAttackMemory);
            if (getAttackTarget(mob, usesAttackMemory) == crystal) {
                crystalTargets.put(mob, new CrystalTarget(crystal, usesAttackMemory));
            }
        }
    }

    /**
     * Excludes the boss itself, dead or removed mobs, mobs for which m_21525_() is true, mobs in
     * another level, and mobs allied with the boss in either direction.
     */
    private boolean canRedirect(Mob mob) {
        return mob != boss
                && mob.m_6084_()
                && !mob.m_213877_()
                && !mob.m_21525_()
                && mob.m_9236_() == boss.m_9236_()
                && !boss.m_7307_(mob)
                && !mob.m_7307_(boss);
    }

    /**
     * Returns the live, attackable, non-allied crystal with the least mob::m_20280_ value, or null
     * when none qualifies.
     */
    @Nullable
    private RitualCrystal nearestCrystal(Mob mob) {
        return crystals.stream()
                .filter(crystal -> crystal.m_6084_()
                        && !crystal.m_213877_()
                        && mob.m_6779_(crystal)
                        && !mob.m_7307_(crystal)
                        && !crystal.m_7307_(mob))
                .min(Comparator.comparingDouble(mob::m_20280_))
                .orElse(null);
    }

    @Nullable
    private static LivingEntity getAttackTarget(Mob mob, boolean usesAttackMemory) {
        return usesAttackMemory
                ? mob.m_6274_().m_21952_(MemoryModuleType.f_26372_).orElse(null)
                : mob.m_5448_();
    }

    /**
     * On the memory path it also erases the f_26326_ memory after setting the target.
     */
    private static void setAttackTarget(Mob mob, @Nullable LivingEntity target,
                                        boolean usesAttackMemory) {
        if (usesAttackMemory) {
            mob.m_6274_().m_21879_(MemoryModuleType.f_26372_, target);
            mob.m_6274_().m_21936_(MemoryModuleType.f_26326_);
        } else {
            mob.m_6710_(target);
        }
    }

    public float getChargeProgress() {
        return RitualCombatMath.chargeProgress(elapsed, duration);
    }

    /**
     * sinceDestroyed is -1 until all crystals are gone, and then counts charging ticks since that
     * moment. For example, if all were destroyed at chargingTicks 150, it is 10 at chargingTicks
     * 160.
     */
    private int chargeSpeed() {
        int sinceDestroyed = allCrystalsDestroyedTick < 0
                ? -1
                : chargingTicks - allCrystalsDestroyedTick;
        return RitualCombatMath.chargeSpeed(destroyedCrystals, crystalCount,
                sinceDestroyed, RITUAL_ACCELERATED_CHARGE_SPEED);
    }

    /**
     * Accepts a counter only while charging and only from the current ritual.
     */
    public boolean acceptsCounter(int id) {
        return boss.isRitualCharging() && id == ritualId;
    }

    /**
     * Hurts a living attacker that strikes the charging boss directly, dealing 1 damage and a
     * counter reaction.
     */
    public void onShieldHit(DamageSource source) {
        // Rejects hits whose source entity is not also the direct entity, hits carrying either
        // excluded tag, attackers that are invalid or allied, the boss itself, and players for
        // whom m_7500_() or m_5833_() is true.
        if (boss.m_9236_().f_46443_ || !boss.isRitualCharging()
                || !(source.m_7639_() instanceof LivingEntity attacker)
                || source.m_7640_() != attacker
                || source.m_269533_(DamageTypeTags.f_268524_)
                || source.m_269533_(DamageTypeTags.f_268415_)
                || !attacker.m_6084_()
                || attacker.m_213877_()
                || attacker.m_9236_() != boss.m_9236_()
                || attacker == boss
                || boss.m_7307_(attacker)
                || attacker.m_7307_(boss)
                || attacker instanceof Player player
                && (player.m_7500_() || player.m_5833_())) {
            return;
        }

        // Players receive the lightning hit before the counter damage and other attackers after
        // it; the m_6084_() check in between stops the counter if that first hit killed the
        // player.
        if (attacker instanceof Player) {
            LightningMarkEffect.onLightningHit(boss, attacker);
        }

        if (!attacker.m_6084_()) {
            return;
        }

        EpicFightDamageSource counterSource = EpicFightDamageSources.mobAttack(
                boss).setStunType(StunType.NONE);
        // The counter stops here if the attacker reports m_6673_ for this no-stun source.
        if (attacker.m_6673_(counterSource)) {
            return;
        }

        LivingEntityPatch<?> attackerPatch = EpicFightCapabilities.getEntityPatch(
                attacker, LivingEntityPatch.class);
        // With an Epic Fight patch, tryHurt must report damage greater than zero before the plain
        // m_6469_ call below runs.
        if (attackerPatch != null) {
            AttackResult result = attackerPatch.tryHurt(counterSource, 1.0F);
            if (!result.resultType.dealtDamage() || result.damage <= 0.0F) {
                return;
            }
        }
        attacker.m_6469_(counterSource, 1.0F);

        boss.m_9236_().m_5594_(null, boss.m_20183_(), EFNSounds.PARRY.get(),
                SoundSource.HOSTILE, 1.0F, 1.0F);

        if (!(attacker instanceof Player)) {
            LightningMarkEffect.onLightningHit(boss, attacker);
        }

        if (!attacker.m_6084_()) {
            return;
        }

        // Humanoid attackers play the countered animation; other patched attackers take a long
        // stun instead.
        if (attackerPatch != null) {
            if (attackerPatch.getArmature() instanceof HumanoidArmature) {
                attackerPatch.playAnimationSynchronized(
                        ShieldCounterAnimations.COUNTERED, 0.0F);
            } else {
                attackerPatch.applyStun(StunType.LONG, 1.0F);
            }
        }
    }

    public void onCrystalDefeated(RitualCrystal crystal, @Nullable Entity killer, int id) {
        // remove() returns false for a crystal already handled, so a second report of the same
        // kill does not count twice.
        if (!acceptsCounter(id) || !crystals.remove(crystal)) {
            return;
        }

        ++destroyedCrystals;
        // Marks the tick when the last crystal fell; chargeSpeed() measures from this tick.
        if (destroyedCrystals == crystalCount) {
            allCrystalsDestroyedTick = chargingTicks;
        }

        if (killer instanceof LivingEntity thrower
                && thrower.m_6084_() && thrower.m_9236_() == boss.m_9236_()) {
            // A player killer loses the lightning mark and recovers 20% of max health, for example
            // 4 of 20, plus 30% of max stamina.
            if (thrower instanceof ServerPlayer player) {
                player.m_21195_(NFIMobEffects.LIGHTNING_MARK.get());
                player.m_5634_(player.m_21233_() * CRYSTAL_HEALTH_RECOVERY);
                ServerPlayerPatch playerPatch = EpicFightCapabilities.getEntityPatch(
                        player, ServerPlayerPatch.class);
                if (playerPatch != null) {
                    playerPatch.setStamina(playerPatch.getStamina()
                            + playerPatch.getMaxStamina() * CRYSTAL_STAMINA_RECOVERY);
                }
            }
            // A throw is queued for each kill, so one thrower can have several entries queued.
            counterThrows.add(new CounterThrow(thrower, id));
            setCounterLock(thrower, true);
            protectCounterThrower(thrower);
        }
    }

    /**
     * Only ServerPlayer throwers receive the lock packet; other throwers are skipped.
     */
    private void setCounterLock(LivingEntity thrower, boolean locked) {
        if (thrower instanceof ServerPlayer player) {
            NightFallInvade.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                    new S2CRitualCounterLockPacket(boss.m_19879_(), locked));
        }
    }

    /**
     * Entries are removed during the loop with remove(i--), so the next entry is not skipped.
     */
    private void tickCounterThrows() {
        if (!boss.isRitualCharging()) {
            return;
        }
        for (int i = 0; i < counterThrows.size(); ++i) {
            CounterThrow counter = counterThrows.get(i);
            LivingEntity thrower = counter.thrower;
            // An invalid thrower's spear is discarded and its lock lifted before the entry is
            // dropped.
            if (!thrower.m_6084_() || thrower.m_213877_() || thrower.m_9236_() != boss.m_9236_()) {
                if (counter.spear != null) {
                    counter.spear.m_146870_();
                }
                setCounterLock(thrower, false);
                counterThrows.remove(i--);
                continue;
            }
            protectCounterThrower(thrower);

            // Only the first entry for each thrower acts; later entries wait until it is removed,
            // so several kills by one thrower become throws one after another.
            boolean alreadyThrowing = false;
            for (int previous = 0; previous < i; ++previous) {
                if (counterThrows.get(previous).thrower == thrower) {
                    alreadyThrowing = true;
                    break;
                }
            }
            if (alreadyThrowing) {
                continue;
            }

            LivingEntityPatch<?> patch = EpicFightCapabilities.getEntityPatch(
                    thrower, LivingEntityPatch.class);
            if (patch == null || !(patch.getArmature() instanceof HumanoidArmature)) {
                setCounterLock(thrower, false);
                counterThrows.remove(i--);
                continue;
            }

            // Non-player throwers are turned to face the boss. Their pitch is atan2 of the
            // difference in m_20188_() over the horizontal distance; for example, a difference of
            // 3 over 4 gives about -36.9. The 0.01 floor keeps the horizontal term positive.
            if (!(thrower instanceof Player)) {
                patch.rotateTo(boss, 360.0F, true);
                thrower.m_146926_((float) -Math.toDegrees(Math.atan2(
                        boss.m_20188_() - thrower.m_20188_(),
                        Math.max(0.01, boss.m_20182_().m_82546_(thrower.m_20182_()).m_165924_()))));
            }

            // On the first active tick the thrower is locked, given 80 ticks of stun immunity and
            // the start animation, and a spear is summoned. If no spear can be summoned, the entry
            // is dropped.
            if (counter.spear == null) {
                setCounterLock(thrower, true);
                thrower.m_7292_(new MobEffectInstance(
                        CEMobEffects.FULL_STUN_IMMUNITY.get(), 80));
                patch.playAnimationSynchronized(
                        AureonAnimations.LIGHTNING_SPEAR_START_RIGHT_1, 0.0F);
                counter.spear = LightningSpearEntity.summonRitualCounter(
                        patch, boss, counter.id);
                if (counter.spear == null) {
                    setCounterLock(thrower, false);
                    counterThrows.remove(i--);
                    continue;
                }
            }
            // Because of short-circuit evaluation, age only increases while the spear is neither
            // released nor removed, so the throw times out after 101 such ticks.
            if (counter.spear.isReleased() || counter.spear.m_213877_()
                    || ++counter.age > 100) {
                setCounterLock(thrower, false);
                // A released spear is left in flight so its hit can still reach onCounterHit.
                if (!counter.spear.isReleased()) {
                    counter.spear.m_146870_();
                }
                counterThrows.remove(i--);
            }
        }
    }

    public void onCounterHit(LightningSpearEntity spear, int id) {
        // The spear must be released, must belong to this boss and ritual, and must be new to
        // hitCounterSpears.
        if (!acceptsCounter(id) || !spear.isReleased()
                || !spear.isRitualCounterFor(boss, ritualId)
                || !hitCounterSpears.add(spear.m_20148_())) {
            return;
        }

        AureonPatch patch = patch();
        if (patch == null) {
            return;
        }

        // Held stamina is recomputed from the number of hits so far; tick() writes it back on
        // later charging ticks.
        stamina = RitualCombatMath.staminaAfterCounter(
                CEPatchUtils.getMaxStamina(patch), hitCounterSpears.size(),
                crystalCount);
        CEPatchUtils.setStamina(patch, stamina);
        // When the hits reach crystalCount, the ritual ends first and the stamina is then zeroed.
        // The stamina damage is credited to the spear's caster, or to the boss when there is no
        // caster.
        if (hitCounterSpears.size() >= crystalCount) {
            finish(true);
            CEPatchUtils.setStaminaStatus(patch, StaminaStatus.COMMON);
            CEPatchUtils.setStamina(patch, 0);
            patch.dealStaminaDamage(boss.m_269291_().m_269333_(spear.caster() == null
                            ? boss : spear.caster()), 1.0F);
        }
    }

    private void spawnStorm() {
        double range = RITUAL_ARENA_RADIUS;
        double targetBias = RITUAL_STORM_TARGET_BIAS;
        double targetRadius = RITUAL_STORM_TARGET_RADIUS;
        double spacing = RITUAL_STORM_MIN_SPACING;
        int minDelay = RITUAL_STORM_MIN_DELAY;
        // Keeps maxDelay at least minDelay, so the bound passed to m_188503_ is at least 1.
        int maxDelay = Math.max(minDelay, RITUAL_STORM_MAX_DELAY);

        // Storm targets are release targets that are either the boss's m_5448_() target or a
        // player, and that lie horizontally within range of center.
        List<LivingEntity> targets = boss.m_9236_().m_6443_(
                LivingEntity.class, boss.m_20191_().m_82400_(range),
                target -> isReleaseTarget(target)
                        && (target == boss.m_5448_() || target instanceof Player)
                        && target.m_20182_().m_82546_(center)
                        .m_165925_() <= range * range);
        List<Vec3> points = new ArrayList<>();

        LightningDamage damage = LightningDamage.fromAttackDamage(boss,
                BossConfig.AUREON.RITUAL_STORM_DAMAGE_MULTIPLIER.get(),
                BossConfig.AUREON.RITUAL_STORM_MAX_HEALTH_RATIO.get().floatValue());
        // The share of flagged strikes grows with charge progress; for example, at 0.5 the first
        // 34 strikes are flagged.
        float progress = getChargeProgress();
        int redCount = (int) (RITUAL_STORM_COUNT * progress);
        for (int i = 0; i < RITUAL_STORM_COUNT; ++i) {
            boolean targetArea = !targets.isEmpty()
                    && boss.m_217043_().m_188500_() < targetBias;
            Vec3 targetOrigin = targetArea
                    ? targets.get(boss.m_217043_().m_188503_(targets.size())).m_20182_()
                    : center;
            // Up to 40 tries per strike. On a targeted strike the first 12 tries fall within 5.5
            // of the target, and try 0 lands exactly on it; later tries spread over the arena. The
            // square root spreads points evenly over the disc's area.
            for (int attempt = 0; attempt < 40; ++attempt) {
                boolean nearTarget = targetArea && attempt < 12;
                Vec3 origin = nearTarget ? targetOrigin : center;
                double angle = boss.m_217043_().m_188500_() * Math.PI * 2.0;
                double distance = Math.sqrt(boss.m_217043_().m_188500_()) * (
                        nearTarget ? targetRadius : range);
                Vec3 point = nearTarget && attempt == 0
                        ? targetOrigin
                        : origin.m_82520_(
                        Math.cos(angle) * distance, 0,
                        Math.sin(angle) * distance);
                double arenaDistance = point.m_82546_(center).m_165925_();
                // Points are rejected within 2 of center (squared distance 4), outside the arena,
                // or too close to a point already used. If all 40 tries fail, the strike is
                // skipped.
                if (arenaDistance < 4.0 || arenaDistance > range * range
                        || points.stream().anyMatch(other -> other.m_82546_(point)
                        .m_165925_() < spacing * spacing)) {
                    continue;
                }
                DelayedLightningEntity lightning = DelayedLightningEntity.spawn(boss, point,
                        minDelay + boss.m_217043_().m_188503_(
                                maxDelay - minDelay + 1), RITUAL_STORM_COLUMN_RADIUS,
                        damage, i < redCount);
                if (lightning != null) {
                    lightning.setStrikeSoundVolumeMultiplier(1.0F);
                    points.add(point);
                    break;
                }
            }
        }
    }

    /**
     * Moves the boss into the release stage, ritual state 2, in which tick() counts releaseTick
     * and fires the waves. Crystals and pending throws are cleared and stun immunity removed.
     */
    private void release() {
        boss.speakBattleLine("ritual_release");
        boss.setRitualState(2);
        boss.setBossPhase(2);
        boss.setPhaseChangeCounter(-1);
        clearCrystals(true);
        clearCounterThrows();
        boss.m_21195_(CEMobEffects.FULL_STUN_IMMUNITY.get());
        AureonPatch patch = patch();
        if (patch != null) {
            patch.playAnimationSynchronized(
                    AureonAnimations.CHARGE_RELEASE_LEFT, 0.0F);
        }

        boss.m_9236_().m_5594_(null, boss.m_20183_(),
                SoundEvents.f_12563_, SoundSource.HOSTILE, 4.0F, 1.0F);
        CEScreenShake.shakeAround(boss, 32, ScreenShakeEffect.of(
                ScreenShakeMode.IMPACT, 3.0F, 60));
    }

    private void spawnReleaseWave() {
        // The multiplier, computed from counter hits against crystalCount, scales both the damage
        // factor and the max-health ratio.
        float multiplier = RitualCombatMath.damageMultiplier(hitCounterSpears.size(),
                crystalCount);
        LightningDamage damage = LightningDamage.fromAttackDamage(boss,
                BossConfig.AUREON.RITUAL_RELEASE_DAMAGE_MULTIPLIER.get() * multiplier,
                BossConfig.AUREON.RITUAL_RELEASE_MAX_HEALTH_RATIO.get()
                        .floatValue() * multiplier);
        float range = RITUAL_RELEASE_RADIUS;
        // Only the first wave adds a silent, visual-only strike at center with no damage.
        if (releasedWaves == 0) {
            DelayedLightningEntity central = DelayedLightningEntity.spawn(
                    boss, center, 0, range, 24.0F,
                    new LightningDamage(0, 0), true);
            if (central != null) {
                central.setVisualOnly(true);
                central.setStrikeSoundVolumeMultiplier(0.0F);
                central.strikeImmediately();
            }
        }
        for (LivingEntity target : boss.m_9236_().m_6443_(
                LivingEntity.class, boss.m_20191_().m_82400_(range),
                this::isReleaseTarget)) {
            // The box query is cubic, so targets are trimmed to a circle of radius 32 around
            // center.
            if (target.m_20182_().m_82557_(center) > range * range) {
                continue;
            }
            DelayedLightningEntity lightning = DelayedLightningEntity.spawn(boss, target.m_20182_(),
                    0, 2.0F, 32.0F, damage, true);
            if (lightning != null) {
                // Every wave strike bypasses dodge and carries both execution tags; strikes on
                // players also get the f_268738_ tag.
                lightning.addDamageTag(EpicFightDamageTypeTags.BYPASS_DODGE);
                lightning.addDamageTag(CEDamageTypeTags.EXECUTION);
                lightning.addDamageTag(CEDamageTypeTags.EXECUTION_FINISHED);
                if (target instanceof Player) {
                    lightning.addDamageTag(DamageTypeTags.f_268738_);
                }
                lightning.setStrikeSoundVolumeMultiplier(1.0F);
                lightning.strikeImmediately();
            }
        }
    }

    /**
     * Release and storm targets exclude the boss, dead entities, allies in either direction,
     * crystals, and players for whom m_7500_() or m_5833_() is true.
     */
    private boolean isReleaseTarget(LivingEntity target) {
        return target != boss && target.m_6084_()
                && !boss.m_7307_(target)
                && !target.m_7307_(boss)
                && !(target instanceof RitualCrystal)
                && !(target instanceof Player player
                && (player.m_7500_() || player.m_5833_()));
    }

    /**
     * Ends the ritual, to state 0 and phase 2. Only an interrupted ritual speaks a line, and only
     * a completed one forces the idle animation after the current behaviour stops.
     */
    private void finish(boolean interrupted) {
        if (interrupted) {
            boss.speakBattleLine("ritual_interrupted");
        }
        boss.setRitualState(0);
        boss.setPhaseChangeCounter(-1);
        boss.setBossPhase(2);
        boss.m_21195_(CEMobEffects.FULL_STUN_IMMUNITY.get());
        clearCrystals(true);
        clearCounterThrows();
        BehaviorUtils.stopCurrentBehavior(boss);
        AureonPatch patch = patch();
        if (!interrupted && patch != null) {
            patch.playAnimationSynchronized(Animations.BIPED_IDLE, 0.1F);
        }
    }

    /**
     * Unlike finish(), it passes false, so redirected mobs are not pointed back at the boss. It
     * resets every counter except ritualId, so crystals and spears from the old ritual stay
     * rejected.
     */
    public void cleanup() {
        boss.setRitualState(0);
        boss.setPhaseChangeCounter(-1);
        boss.m_21195_(CEMobEffects.FULL_STUN_IMMUNITY.get());
        clearCrystals(false);
        clearCounterThrows();
        chargingTicks = 0;
        releasedWaves = 0;
        releaseTick = 0;
        destroyedCrystals = 0;
        elapsed = 0;
        hitCounterSpears.clear();
        allCrystalsDestroyedTick = -1;
        crystalCount = 0;
        duration = 0;
        stamina = 0;
        center = Vec3.f_82478_;
    }

    /**
     * Tracked mobs that are alive in the boss's level get their crystal target cleared. When
     * restoring is allowed, such a mob returns to the boss; this also applies when the mob has no
     * target and its crystal has died. The crystals are then discarded.
     */
    private void clearCrystals(boolean restoreBossTarget) {
        crystalTargets.forEach((mob, previous) -> {
            if (!mob.m_6084_() || mob.m_9236_() != boss.m_9236_()) {
                return;
            }
            LivingEntity target = getAttackTarget(mob, previous.usesAttackMemory());
            boolean restore = restoreBossTarget
                    && canRedirect(mob) && mob.m_6779_(boss);
            // A mob that has since picked some other target keeps it.
            if (target == previous.crystal()
                    || restore && target == null && !previous.crystal().m_6084_()) {
                setAttackTarget(mob, restore ? boss : null, previous.usesAttackMemory());
            }
        });
        crystalTargets.clear();
        crystals.forEach(Entity::m_146870_);
        crystals.clear();
    }

    /**
     * Lifts every thrower's lock and discards spears that were never released; released spears
     * stay in flight.
     */
    private void clearCounterThrows() {
        for (CounterThrow counter : counterThrows) {
            setCounterLock(counter.thrower, false);
            if (counter.spear != null && !counter.spear.isReleased()) {
                counter.spear.m_146870_();
            }
        }
        counterThrows.clear();
    }

    @Nullable
    private AureonPatch patch() {
        return EpicFightCapabilities.getEntityPatch(boss, AureonPatch.class);
    }

    /**
     * Which crystal a mob was sent to, and whether its target lives in brain memory or in the
     * m_5448_ slot.
     */
    private record CrystalTarget(RitualCrystal crystal, boolean usesAttackMemory) {
    }

    /**
     * One pending counter throw. spear stays null until the throw starts, and age counts the
     * active ticks after that.
     */
    private static class CounterThrow {
        private final LivingEntity thrower;
        private final int id;
        private LightningSpearEntity spear;
        private int age;

        private CounterThrow(LivingEntity thrower, int id) {
            this.thrower = thrower;
            this.id = id;
        }
    }
}
