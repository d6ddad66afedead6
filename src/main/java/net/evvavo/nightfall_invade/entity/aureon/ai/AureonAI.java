/*
 * Builds the combat behavior tree for the Aureon boss on top of CECombatBehaviors, and supplies
 * the server-side spawners its behaviors call for lightning strikes, lightning spears, arc balls
 * and lightning clones. createNormal first registers the stun and hurt reactions. It then adds
 * weighted behavior roots in groups, each gated by distance, health ratio, cooldown and
 * canUseNormalBehavior. That check blocks them whenever the Aureon phase-change counter is
 * anything but -1, which leaves the priority-100 ritual root free to take over. The spawners share
 * two geometry helpers, targetDirectionYaw and cloneArcPosition, and they return early on the
 * client or when the target is missing or invalid. The class keeps no mutable state of its own:
 * timing travels as tick delays handed to the spawned entities and as mob effects applied to the
 * boss.
 */
package net.evvavo.nightfall_invade.entity.aureon.ai;

import com.asanginxst.epicfightx.gameassets.animations.AnimationsX;
import com.hm.efn.gameasset.animations.EFNDodgeAnimations;
import com.hm.efn.gameasset.animations.EFNSkillAnimations;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;
import net.evvavo.combat_evolution.ai.CECombatBehaviors;
import net.evvavo.combat_evolution.ai.StaminaStatus;
import net.evvavo.combat_evolution.ai.condition.HealthCheck;
import net.evvavo.combat_evolution.ai.event.BehaviorStartEvent;
import net.evvavo.combat_evolution.ai.event.BlockedEvent;
import net.evvavo.combat_evolution.ai.event.HitEvent;
import net.evvavo.combat_evolution.ai.event.OnHurtEvent;
import net.evvavo.combat_evolution.ai.event.TimeEvent;
import net.evvavo.combat_evolution.ai.params.AnimationParams;
import net.evvavo.combat_evolution.ai.params.PhaseParams;
import net.evvavo.combat_evolution.ai.util.CEParticleUtils;
import net.evvavo.combat_evolution.ai.util.CEPatchUtils;
import net.evvavo.combat_evolution.client.particle.CEParticles;
import net.evvavo.combat_evolution.effect.CEMobEffects;
import net.evvavo.ef_awaken.EFAwaken;
import net.evvavo.ef_awaken.efassets.animations.StraightSwordAnimations;
import net.evvavo.ef_awaken.network.S2CSyncAfterImage;
import net.evvavo.nightfall_invade.assets.animations.AureonAnimations;
import net.evvavo.nightfall_invade.config.boss.BossConfig;
import net.evvavo.nightfall_invade.entity.aureon.Aureon;
import net.evvavo.nightfall_invade.entity.aureon.AureonPatch;
import net.evvavo.nightfall_invade.entity.misc.lightning.ArcBallEntity;
import net.evvavo.nightfall_invade.entity.misc.lightning.DelayedLightningEntity;
import net.evvavo.nightfall_invade.entity.misc.lightning.LightningClone;
import net.evvavo.nightfall_invade.entity.misc.lightning.LightningDamage;
import net.evvavo.nightfall_invade.entity.misc.lightning.LightningSpearEntity;
import net.evvavo.nightfall_invade.sound.NFISounds;
import net.evvavo.nightfall_invade.utils.CombatWarningSound;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.utils.AttackResult;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.gameasset.EpicFightSounds;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.entitypatch.MobPatch;
import yesman.epicfight.world.damagesource.EpicFightDamageTypeTags;
import yesman.epicfight.world.damagesource.StunType;

/**
 * Only static members. Every per-fight value is read from the patch, its target and the Aureon
 * entity at call time, so calls for different bosses share nothing through this class.
 */
public class AureonAI {

    //真空斩闪电位置采样硬上限。
    private static final int VACUUM_LIGHTNING_COUNT = 32;
    /**
     * Maximum horizontal reach of vacuum slice strikes from the attacker.
     * spawnVacuumSliceLightning compares against its square, 576, so a sampled point 25 blocks out
     * is thrown away and resampled.
     */
    private static final double VACUUM_LIGHTNING_RANGE = 24;
    private static final double VACUUM_LIGHTNING_GAP = 1.5D;
    /**
     * Vacuum slice strike delays rise linearly from 24 to 40 ticks across the 32 sample indices,
     * so the strikes land staggered over 16 ticks instead of all at once.
     */
    private static final int VACUUM_LIGHTNING_MIN_DELAY = 24;
    private static final int VACUUM_LIGHTNING_MAX_DELAY = 40;
    /**
     * Passed as the last argument to ArcBallEntity.summonDelayed for every ball of
     * summonArcBallFan.
     */
    private static final double ARC_BALL_HOMING_DISTANCE = 1.5D;
    /**
     * Yaw offset of the outermost balls in summonArcBallFan. A ball with spread 1 or -1 launches
     * 60 degrees to one side of the body yaw, and inner balls proportionally less.
     */
    private static final float ARC_BALL_FAN_ANGLE = 60.0F;
    /**
     * Strike radius for every lightning slash wave. The slash spacing itself comes from the
     * separate diameter value inside summonLightningSlashFan.
     */
    private static final float LIGHTNING_SLASH_RADIUS = 1.1F;
    /**
     * Extra forward gap added to that diameter between slash waves, giving a wave step of about
     * 2.065 blocks.
     */
    private static final double LIGHTNING_SLASH_WAVE_GAP = 0.25D;
    /**
     * Minimum sideways gap between neighbouring strikes in one slash wave. summonLightningSlashFan
     * converts it into an angle at each wave's distance.
     */
    private static final double LIGHTNING_SLASH_LATERAL_GAP = 0.75D;
    /**
     * Half of the slash fan's total 50-degree arc. Waves near the boss fit fewer strikes across
     * this arc than far waves do.
     */
    private static final float LIGHTNING_SLASH_HALF_SPREAD = 25.0F;
    /**
     * Ten waves: the first at 2 blocks and the last at about 20.6 blocks, striking 4 to 40 ticks
     * after the call.
     */
    private static final int LIGHTNING_SLASH_WAVES = 10;
    //真空斩镜像所在扇形的半径与半角。
    private static final double VACUUM_STEP_CLONE_RADIUS = 12.0D;
    /**
     * Half of the arc along which spawnVacuumSliceStepClones spreads its four clones. With the
     * 12-block radius, the ends at +-40 degrees land about 8.2 blocks from the boss (2 * 12 * sin
     * 20).
     */
    private static final float VACUUM_STEP_CLONE_HALF_ARC = 40.0F;
    /**
     * Chase step clones appear one at a time at delay 2 + slot * 8, so two pairs appear at ticks
     * 2, 10, 18 and 26.
     */
    private static final int CHASE_STEP_CLONE_FIRST_DELAY = 2;
    private static final int CHASE_STEP_CLONE_INTERVAL = 8;
    private static final int THUNDER_PUNISHMENT_SPREAD_DELAY = 10;

    /**
     * Returns the builder unbuilt so the caller finishes it. The stun and hurt reactions go in
     * first, then the roots group by group. Every root except the ritual uses priority 1, so among
     * those only weight, cooldown and gating conditions differ.
     */
    public static CECombatBehaviors.Builder<MobPatch<?>> createNormal() {
        var builder = CECombatBehaviors.<MobPatch<?>>builder();
        onHurtBehaviors(builder);
        addLightningColumnBehaviors(builder);
        addCommonBehaviors(builder);
        addPhaseOneBehaviors(builder);
        addPhaseTwoBehaviors(builder);
        addPhaseThreeBehaviors(builder);

        return builder;
    }

    /**
     * Registers the boss's reactions to being hit. Both stun types grant brief stun immunity and
     * may turn into a random dodge step, and a hit taken while no behavior runs can be dodged
     * outright.
     */
    private static void onHurtBehaviors(CECombatBehaviors.Builder<MobPatch<?>> builder) {
        builder.addStunEvent(StunType.SHORT, stunPatch -> {
                    // A stun with no current target is left alone: no immunity and no dodge.
                    if (stunPatch.getTarget() == null) return;
                    // Applied before the dodge roll, so every targeted stun, whether or not a
                    // dodge plays, grants 30 ticks of high stun immunity.
                    applyRecoveryStunImmunity(stunPatch);
                    // Roughly a 30% chance per stun to answer with a dodge step.
                    if (Math.random() <= 0.3) {
                        // Cases 0 to 3 pick the left, right, back and forward steps. A value
                        // matching no case plays nothing, and the stun proceeds as usual.
                        switch (stunPatch.getOriginal().m_9236_().f_46441_.m_216339_(0, 4)) {
                            case 0:
                                stunPatch.playAnimationSynchronized(EFNDodgeAnimations.DODGE_STEP_L, 0.0F);
                                break;
                            case 1:
                                stunPatch.playAnimationSynchronized(EFNDodgeAnimations.DODGE_STEP_R, 0.0F);
                                break;
                            case 2:
                                stunPatch.playAnimationSynchronized(EFNDodgeAnimations.DODGE_STEP_B, 0.0F);
                                break;
                            case 3:
                                stunPatch.playAnimationSynchronized(EFNDodgeAnimations.DODGE_STEP_F, 0.0F);
                        }
                    }
                })
                .addStunEvent(StunType.LONG, stunPatch -> {
                    // Same handling as the short stun: immunity first, then a 30% chance of one of
                    // the four dodge steps.
                    if (stunPatch.getTarget() == null) return;
                    applyRecoveryStunImmunity(stunPatch);
                    if (Math.random() <= 0.3) {
                        switch (stunPatch.getOriginal().m_9236_().f_46441_.m_216339_(0, 4)) {
                            case 0:
                                stunPatch.playAnimationSynchronized(EFNDodgeAnimations.DODGE_STEP_L, 0.0F);
                                break;
                            case 1:
                                stunPatch.playAnimationSynchronized(EFNDodgeAnimations.DODGE_STEP_R, 0.0F);
                                break;
                            case 2:
                                stunPatch.playAnimationSynchronized(EFNDodgeAnimations.DODGE_STEP_B, 0.0F);
                                break;
                            case 3:
                                stunPatch.playAnimationSynchronized(EFNDodgeAnimations.DODGE_STEP_F, 0.0F);
                        }
                    }
                })
                .setNoBehaviorHurt((hurtPatch, hurtSource, hurtResult) -> {
                    // Runs when a hit lands while no behavior is active. The hit is dodged only if
                    // the boss is not stunned, its stamina status is COMMON and a 50% roll passes.
                    // Otherwise the original result goes through unchanged.
                    if (!hurtPatch.isStunned()
                            && CEPatchUtils.getStaminaStatus(hurtPatch) == StaminaStatus.COMMON
                            && Math.random() <= 0.5) {
                        switch (hurtPatch.getOriginal().m_9236_().f_46441_.m_216339_(0, 4)) {
                            case 0:
                                hurtPatch.playAnimationSynchronized(EFNDodgeAnimations.DODGE_STEP_L, 0.0F);
                                break;
                            case 1:
                                hurtPatch.playAnimationSynchronized(EFNDodgeAnimations.DODGE_STEP_R, 0.0F);
                                break;
                            case 2:
                                hurtPatch.playAnimationSynchronized(EFNDodgeAnimations.DODGE_STEP_B, 0.0F);
                                break;
                            case 3:
                                hurtPatch.playAnimationSynchronized(EFNDodgeAnimations.DODGE_STEP_F, 0.0F);
                        }

                        // Reporting MISSED with 0 damage makes the dodge void the hit, rather than
                        // only playing an animation over it.
                        return new AttackResult(AttackResult.ResultType.MISSED, 0.0F);
                    } else {
                        return hurtResult;
                    }
                });
    }

    /**
     * Adds two named roots built around lightning columns: a long-cooldown vacuum slice set and a
     * lightning slash. Both are available only at reduced health.
     */
    private static void addLightningColumnBehaviors(CECombatBehaviors.Builder<MobPatch<?>> builder) {
        // Weight 20 with a 1400-tick cooldown. Targets 0 to 8 blocks away make the boss roll back
        // and then slice. Far targets get the slice directly, with its 32-strike lightning field
        // at 1.0 damage and a 0.25 max-health ratio. At or below half health the slice variant
        // with step clones at half play speed opens from 4 blocks out, overlapping the close range
        // between 4 and 8. The separate slash root, weight 2 and 400 ticks, needs 5 to 16 blocks
        // and 65% health or less.
        builder.newBehaviorRoot(CECombatBehaviors.BehaviorRoot.<MobPatch<?>>builder().rootName("\u96f7\u67f1-\u771f\u7a7a\u65a9")
                        .priority(1).weight(20).maxCooldown(1400)
                        //近战柔化：快翻滚远离
                        .addFirstBehavior(CECombatBehaviors.Behavior.<MobPatch<?>>builder()
                                .custom(AureonAI::canUseNormalBehavior)
                                .withinDistance(0, 8)
                                .health(0.75f, HealthCheck.Comparator.LESS_RATIO_CONTAIN)
                                .animationBehavior(AnimationsX.BIPED_ROLL_BACKWARD, 0.0F)
                                .addNextBehavior(CECombatBehaviors.Behavior.<MobPatch<?>>builder()
                                        .animationBehavior(AureonAnimations.VACUUM_SLICE, new AnimationParams().transitionTime(0.45f).playSpeed(0.75f))
                                        .addTimeEvent(lookAtTarget())
                                        .onBehaviorStart(new BehaviorStartEvent(patch -> spawnVacuumSliceLightning(patch, 1.0F, 0.25F)))
                                        .onBehaviorStart(new BehaviorStartEvent(spawnBypassDodgeParticle(1.75f)), new BehaviorStartEvent(spawnBypassGuardParticle()))
                                        .onBehaviorStart(highStunImmunity(40)))
                                .addNextBehavior(CECombatBehaviors.Behavior.<MobPatch<?>>builder()
                                        .health(0.5f, HealthCheck.Comparator.LESS_RATIO_CONTAIN)
                                        .animationBehavior(AureonAnimations.VACUUM_SLICE, new AnimationParams().transitionTime(0.45f).playSpeed(0.5f))
                                        .addTimeEvent(lookAtTarget())
                                        .onBehaviorStart(AureonAI::spawnVacuumSliceStepClones)
                                        .onBehaviorStart(new BehaviorStartEvent(spawnBypassDodgeParticle(1.75f)), new BehaviorStartEvent(spawnBypassGuardParticle()))
                                        .onBehaviorStart(highStunImmunity(40))))
                        //远距离
                        .addFirstBehavior(CECombatBehaviors.Behavior.<MobPatch<?>>builder()
                                .custom(AureonAI::canUseNormalBehavior)
                                .withinDistance(8, 32)
                                .health(0.75f, HealthCheck.Comparator.LESS_RATIO_CONTAIN)
                                .animationBehavior(AureonAnimations.VACUUM_SLICE, new AnimationParams().transitionTime(0.25f).playSpeed(0.75f))
                                .addTimeEvent(lookAtTarget())
                                .onBehaviorStart(new BehaviorStartEvent(patch -> spawnVacuumSliceLightning(patch, 1.0F, 0.25F)))
                                .onBehaviorStart(new BehaviorStartEvent(spawnBypassDodgeParticle(1.75f)),
                                        new BehaviorStartEvent(spawnBypassGuardParticle()))
                                .onBehaviorStart(highStunImmunity(40)))
                        .addFirstBehavior(CECombatBehaviors.Behavior.<MobPatch<?>>builder()
                                .custom(AureonAI::canUseNormalBehavior)
                                .withinDistance(4, 32)
                                .health(0.5f, HealthCheck.Comparator.LESS_RATIO_CONTAIN)
                                .animationBehavior(AureonAnimations.VACUUM_SLICE, new AnimationParams().transitionTime(0.25f).playSpeed(0.5f))
                                .addTimeEvent(lookAtTarget())
                                .onBehaviorStart(AureonAI::spawnVacuumSliceStepClones)
                                .onBehaviorStart(new BehaviorStartEvent(spawnBypassDodgeParticle(1.75f)),
                                        new BehaviorStartEvent(spawnBypassGuardParticle()))
                                .onBehaviorStart(highStunImmunity(40))))
                .newBehaviorRoot(CECombatBehaviors.BehaviorRoot.<MobPatch<?>>builder().rootName("\u96f7\u67f1-\u65a9\u51fb")
                        .priority(1).weight(2).maxCooldown(400)
                        .addFirstBehavior(CECombatBehaviors.Behavior.<MobPatch<?>>builder()
                                .custom(AureonAI::canUseNormalBehavior)
                                .withinDistance(5, 16)
                                .health(0.65f, HealthCheck.Comparator.LESS_RATIO_CONTAIN)
                                .animationBehavior(AureonAnimations.LIGHTNING_SLASH_ATTACK, new AnimationParams().transitionTime(0.3f))));
    }

    //转阶段计数进行中时不使用普通行为。
    private static boolean canUseNormalBehavior(MobPatch<?> patch) {
        // Non-Aureon users always pass. For an Aureon, -1 is the only counter value that allows
        // normal behaviors, so 0 blocks them just as a positive count does.
        return !(patch.getOriginal() instanceof Aureon aureon) || aureon.getPhaseChangeCounter() == -1;
    }

    /**
     * Roots usable at any health: escapes, dash attacks, the lightning step chase, dodges, and the
     * guard-and-execution counters.
     */
    private static void addCommonBehaviors(CECombatBehaviors.Builder<MobPatch<?>> builder) {
        // The dash attack sets the CE phase to 0 on start, and hit events flip it to 1 on SUCCESS
        // or BLOCKED. Its guard counter follow-up requires phase 1 and resets it to 0, so it plays
        // only after the dash connected or was blocked. Above 75% health, the chase root's close
        // follow-ups are plain bashes. At or below 75% they add heavy lightning fans at 4 and 6.1
        // blocks, which are the first two row distances of a default fan whose row step is 2.1,
        // plus a three-row fan at 1.15.
        builder.newBehaviorRoot(CECombatBehaviors.BehaviorRoot.<MobPatch<?>>builder()
                        .priority(1).weight(5).maxCooldown(400)
                        //太近了，摆脱
                        .addFirstBehavior(CECombatBehaviors.Behavior.<MobPatch<?>>builder()
                                .custom(AureonAI::canUseNormalBehavior)
                                .withinDistance(0, 2)
                                .animationBehavior(AnimationsX.BIPED_ROLL_BACKWARD, 0.0F)
                                .addTimeEvent(lookAtTarget())))
                .newBehaviorRoot(CECombatBehaviors.BehaviorRoot.<MobPatch<?>>builder()
                        .priority(1).weight(2).maxCooldown(400)
                        //突进轻击
                        .addFirstBehavior(CECombatBehaviors.Behavior.<MobPatch<?>>builder()
                                .custom(AureonAI::canUseNormalBehavior)
                                .withinDistance(3, 5)
                                .animationBehavior(StraightSwordAnimations.STRAIGHTSWORD_DASH_LIGHT, new AnimationParams()))
                        //粉碎斩击
                        .addFirstBehavior(CECombatBehaviors.Behavior.<MobPatch<?>>builder()
                                .custom(AureonAI::canUseNormalBehavior)
                                .withinDistance(3, 8)
                                .setPhase(0)
                                .animationBehavior(AureonAnimations.DASH_ATTACK, new AnimationParams())
                                .addHitEvent(new HitEvent(-1, AttackResult.ResultType.SUCCESS, (hitPatch, hitTarget) -> CEPatchUtils.setPhase(hitPatch, 1)))
                                .addHitEvent(new HitEvent(-1, AttackResult.ResultType.BLOCKED, (hitPatch, hitTarget) -> CEPatchUtils.setPhase(hitPatch, 1)))
                                .addNextBehavior(CECombatBehaviors.Behavior.<MobPatch<?>>builder()
                                        .phaseContain(1)
                                        .setPhase(0)
                                        .animationBehavior(StraightSwordAnimations.STRAIGHTSWORD_GUARD_COUNTER, new AnimationParams())
                                )))


                .newBehaviorRoot(CECombatBehaviors.BehaviorRoot.<MobPatch<?>>builder()
                        .rootName("\u77ac\u6b65\u8ffd\u51fb")
                        .priority(1)
                        .weight(6)
                        .maxCooldown(100)

                        .addFirstBehavior(CECombatBehaviors.Behavior.<MobPatch<?>>builder()
                                .custom(AureonAI::canUseNormalBehavior)
                                .withinDistance(8, 32)
                                .animationBehavior(AureonAnimations.LIGHTNING_STEP_CHASE, 0.0F)
                                .onBehaviorStart(AureonAI::faceTarget)
                                .addTimeEvent(lookAtTarget(0.25f))
                                .addNextBehavior(CECombatBehaviors.Behavior.<MobPatch<?>>builder()
                                        .withinDistance(0, 6)
                                        .health(0.75f, HealthCheck.Comparator.GREATER_RATIO)
                                        .animationBehavior(StraightSwordAnimations.STRAIGHTSWORD_DOUBLE_BASH1, new AnimationParams().impactMultiplier(0.5f))
                                        .onBehaviorStart(AureonAI::faceTarget)
                                        .addTimeEvent(lookAtTarget(1)))
                                .addNextBehavior(CECombatBehaviors.Behavior.<MobPatch<?>>builder()
                                        .withinDistance(0, 6)
                                        .health(0.75f, HealthCheck.Comparator.GREATER_RATIO)
                                        .animationBehavior(StraightSwordAnimations.STRAIGHTSWORD_SWEEP_BASH2, new AnimationParams().impactMultiplier(0.5f))
                                        .onBehaviorStart(AureonAI::faceTarget)
                                        .addTimeEvent(lookAtTarget(1)))

                                .addNextBehavior(CECombatBehaviors.Behavior.<MobPatch<?>>builder()
                                        .withinDistance(0, 6)
                                        .health(0.75f, HealthCheck.Comparator.LESS_RATIO_CONTAIN)
                                        .animationBehavior(StraightSwordAnimations.STRAIGHTSWORD_DOUBLE_BASH1, new AnimationParams().impactMultiplier(0.5f))
                                        .onBehaviorStart(AureonAI::faceTarget)
                                        .addTimeEvent(lookAtTarget(1))
                                        .addTimeEvent(new TimeEvent(0.53f, mobPatch -> summonHeavyLightningFan(mobPatch, 1, 4)))
                                        .addTimeEvent(new TimeEvent(0.86f, mobPatch -> summonHeavyLightningFan(mobPatch, 1, 6.1))))

                                .addNextBehavior(CECombatBehaviors.Behavior.<MobPatch<?>>builder()
                                        .withinDistance(0, 6)
                                        .health(0.75f, HealthCheck.Comparator.LESS_RATIO_CONTAIN)
                                        .animationBehavior(StraightSwordAnimations.STRAIGHTSWORD_SWEEP_BASH2, new AnimationParams().impactMultiplier(0.5f))
                                        .onBehaviorStart(AureonAI::faceTarget)
                                        .addTimeEvent(lookAtTarget(1))
                                        .addTimeEvent(new TimeEvent(1.15f, mobPatch -> summonHeavyLightningFan(mobPatch, 3, 4)))))
                )
                .newBehaviorRoot(CECombatBehaviors.BehaviorRoot.<MobPatch<?>>builder()
                        .priority(1).weight(2).maxCooldown(200)
                        //躲一下
                        .addFirstBehavior(CECombatBehaviors.Behavior.<MobPatch<?>>builder()
                                .custom(AureonAI::canUseNormalBehavior)
                                .withinDistance(0, 6)
                                .animationBehavior(AnimationsX.BIPED_ROLL_BACKWARD, 0.0F)
                                .addTimeEvent(lookAtTarget()))
                        .addFirstBehavior(CECombatBehaviors.Behavior.<MobPatch<?>>builder()
                                .custom(AureonAI::canUseNormalBehavior)
                                .withinDistance(0, 6)
                                .animationBehavior(EFNDodgeAnimations.DODGE_STEP_L, 0.0F)
                                .addTimeEvent(lookAtTarget()))
                        .addFirstBehavior(CECombatBehaviors.Behavior.<MobPatch<?>>builder()
                                .custom(AureonAI::canUseNormalBehavior)
                                .withinDistance(0, 6)
                                .animationBehavior(EFNDodgeAnimations.DODGE_STEP_R, 0.0F)
                                .addTimeEvent(lookAtTarget()))
                        .addFirstBehavior(CECombatBehaviors.Behavior.<MobPatch<?>>builder()
                                .custom(AureonAI::canUseNormalBehavior)
                                .withinDistance(0, 6)
                                .animationBehavior(EFNDodgeAnimations.DODGE_STEP_B, 0.0F)
                                .addTimeEvent(lookAtTarget())))
                //处决
                .newBehaviorRoot(CECombatBehaviors.BehaviorRoot.<MobPatch<?>>builder()
                        .priority(1).weight(1).maxCooldown(200)
                        .addFirstBehavior(CECombatBehaviors.Behavior.<MobPatch<?>>builder()
                                .custom(AureonAI::canUseNormalBehavior)
                                .attackLevel(1, 3)
                                .withinDistance(0, 6)
                                .guard(60)
                                .counterType(CECombatBehaviors.CounterType.END)
                                .maxGuardHit(3)
                                .counterAnimation(EFNSkillAnimations.EXECUTION, new AnimationParams().damageMultiplier(1.5f).damageSource(Set.of(EpicFightDamageTypeTags.BYPASS_DODGE)))
                                .onCounterStart(highStunImmunity(20))
                                .onCounterStart(spawnBypassDodgeParticle())
                                .onCounterStart(counterPatch -> {
                                    // Only the execution variant arms the counter lightning, and
                                    // only when the patch is an AureonPatch. The guard counter
                                    // alternative after it arms nothing.
                                    if (counterPatch instanceof AureonPatch aureonPatch) {
                                        aureonPatch.armExecutionCounterLightning();
                                    }
                                }))
                        .addFirstBehavior(CECombatBehaviors.Behavior.<MobPatch<?>>builder()
                                .custom(AureonAI::canUseNormalBehavior)
                                .attackLevel(1, 3)
                                .withinDistance(0, 6)
                                .guard(60)
                                .counterType(CECombatBehaviors.CounterType.END)
                                .maxGuardHit(3)
                                .counterAnimation(StraightSwordAnimations.STRAIGHTSWORD_GUARD_COUNTER, new AnimationParams().damageMultiplier(1.5f))
                                .onCounterStart(highStunImmunity(20))));
    }

    /**
     * Phase-one melee and ranged roots. Several are limited to health above 75%, so they give way
     * to the phase-two sets as health drops.
     */
    private static void addPhaseOneBehaviors(CECombatBehaviors.Builder<MobPatch<?>> builder) {
        // Two deep combo trees. Each step grants 10 ticks of high stun immunity, and continuing
        // autos use zero transition time. Where SQUARE_OFF_HEAVY sets interruptedByLevel(3), its
        // DASH_ATTACK child sets canInterruptParent(true), the same pairing used in phase two. The
        // later roots are single attacks or short pairs with their own cooldowns.
        builder.newBehaviorRoot(CECombatBehaviors.BehaviorRoot.<MobPatch<?>>builder()
                        //普攻默认权重系数为4
                        .priority(1).weight(4).maxCooldown(20)

                        //1.快速连招
                        .addFirstBehavior(CECombatBehaviors.Behavior.<MobPatch<?>>builder()
                                .custom(AureonAI::canUseNormalBehavior)
                                .withinDistance(0, 4)
                                .animationBehavior(StraightSwordAnimations.STRAIGHTSWORD_AUTO1, new AnimationParams().transitionTime(0.25f).playSpeed(1f))
                                .onBehaviorStart(highStunImmunity(10))
                                .addTimeEvent(lookAtTarget(0.25f))
                                //1-1
                                .addNextBehavior(CECombatBehaviors.Behavior.<MobPatch<?>>builder()
                                        .withinDistance(0, 6)
                                        .animationBehavior(StraightSwordAnimations.STRAIGHTSWORD_AUTO2, new AnimationParams().transitionTime(0).playSpeed(1f))
                                        .onBehaviorStart(highStunImmunity(10))
                                        //1-1-1
                                        .addNextBehavior(CECombatBehaviors.Behavior.<MobPatch<?>>builder()
                                                .withinDistance(0, 6)
                                                .animationBehavior(StraightSwordAnimations.STRAIGHTSWORD_DODGE_SLASH1, new AnimationParams().transitionTime(0.1f))
                                                .onBehaviorStart(highStunImmunity(10))
                                                //1-1-1-1
                                                .addNextBehavior(CECombatBehaviors.Behavior.<MobPatch<?>>builder()
                                                        .animationBehavior(AureonAnimations.DASH_ATTACK, new AnimationParams())
                                                        .onBehaviorStart(highStunImmunity(10)))

                                        )
                                        //1-1-2
                                        .addNextBehavior(CECombatBehaviors.Behavior.<MobPatch<?>>builder()
                                                .withinDistance(0, 8)
                                                .animationBehavior(StraightSwordAnimations.STRAIGHTSWORD_AUTO3, new AnimationParams().transitionTime(0).playSpeed(1f))
                                                .onBehaviorStart(highStunImmunity(10))
                                                //1-1-2-1
                                                .addNextBehavior(CECombatBehaviors.Behavior.<MobPatch<?>>builder()
                                                        .withinDistance(0, 8)
                                                        .animationBehavior(StraightSwordAnimations.STRAIGHTSWORD_SWEEP_BASH1, new AnimationParams().playSpeed(1.25f).impactMultiplier(0.5f))
                                                        .onBehaviorStart(highStunImmunity(10))
                                                        //1-1-2-1-1
                                                        .addNextBehavior(CECombatBehaviors.Behavior.<MobPatch<?>>builder()
                                                                .animationBehavior(StraightSwordAnimations.STRAIGHTSWORD_SWEEP_BASH2, new AnimationParams().playSpeed(1.25f).impactMultiplier(0.5f))
                                                                .onBehaviorStart(highStunImmunity(10)))
                                                )
                                                //1-1-2-2
                                                .addNextBehavior(CECombatBehaviors.Behavior.<MobPatch<?>>builder()
                                                        .withinDistance(0, 8)
                                                        .animationBehavior(StraightSwordAnimations.STRAIGHTSWORD_AUTO4, new AnimationParams().transitionTime(0).playSpeed(1f))
                                                        .onBehaviorStart(highStunImmunity(10))
                                                        //1-1-2-2-1
                                                        .addNextBehavior(CECombatBehaviors.Behavior.<MobPatch<?>>builder()
                                                                .withinDistance(0, 8)
                                                                .animationBehavior(StraightSwordAnimations.STRAIGHTSWORD_DOUBLE_BASH1, new AnimationParams().playSpeed(1.25f).impactMultiplier(0.5f))
                                                                .onBehaviorStart(highStunImmunity(10))
                                                                //1-1-2-2-1-1
                                                                .addNextBehavior(CECombatBehaviors.Behavior.<MobPatch<?>>builder()
                                                                        .animationBehavior(StraightSwordAnimations.STRAIGHTSWORD_DOUBLE_BASH2, new AnimationParams().playSpeed(1.25f).impactMultiplier(0.5f))
                                                                        .onBehaviorStart(highStunImmunity(10)))
                                                        )
                                                        //1-1-2-2-2
                                                        .addNextBehavior(CECombatBehaviors.Behavior.<MobPatch<?>>builder()
                                                                .withinDistance(0, 6)
                                                                .animationBehavior(StraightSwordAnimations.STRAIGHTSWORD_DODGE_SLASH2, new AnimationParams().transitionTime(0.25f))
                                                                .onBehaviorStart(highStunImmunity(10))
                                                                //1-1-2-2-2-1
                                                                .addNextBehavior(CECombatBehaviors.Behavior.<MobPatch<?>>builder()
                                                                        .animationBehavior(AureonAnimations.SQUARE_OFF_HEAVY, new AnimationParams().transitionTime(0.25f))
                                                                        .onBehaviorStart(highStunImmunity(10))
                                                                        .onBehaviorStart(spawnBypassDodgeParticle())))
                                                        //1-1-2-2-3
                                                        .addNextBehavior(CECombatBehaviors.Behavior.<MobPatch<?>>builder()
                                                                .withinDistance(0, 8)
                                                                .animationBehavior(StraightSwordAnimations.STRAIGHTSWORD_AUTO5, new AnimationParams().transitionTime(0.1f).playSpeed(1f))
                                                                .onBehaviorStart(highStunImmunity(10)))
                                                ))))
                        //2.重击连招
                        .addFirstBehavior(CECombatBehaviors.Behavior.<MobPatch<?>>builder()
                                .custom(AureonAI::canUseNormalBehavior)
                                .withinDistance(0, 4)
                                .animationBehavior(StraightSwordAnimations.STRAIGHTSWORD_HEAVY_AUTO1, new AnimationParams().transitionTime(0.25f).playSpeed(1f))
                                .onBehaviorStart(highStunImmunity(10))
                                .addTimeEvent(lookAtTarget(0.25f))
                                //2-1
                                .addNextBehavior(CECombatBehaviors.Behavior.<MobPatch<?>>builder()
                                        .withinDistance(0, 6)
                                        .animationBehavior(StraightSwordAnimations.STRAIGHTSWORD_HEAVY_AUTO2, new AnimationParams().transitionTime(0).playSpeed(1.1f))
                                        .onBehaviorStart(highStunImmunity(10))
                                        //2-1-1
                                        .addNextBehavior(CECombatBehaviors.Behavior.<MobPatch<?>>builder()
                                                .withinDistance(0, 8)
                                                .animationBehavior(StraightSwordAnimations.STRAIGHTSWORD_HEAVY_AUTO3, new AnimationParams().transitionTime(0).playSpeed(1.1f))
                                                .onBehaviorStart(highStunImmunity(10))
                                                //2-1-1-1
                                                .addNextBehavior(CECombatBehaviors.Behavior.<MobPatch<?>>builder()
                                                        .withinDistance(0, 6)
                                                        .interruptedByLevel(3)
                                                        .animationBehavior(AureonAnimations.SQUARE_OFF_HEAVY, new AnimationParams().transitionTime(0.25f))
                                                        .onBehaviorStart(highStunImmunity(10))
                                                        .onBehaviorStart(spawnBypassDodgeParticle())
                                                        .addNextBehavior(CECombatBehaviors.Behavior.<MobPatch<?>>builder()
                                                                .canInterruptParent(true)
                                                                .animationBehavior(AureonAnimations.DASH_ATTACK, new AnimationParams())
                                                                .onBehaviorStart(highStunImmunity(10)))
                                                )
                                                //2-1-2
                                                .addNextBehavior(CECombatBehaviors.Behavior.<MobPatch<?>>builder()
                                                        .withinDistance(0, 8)
                                                        .animationBehavior(StraightSwordAnimations.STRAIGHTSWORD_HEAVY_AUTO4, new AnimationParams().transitionTime(0).playSpeed(1.1f))
                                                        .onBehaviorStart(highStunImmunity(10))
                                                        //2-1-2-1
                                                        .addNextBehavior(CECombatBehaviors.Behavior.<MobPatch<?>>builder()
                                                                .withinDistance(0, 4)
                                                                .animationBehavior(StraightSwordAnimations.STRAIGHTSWORD_DODGE_SLASH1, new AnimationParams().transitionTime(0.25f))
                                                                .onBehaviorStart(highStunImmunity(10))
                                                                //2-1-2-1-1
                                                                .addNextBehavior(CECombatBehaviors.Behavior.<MobPatch<?>>builder()
                                                                        .animationBehavior(StraightSwordAnimations.STRAIGHTSWORD_DODGE_PURSUIT, new AnimationParams().transitionTime(0.1f))
                                                                        .onBehaviorStart(highStunImmunity(10))))
                                                        //2-1-2-2
                                                        .addNextBehavior(CECombatBehaviors.Behavior.<MobPatch<?>>builder()
                                                                .withinDistance(0, 8)
                                                                .animationBehavior(StraightSwordAnimations.STRAIGHTSWORD_HEAVY_AUTO5, new AnimationParams().transitionTime(0.1f).playSpeed(1f))
                                                                .onBehaviorStart(highStunImmunity(10)))
                                                )))))
                //3.范围橙圈
                .newBehaviorRoot(CECombatBehaviors.BehaviorRoot.<MobPatch<?>>builder()
                        .priority(1).weight(1).maxCooldown(20)
                        .addFirstBehavior(CECombatBehaviors.Behavior.<MobPatch<?>>builder()
                                .custom(AureonAI::canUseNormalBehavior)
                                .withinDistance(0, 6)
                                .health(0.75f, HealthCheck.Comparator.GREATER_RATIO)
                                .animationBehavior(StraightSwordAnimations.STRAIGHTSWORD_SWEEP_BASH1, new AnimationParams().impactMultiplier(0.5f))
                                .addTimeEvent(lookAtTarget(1))
                                .onBehaviorStart(highStunImmunity(10))
                                .addNextBehavior(CECombatBehaviors.Behavior.<MobPatch<?>>builder()
                                        .withinDistance(0, 6)
                                        .animationBehavior(StraightSwordAnimations.STRAIGHTSWORD_SWEEP_BASH2, new AnimationParams())
                                        .addTimeEvent(lookAtTarget(1))
                                        .onBehaviorStart(highStunImmunity(10))))
                        .addFirstBehavior(CECombatBehaviors.Behavior.<MobPatch<?>>builder()
                                .custom(AureonAI::canUseNormalBehavior)
                                .withinDistance(0, 6)
                                .health(0.75f, HealthCheck.Comparator.GREATER_RATIO)
                                .animationBehavior(StraightSwordAnimations.STRAIGHTSWORD_DOUBLE_BASH1, new AnimationParams().impactMultiplier(0.5f))
                                .addTimeEvent(lookAtTarget(1))
                                .onBehaviorStart(highStunImmunity(10))
                                .addNextBehavior(CECombatBehaviors.Behavior.<MobPatch<?>>builder()
                                        .withinDistance(0, 6)
                                        .animationBehavior(StraightSwordAnimations.STRAIGHTSWORD_DOUBLE_BASH2, new AnimationParams().addPhase(0, new PhaseParams().impactMultiplier(0.5f)))
                                        .addTimeEvent(lookAtTarget(1))
                                        .onBehaviorStart(highStunImmunity(10)))))
                //4.旋转斩击
                .newBehaviorRoot(CECombatBehaviors.BehaviorRoot.<MobPatch<?>>builder()
                        .priority(1).weight(1).maxCooldown(100)
                        .addFirstBehavior(CECombatBehaviors.Behavior.<MobPatch<?>>builder()
                                .custom(AureonAI::canUseNormalBehavior)
                                .withinDistance(0, 6)
                                .animationBehavior(AureonAnimations.SPINNING_SLASH_1, new AnimationParams())
                                .onBehaviorStart(AureonAI::faceTarget)
                                .addTimeEvent(lookAtTarget(0.33f))
                                .onBehaviorStart(highStunImmunity(80))
                                .addNextBehavior(CECombatBehaviors.Behavior.<MobPatch<?>>builder()
                                        .custom(AureonAI::canUseNormalBehavior)
                                        .animationBehavior(AureonAnimations.SPINNING_SLASH_2, new AnimationParams())
                                        .onBehaviorStart(AureonAI::faceTarget)
                                        .addTimeEvent(lookAtTarget(0.2f))
                                        .addTimeEvent(new TimeEvent(0.73f, mobPatch -> {
                                            // Health is checked when this time event fires,
                                            // against 0.65 of m_21233_, not through a health()
                                            // condition, so the result depends on the boss's state
                                            // partway through the second spin. Below that ratio it
                                            // adds a three-row heavy fan starting 4 blocks out.
                                            if (mobPatch.getOriginal().m_21223_() < mobPatch.getOriginal().m_21233_() * 0.65F) {
                                                summonHeavyLightningFan(mobPatch, 3, 4.0);
                                            }
                                        })))
                        ))
                .newBehaviorRoot(CECombatBehaviors.BehaviorRoot.<MobPatch<?>>builder()
                        .priority(1).weight(1).maxCooldown(400)
                        //远程普攻-1 真空斩
                        .addFirstBehavior(CECombatBehaviors.Behavior.<MobPatch<?>>builder()
                                .custom(AureonAI::canUseNormalBehavior)
                                .withinDistance(4, 32)
                                .health(0.75f, HealthCheck.Comparator.GREATER_RATIO)
                                .health(0.9f, HealthCheck.Comparator.LESS_RATIO_CONTAIN)
                                .animationBehavior(AureonAnimations.VACUUM_SLICE, new AnimationParams().transitionTime(0.35f).playSpeed(0.7f))
                                .addTimeEvent(lookAtTarget())
                                .onBehaviorStart(new BehaviorStartEvent(spawnBypassDodgeParticle(1.75f)),
                                        new BehaviorStartEvent(spawnBypassGuardParticle()))
                                .onBehaviorStart(highStunImmunity(40))))
                //远程普攻-2 落雷枪
                .newBehaviorRoot(CECombatBehaviors.BehaviorRoot.<MobPatch<?>>builder()
                        .priority(1).weight(1).maxCooldown(500)
                        .addFirstBehavior(CECombatBehaviors.Behavior.<MobPatch<?>>builder()
                                .custom(AureonAI::canUseNormalBehavior)
                                .withinDistance(0, 6)
                                .health(0.75f, HealthCheck.Comparator.GREATER_RATIO)
                                .health(0.9f, HealthCheck.Comparator.LESS_RATIO_CONTAIN)
                                .animationBehavior(AureonAnimations.LIGHTNING_SPEAR_START_LEFT_1, new AnimationParams().transitionTime(0.35f).playSpeed(0.8f))
                                .addTimeEvent(lookAtTarget())
                                .onBehaviorStart(highStunImmunity(120))
                                .onBehaviorStart(spawnBypassGuardParticle()))
                        .addFirstBehavior(CECombatBehaviors.Behavior.<MobPatch<?>>builder()
                                .custom(AureonAI::canUseNormalBehavior)
                                .withinDistance(6, 24)

                                .health(0.75f, HealthCheck.Comparator.GREATER_RATIO)
                                .health(0.9f, HealthCheck.Comparator.LESS_RATIO_CONTAIN)
                                .animationBehavior(AureonAnimations.LIGHTNING_SPEAR_START_LEFT_2, new AnimationParams().transitionTime(0.35f).playSpeed(0.8f))
                                .addTimeEvent(lookAtTarget())
                                .onBehaviorStart(highStunImmunity(120))
                                .onBehaviorStart(spawnBypassGuardParticle())
                        ))

                //远程普攻-3
                .newBehaviorRoot(CECombatBehaviors.BehaviorRoot.<MobPatch<?>>builder()
                        .priority(1).weight(2).maxCooldown(500)
                        .addFirstBehavior(CECombatBehaviors.Behavior.<MobPatch<?>>builder()
                                .custom(AureonAI::canUseNormalBehavior)
                                .withinDistance(6, 32)
                                .animationBehavior(AureonAnimations.ARC_BALL_CAST_1, new AnimationParams())
                                .addTimeEvent(lookAtTarget(1))
                                .onBehaviorStart(highStunImmunity(20))
                                .addNextBehavior(CECombatBehaviors.Behavior.<MobPatch<?>>builder()
                                        .animationBehavior(AureonAnimations.ARC_BALL_CAST_2, new AnimationParams())
                                        .addTimeEvent(lookAtTarget(1)))
                        ));
    }

    /**
     * Phase-two roots, gated at or below 75% health (85% for the stance). They mix clone steps,
     * spear clones, lightning-fan bashes and the stance spears.
     */
    private static void addPhaseTwoBehaviors(CECombatBehaviors.Builder<MobPatch<?>> builder) {

        // Two chase-step clone pairs, appearing at ticks 2, 10, 18 and 26, open the step. The
        // follow-ups branch into the square-off, dash and dash-light chain or, at or below half
        // health, a priority 2 aerial spear shot. Of the later roots, the spear clone root picks
        // LEFT_1 clones after a roll back and LEFT_2 clones at range, matching the boss's own
        // start animation. The fan bashes use damage 1 and radius 1, so their rows step 2.5 blocks
        // apart.
        builder.newBehaviorRoot(CECombatBehaviors.BehaviorRoot.<MobPatch<?>>builder()
                        .rootName("\u5206\u8eab\u77ac\u6b65\u8fde\u51fb")
                        .priority(1).weight(5).maxCooldown(400)
                        .addFirstBehavior(CECombatBehaviors.Behavior.<MobPatch<?>>builder()
                                .custom(AureonAI::canUseNormalBehavior)
                                .withinDistance(6, 24)
                                .health(0.75f, HealthCheck.Comparator.LESS_RATIO_CONTAIN)
                                .animationBehavior(AureonAnimations.LIGHTNING_STEP, new AnimationParams().transitionTime(2))
                                .onBehaviorStart(AureonAI::faceTarget)
                                .onBehaviorStart(behaviorPatch -> spawnChaseStepClonePairs(behaviorPatch, 2))
                                .onBehaviorStart(spawnBypassDodgeParticle())
                                .addTimeEvent(lookAtTarget(0.25f))
                                .onBehaviorStart(highStunImmunity(40))
                                .addNextBehavior(CECombatBehaviors.Behavior.<MobPatch<?>>builder()
                                        .interruptedByLevel(3)
                                        .health(0.75f, HealthCheck.Comparator.LESS_RATIO_CONTAIN)
                                        .animationBehavior(AureonAnimations.SQUARE_OFF_HEAVY, new AnimationParams())
                                        .addTimeEvent(lookAtTarget(1))
                                        .onBehaviorStart(spawnBypassDodgeParticle())
                                        .onBehaviorStart(highStunImmunity(40))
                                        .addNextBehavior(CECombatBehaviors.Behavior.<MobPatch<?>>builder()
                                                .canInterruptParent(true)
                                                .animationBehavior(AureonAnimations.DASH_ATTACK, new AnimationParams())
                                                .addNextBehavior(CECombatBehaviors.Behavior.<MobPatch<?>>builder()
                                                        .animationBehavior(StraightSwordAnimations.STRAIGHTSWORD_DASH_LIGHT, new AnimationParams())
                                                )))

                                .addNextBehavior(CECombatBehaviors.Behavior.<MobPatch<?>>builder()
                                        .priority(2)
                                        .health(0.5f, HealthCheck.Comparator.LESS_RATIO_CONTAIN)
                                        .animationBehavior(AureonAnimations.LIGHTNING_SPEAR_AERIAL_SHOT, new AnimationParams())
                                        .addTimeEvent(lookAtTarget(1))
                                        .onBehaviorStart(highStunImmunity(80)))))


                .newBehaviorRoot(CECombatBehaviors.BehaviorRoot.<MobPatch<?>>builder()
                        .priority(1).weight(3).maxCooldown(400)
                        .addFirstBehavior(CECombatBehaviors.Behavior.<MobPatch<?>>builder()
                                .custom(AureonAI::canUseNormalBehavior)
                                .withinDistance(0, 6)
                                .health(0.75f, HealthCheck.Comparator.LESS_RATIO_CONTAIN)
                                .animationBehavior(AnimationsX.BIPED_ROLL_BACKWARD, 0.0F)
                                .addNextBehavior(CECombatBehaviors.Behavior.<MobPatch<?>>builder()
                                        .animationBehavior(AureonAnimations.LIGHTNING_SPEAR_START_LEFT_1, new AnimationParams().transitionTime(0.1f).playSpeed(0.85f))
                                        .addTimeEvent(lookAtTarget())
                                        .addTimeEvent(new TimeEvent(0.1f, attackPatch -> spawnLightningSpearClones(attackPatch, false)))
                                        .onBehaviorStart(highStunImmunity(120))
                                        .onBehaviorStart(spawnBypassGuardParticle())
                                ))
                        .addFirstBehavior(CECombatBehaviors.Behavior.<MobPatch<?>>builder()
                                .custom(AureonAI::canUseNormalBehavior)
                                .withinDistance(6, 32)
                                .health(0.75f, HealthCheck.Comparator.LESS_RATIO_CONTAIN)
                                .animationBehavior(AureonAnimations.LIGHTNING_SPEAR_START_LEFT_2, new AnimationParams().transitionTime(0.35f).playSpeed(0.7f))
                                .addTimeEvent(lookAtTarget())
                                .addTimeEvent(new TimeEvent(0.1f, attackPatch -> spawnLightningSpearClones(attackPatch, true)))
                                .onBehaviorStart(highStunImmunity(120))
                                .onBehaviorStart(spawnBypassGuardParticle())))
                .newBehaviorRoot(CECombatBehaviors.BehaviorRoot.<MobPatch<?>>builder()
                        .priority(1).weight(1).maxCooldown(320)
                        .addFirstBehavior(CECombatBehaviors.Behavior.<MobPatch<?>>builder()
                                .custom(AureonAI::canUseNormalBehavior)
                                .withinDistance(0, 6)
                                .health(0.75f, HealthCheck.Comparator.LESS_RATIO_CONTAIN)
                                .animationBehavior(StraightSwordAnimations.STRAIGHTSWORD_SWEEP_BASH1, new AnimationParams().impactMultiplier(0.5f))
                                .onBehaviorStart(highStunImmunity(40))
                                .addTimeEvent(lookAtTarget(1))
                                .addTimeEvent(new TimeEvent(0.85f, mobPatch -> summonHeavyLightningFan(mobPatch, 3, 3, 1, 1)))
                                .addNextBehavior(CECombatBehaviors.Behavior.<MobPatch<?>>builder()
                                        .withinDistance(0, 6)
                                        .animationBehavior(StraightSwordAnimations.STRAIGHTSWORD_SWEEP_BASH2, new AnimationParams())
                                        .onBehaviorStart(highStunImmunity(40))
                                        .addTimeEvent(lookAtTarget(1))
                                        .addTimeEvent(new TimeEvent(1.15f, mobPatch -> summonHeavyLightningFan(mobPatch, 4, 3, 1, 1)))))
                        .addFirstBehavior(CECombatBehaviors.Behavior.<MobPatch<?>>builder()
                                .custom(AureonAI::canUseNormalBehavior)
                                .withinDistance(0, 6)
                                .health(0.75f, HealthCheck.Comparator.LESS_RATIO_CONTAIN)
                                .animationBehavior(StraightSwordAnimations.STRAIGHTSWORD_DOUBLE_BASH1, new AnimationParams().addPhase(0, new PhaseParams().impactMultiplier(0.5f)))
                                .onBehaviorStart(highStunImmunity(40))
                                .addTimeEvent(lookAtTarget(1))
                                .addTimeEvent(new TimeEvent(0.53f, mobPatch -> summonHeavyLightningFan(mobPatch, 1, 4)))
                                .addTimeEvent(new TimeEvent(0.86f, mobPatch -> summonHeavyLightningFan(mobPatch, 1, 6.1)))
                                .addNextBehavior(CECombatBehaviors.Behavior.<MobPatch<?>>builder()
                                        .withinDistance(0, 6)
                                        .animationBehavior(StraightSwordAnimations.STRAIGHTSWORD_DOUBLE_BASH2, new AnimationParams().addPhase(0, new PhaseParams().impactMultiplier(0.5f)))
                                        .onBehaviorStart(highStunImmunity(40))
                                        .addTimeEvent(lookAtTarget(1))
                                        .addTimeEvent(new TimeEvent(1.16f, mobPatch -> summonHeavyLightningFan(mobPatch, 2, 4)))
                                        .addTimeEvent(new TimeEvent(1.5f, mobPatch -> summonHeavyLightningFan(mobPatch, 2, 8.2)))))
                )

                //架势
                .newBehaviorRoot(CECombatBehaviors.BehaviorRoot.<MobPatch<?>>builder()
                        .priority(1).weight(4).maxCooldown(200)
                        .addFirstBehavior(CECombatBehaviors.Behavior.<MobPatch<?>>builder()
                                .custom(AureonAI::canUseNormalBehavior)
                                .withinDistance(4, 22)
                                .health(0.85f, HealthCheck.Comparator.LESS_RATIO_CONTAIN)
                                .animationBehavior(AureonAnimations.SQUARE_OFF_ON, new AnimationParams())
                                .onBehaviorStart(highStunImmunity(80))
                                .onBehaviorStart(spawnBypassDodgeParticle())
                                .onBehaviorStart(AureonAI::spawnStanceSpears)
                                .addNextBehavior(CECombatBehaviors.Behavior.<MobPatch<?>>builder()
                                        .animationBehavior(AureonAnimations.SQUARE_OFF_HEAVY, new AnimationParams())
                                        .addTimeEvent(lookAtTarget(0.4f))))
                );
    }

    /**
     * The phase-transition ritual plus the low-health roots: doubled lightning steps, the
     * step-chase spear clone combo, stomp spears and the thunder punishment.
     */
    private static void addPhaseThreeBehaviors(CECombatBehaviors.Builder<MobPatch<?>> builder) {
        // Priority 100 and no canUseNormalBehavior check, so this is the path left open while the
        // phase-change counter is positive. It also requires boss phase 1 and no ritual already
        // running, and it starts the ritual as the charge animation begins.
        builder.newBehaviorRoot(CECombatBehaviors.BehaviorRoot.<MobPatch<?>>builder()
                        .rootName("\u8f6c\u9636\u6bb5\u4eea\u5f0f")
                        .priority(100)
                        .addFirstBehavior(CECombatBehaviors.Behavior.<MobPatch<?>>builder()
                                .custom(patch -> patch instanceof AureonPatch aureonPatch
                                        && aureonPatch.getOriginal().getBossPhase() == 1
                                        && aureonPatch.getOriginal().getPhaseChangeCounter() > 0
                                        && !aureonPatch.getOriginal().isRitualActive())
                                .animationBehavior(AureonAnimations.CHARGE_START_LEFT, new AnimationParams())
                                .onBehaviorStart(behaviorPatch -> {
                                    // The cast holds because the condition passes only for an
                                    // AureonPatch, whose original it has already read as an
                                    // Aureon.
                                    Aureon original = (Aureon) behaviorPatch.getOriginal();
                                    original.getRitual().begin();
                                })));

        // Two lightning steps in a row, each spawning a non-tracking clone pair at +-35 degrees,
        // then a 50% chance of an aerial spear shot. A weight 2 alternative goes straight to the
        // aerial shot after the first step. The following 300-tick root has no
        // canUseNormalBehavior check, so only its distance, health and cooldown gate it. The stomp
        // root's spear time is read from the STOMP asset while the builder is assembled, so that
        // asset's phase data must be available when createNormal runs.
        builder.newBehaviorRoot(CECombatBehaviors.BehaviorRoot.<MobPatch<?>>builder()
                        .priority(1).weight(5).maxCooldown(400)
                        .addFirstBehavior(CECombatBehaviors.Behavior.<MobPatch<?>>builder()
                                .custom(AureonAI::canUseNormalBehavior)
                                .withinDistance(6, 24)
                                .health(0.5f, HealthCheck.Comparator.LESS_RATIO_CONTAIN)
                                .animationBehavior(AureonAnimations.LIGHTNING_STEP, 0.0F)
                                .onBehaviorStart(highStunImmunity(80))
                                .onBehaviorStart(AureonAI::faceTarget)
                                .onBehaviorStart(behaviorPatch -> spawnLightningStepPair(behaviorPatch, false))
                                .addTimeEvent(lookAtTarget(0.25f))
                                .addNextBehavior(CECombatBehaviors.Behavior.<MobPatch<?>>builder()
                                        .custom(AureonAI::canUseNormalBehavior)
                                        .animationBehavior(AureonAnimations.LIGHTNING_STEP, 0.0F)
                                        .onBehaviorStart(AureonAI::faceTarget)
                                        .onBehaviorStart(behaviorPatch -> spawnLightningStepPair(behaviorPatch, false))
                                        .addTimeEvent(lookAtTarget(0.25f))
                                        .addNextBehavior(CECombatBehaviors.Behavior.<MobPatch<?>>builder()
                                                .randomChance(0.5f)
                                                .animationBehavior(AureonAnimations.LIGHTNING_SPEAR_AERIAL_SHOT, new AnimationParams())
                                                .onBehaviorStart(highStunImmunity(80))
                                                .addTimeEvent(lookAtTarget(1)))

                                )
                                .addNextBehavior(CECombatBehaviors.Behavior.<MobPatch<?>>builder()
                                        .weight(2)
                                        .animationBehavior(AureonAnimations.LIGHTNING_SPEAR_AERIAL_SHOT, new AnimationParams())
                                        .onBehaviorStart(highStunImmunity(80))
                                        .addTimeEvent(lookAtTarget(1)))))

                .newBehaviorRoot(CECombatBehaviors.BehaviorRoot.<MobPatch<?>>builder()
                        .priority(1).weight(5).maxCooldown(300)
                        .addFirstBehavior(CECombatBehaviors.Behavior.<MobPatch<?>>builder()
                                .withinDistance(6, 18)
                                .health(0.5f, HealthCheck.Comparator.LESS_RATIO_CONTAIN)
                                .interruptedByTime(20f / 12, 28f / 12)
                                .animationBehavior(AureonAnimations.LIGHTNING_STEP, new AnimationParams().transitionTime(1f).impactMultiplier(3.5f))
                                .addTimeEvent(lookAtTarget(0.25f))
                                .onBehaviorStart(highStunImmunity(180), spawnBypassDodgeParticle())
                                .onBehaviorStart(behaviorPatch -> spawnChaseStepClonePairs(behaviorPatch, 1))
                                .addNextBehavior(CECombatBehaviors.Behavior.<MobPatch<?>>builder()
                                        .animationBehavior(AureonAnimations.LIGHTNING_STEP_CHASE, new AnimationParams().transitionTime(2.25f).impactMultiplier(0.5f))
                                        .onBehaviorStart(AureonAI::faceTarget, AureonAI::spawnChaseSpearCloneCombo)
                                        .onBehaviorStart(highStunImmunity(80), spawnBypassDodgeParticle())
                                        .addTimeEvent(lookAtTarget(0.25f))
                                        .addBlockedEvent(new BlockedEvent(true, (blockedPatch, entityPatch) -> {
                                            // A blocked chase step punishes the boss itself: it
                                            // plays the neutralize sound and the boss's own
                                            // neutralized animation.
                                            blockedPatch.playSound(EpicFightSounds.NEUTRALIZE_MOBS.get(), 1.0F, 0.0F, 0.0F);
                                            blockedPatch.playAnimationSynchronized(Animations.BIPED_COMMON_NEUTRALIZED, 0.0F);
                                        })))))
                .newBehaviorRoot(CECombatBehaviors.BehaviorRoot.<MobPatch<?>>builder()
                        .priority(1).weight(2).maxCooldown(500)
                        .addFirstBehavior(CECombatBehaviors.Behavior.<MobPatch<?>>builder()
                                .custom(AureonAI::canUseNormalBehavior)
                                .withinDistance(8, 32)
                                .health(0.5f, HealthCheck.Comparator.LESS_RATIO_CONTAIN)
                                .animationBehavior(EFNSkillAnimations.STOMP, new AnimationParams().transitionTime(0.25f).playSpeed(0.75f))
                                .onBehaviorStart(highStunImmunity(80))
                                .addTimeEvent(new TimeEvent(EFNSkillAnimations.STOMP.get().getPhaseByTime(0).preDelay, AureonAI::spawnStompSpears))
                                .addNextBehavior(CECombatBehaviors.Behavior.<MobPatch<?>>builder()
                                        .animationBehavior(AureonAnimations.VACUUM_SLICE, new AnimationParams().transitionTime(1).playSpeed(0.7f))
                                        .addTimeEvent(lookAtTarget())
                                        .onBehaviorStart(new BehaviorStartEvent(spawnBypassDodgeParticle(1.75f)),
                                                new BehaviorStartEvent(spawnBypassGuardParticle()))
                                        .onBehaviorStart(highStunImmunity(40))))
        );

        // The heaviest phase-three root: weight 10, a 1400-tick cooldown, and only at or below 35%
        // health within 10 blocks.
        builder.newBehaviorRoot(CECombatBehaviors.BehaviorRoot.<MobPatch<?>>builder()
                        .priority(1).weight(10).maxCooldown(1400)
                        .addFirstBehavior(CECombatBehaviors.Behavior.<MobPatch<?>>builder()
                                .custom(AureonAI::canUseNormalBehavior)
                                .withinDistance(0, 10)
                                .health(0.35f, HealthCheck.Comparator.LESS_RATIO_CONTAIN)
                                .animationBehavior(AureonAnimations.THUNDER_PUNISHMENT, 0.0F)
                                .addTimeEvent(lookAtTarget(1))
                                .onBehaviorStart(highStunImmunity(80))));
    }

    /**
     * Fires pairs of spears from both sides of the boss toward the target. Each pair sits further
     * out and higher than the last, launches intervalTicks after it, and never fires before tick
     * 3. Example with animationDelayTicks 0 and intervalTicks 6: pair 0 sits at +-2 blocks, 0.5
     * up, and launches at tick 3; pair 1 at +-2.85, 0.9 up, at tick 9; pair 2 at +-3.7, 1.3 up, at
     * tick 15.
     */
    public static void summonAerialSpearPairs(LivingEntityPatch<?> patch, int pairCount, int animationDelayTicks, int intervalTicks) {
        LivingEntity attacker = patch.getOriginal();
        LivingEntity target = patch.getTarget();
        // Bails out on the client, when the boss is not m_6084_, or when the target is null, not
        // m_6084_, m_213877_, or in another level.
        if (attacker.m_9236_().f_46443_ || !attacker.m_6084_()
                || target == null || !target.m_6084_() || target.m_213877_() || target.m_9236_() != attacker.m_9236_()) {
            return;
        }
        // The sideways axis comes from the direction to the target, not the body yaw, so the pairs
        // flank the line to the target even while the boss is turning.
        float yaw = targetDirectionYaw(patch);
        Vec3 side = Vec3.m_82498_(0.0F, yaw + 90.0F);
        Vec3 origin = attacker.m_146892_().m_82520_(0.0D, 0.5D, 0.0D);
        // One damage value computed up front is shared by every spear of the volley.
        LightningDamage damage = lightningSpearDamage(patch, false);
        //首对飞枪至少延迟3 tick发射。
        int firstLaunchDelay = Math.max(animationDelayTicks, 3);
        for (int pair = 0; pair < pairCount; pair++) {
            for (int sideSign : new int[]{-1, 1}) {
                // sideSign -1 and 1 mirror each pair, and both spears of a pair share one launch
                // delay.
                Vec3 spawnPosition = origin.m_82549_(side.m_82490_(sideSign * (2.0D + pair * 0.85D))).m_82520_(0.0D, pair * 0.4D, 0.0D);
                LightningSpearEntity.summonDelayed(attacker, target, spawnPosition,
                        firstLaunchDelay + pair * intervalTicks, false, damage);
            }
        }
    }

    /**
     * Rings count spears around a point 3 blocks above m_146892_ at radius 3, launching one every
     * intervalTicks after delayTicks. With count 4, delayTicks 20 and intervalTicks 5, the spears
     * sit a quarter turn apart and launch at ticks 20, 25, 30 and 35.
     */
    public static void summonThunderPunishmentSpears(LivingEntityPatch<?> patch, int count, int delayTicks, int intervalTicks) {
        LivingEntity attacker = patch.getOriginal();
        LivingEntity target = patch.getTarget();
        if (attacker.m_9236_().f_46443_ || target == null || !target.m_6084_() || target.m_9236_() != attacker.m_9236_()) {
            return;
        }
        Vec3 center = attacker.m_146892_().m_82520_(0.0D, 3.0D, 0.0D);
        // The ring's starting angle is the body yaw in radians, fed straight into cos and sin.
        // Spear 0 sits at that angle, and the rest step evenly around the circle.
        double yaw = Math.toRadians(patch.getYRot());
        LightningDamage damage = lightningSpearDamage(patch, false);
        for (int i = 0; i < count; i++) {
            // Spear i sits i / count of a full turn past the start. Math.max keeps the divisor at
            // least 1.
            double angle = yaw + Math.PI * 2.0D * i / Math.max(1, count);
            Vec3 position = center.m_82520_(Math.cos(angle) * 3.0D, 0.0D, Math.sin(angle) * 3.0D);
            LightningSpearEntity.summonDelayed(attacker, target, position,
                    delayTicks + i * intervalTicks, false, damage);
        }
    }

    /**
     * Strikes up to ten nearby non-allied living entities with red lightning that follows each one
     * until it strikes. Each impact then spreads two rings of small red lightning.
     */
    public static void spawnThunderPunishmentLightning(LivingEntityPatch<?> patch, float radius, int delayTicks,
                                                       float damageMultiplier, float maxHealthRatio) {
        LivingEntity owner = patch.getOriginal();
        // Server only: it needs a living owner in a ServerLevel, because it scans that level's
        // m_8583_ list.
        if (owner.m_9236_().f_46443_ || !owner.m_6084_() || !(owner.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        List<LivingEntity> nearby = new ArrayList<>();
        TargetingConditions conditions = TargetingConditions.m_148352_().m_26883_(owner.m_21133_(Attributes.f_22277_))
                .m_148355_().m_26893_();
        // Keeps living entities other than the owner that are m_6084_, fail both m_7307_ checks in
        // either direction, and pass conditions, which hold them within the owner's follow range.
        for (Entity entity : level.m_8583_()) {
            if (entity instanceof LivingEntity living && living != owner && living.m_6084_()
                    && !owner.m_7307_(living) && !living.m_7307_(owner)
                    && conditions.m_26885_(owner, living)) {
                nearby.add(living);
            }
        }
        // The current target gets key -1, below any squared distance, so it sorts first whenever
        // it passed the filter above. Everyone else is ordered nearest first.
        nearby.sort(Comparator.comparingDouble(living ->
                living == patch.getTarget() ? -1.0D : owner.m_20280_(living)));
        // One spread damage, 0.5 of attack damage with no max-health part, is shared by every
        // after-strike ring.
        LightningDamage spreadDamage = LightningDamage.fromAttackDamage(owner, 0.5D, 0.0F);
        // Only the first ten of the sorted list are struck. A null spawn skips the setup for that
        // entity but still uses one of the ten slots.
        for (int i = 0; i < Math.min(10, nearby.size()); i++) {
            DelayedLightningEntity lightning = spawnRedLightning(patch, nearby.get(i).m_20182_(),
                    delayTicks, radius, damageMultiplier, maxHealthRatio);
            if (lightning != null) {
                // Each main strike plays at full volume, unlike the ring strikes, which keep only
                // one audible strike per ring.
                lightning.setStrikeSoundVolumeMultiplier(1.0F);
                // The followed entity is passed with 5. The after-strike hook runs at the impact
                // point and spawns rings that strike 10 and 16 ticks after they appear.
                lightning.followTargetUntilStrike(nearby.get(i), 5);
                //落雷后在落点周围扩散红色小雷环。
                lightning.setAfterStrike(impact -> spawnSmallLightningWaves(owner, impact, 10, spreadDamage, true));
            }
        }
    }

    /**
     * Spawns non-red small lightning around the boss's own position: an inner ring at tick 4 and
     * an outer ring at tick 10, both at 0.6 of attack damage.
     */
    public static void spawnExecutionCounterLightning(Aureon owner) {
        //处决反击专属的小型连环落雷。
        LightningDamage damage = LightningDamage.fromAttackDamage(owner, 0.6F, 0.0F);
        spawnSmallLightningWaves(owner, owner.m_20182_(), 4, damage, false);
    }

    /**
     * Two concentric rings six ticks apart: four strikes at radius 3 and six at radius 5, with the
     * outer ring turned by 30 degrees. With firstDelay 10, the strikes land at ticks 10 and 16.
     */
    private static void spawnSmallLightningWaves(LivingEntity owner, Vec3 center, int firstDelay,
                                                 LightningDamage damage, boolean redLightning) {
        spawnSmallLightningRing(owner, center, firstDelay, 3.0D, 4, 0.0D, damage, redLightning);
        spawnSmallLightningRing(owner, center, firstDelay + 6, 5.0D, 6, Math.PI / 6.0D, damage, redLightning);
    }

    /**
     * Places count strikes evenly on a circle around center, starting at angleOffset radians. Red
     * rings also get a red damage multiplier of 1.
     */
    private static void spawnSmallLightningRing(LivingEntity owner, Vec3 center, int delay, double radius,
                                                int count, double angleOffset, LightningDamage damage, boolean redLightning) {
        DelayedLightningEntity soundSource = null;
        for (int i = 0; i < count; i++) {
            // These are plain cos/sin angles, not yaw. With count 4 and offset 0, the strikes sit
            // at +x, +z, -x and -z.
            double angle = angleOffset + Math.PI * 2.0D * i / count;
            Vec3 position = center.m_82520_(Math.cos(angle) * radius, 0.0D, Math.sin(angle) * radius);
            // 0.75 sits in the argument position where summonLightningLines passes its strike
            // radius.
            DelayedLightningEntity lightning = DelayedLightningEntity.spawn(owner, position, delay, 0.75F, 8.0F,
                    damage, redLightning);
            if (lightning != null) {
                if (redLightning) {
                    lightning.setRedDamageMultiplier(1.0F);
                }
                //后续雷只作为静音视觉；每个波次只保留一个合并音效点。
                lightning.setStrikeSoundVolumeMultiplier(soundSource == null ? 0.65F : 0.0F);
                // The first strike that actually spawned becomes the ring's sound source at 0.65
                // volume. A failed spawn does not take the slot.
                if (soundSource == null) {
                    soundSource = lightning;
                }
            }
        }
    }

    /**
     * Three pairs of spears stacked above the boss, each pair split across its two sides. Launches
     * alternate sides every 8 ticks from tick 40 to tick 80 (40, 48, 56, 64, 72, 80). Side offsets
     * are 1, 2.25 and 3.5 blocks, and heights are 3, 3.35 and 3.7 above m_146892_.
     */
    private static void spawnStompSpears(MobPatch<?> patch) {
        LivingEntity attacker = patch.getOriginal();
        LivingEntity target = patch.getTarget();
        if (attacker.m_9236_().f_46443_ || target == null || !target.m_6084_()
                || target.m_213877_() || target.m_9236_() != attacker.m_9236_()) {
            return;
        }
        double yaw = Math.toRadians(patch.getYRot());
        // (cos yaw, 0, sin yaw) is perpendicular to (-sin yaw, 0, cos yaw), the facing direction
        // used in summonLightningLines, so this is a unit sideways axis for the body yaw.
        Vec3 side = new Vec3(Math.cos(yaw), 0.0D, Math.sin(yaw));
        LightningDamage damage = lightningSpearDamage(patch, false);
        for (int pair = 0; pair < 3; pair++) {
            Vec3 top = attacker.m_146892_().m_82520_(0.0D, 3.0D + pair * 0.35D, 0.0D);
            Vec3 offset = side.m_82490_(1.0D + pair * 1.25D);
            //每对的两支飞枪分列两侧，相隔8 tick发射。
            int delay = 40 + pair * 16;
            LightningSpearEntity.summonDelayed(attacker, target, top.m_82549_(offset), delay, false, damage);
            LightningSpearEntity.summonDelayed(attacker, target, top.m_82546_(offset), delay + 8, false, damage);
        }
    }

    /**
     * Three spears in a row along the boss's sideways axis: the middle one 3 blocks above
     * m_146892_, the outer ones 2.5 up and 3 blocks to either side, all launching together after
     * 60 ticks. Its early return checks only for the client side and for a missing or non-m_6084_
     * target.
     */
    private static void spawnStanceSpears(MobPatch<?> patch) {
        LivingEntity attacker = patch.getOriginal();
        LivingEntity target = patch.getTarget();
        if (attacker.m_9236_().f_46443_ || target == null || !target.m_6084_()) {
            return;
        }
        double yaw = Math.toRadians(patch.getYRot());
        Vec3 side = new Vec3(Math.cos(yaw), 0.0D, Math.sin(yaw));
        LightningDamage damage = lightningSpearDamage(patch, false);
        for (int i = -1; i <= 1; i++) {
            Vec3 position = attacker.m_146892_()
                    .m_82520_(0.0D, i == 0 ? 3.0D : 2.5D, 0.0D)
                    .m_82549_(side.m_82490_(i * 3.0D));
            LightningSpearEntity.summonDelayed(attacker, target, position, 60, false, damage);
        }
    }

    /**
     * Summons two clones 4 blocks to either side of the boss along its body-yaw sideways axis.
     * Each plays the spear start the boss uses: LEFT_2 when called with true, LEFT_1 otherwise.
     * The final argument 50 is the value spawnLightningStepPair calls duration.
     */
    private static void spawnLightningSpearClones(MobPatch<?> patch, boolean chargedRitualSpearStart) {
        LivingEntity summoner = patch.getOriginal();
        LivingEntity target = patch.getTarget();
        if (summoner.m_9236_().f_46443_ || target == null || !target.m_6084_()
                || target.m_213877_() || target.m_9236_() != summoner.m_9236_()) {
            return;
        }
        double yaw = Math.toRadians(patch.getYRot());
        Vec3 side = new Vec3(Math.cos(yaw) * 4.0D, 0.0D, Math.sin(yaw) * 4.0D);
        var cloneStartAnimation = chargedRitualSpearStart
                ? AureonAnimations.LIGHTNING_SPEAR_START_LEFT_2
                : AureonAnimations.LIGHTNING_SPEAR_START_LEFT_1;
        LightningClone.summon(summoner, target, summoner.m_20182_().m_82549_(side), cloneStartAnimation, 50);
        LightningClone.summon(summoner, target, summoner.m_20182_().m_82546_(side), cloneStartAnimation, 50);
    }

    /**
     * Called when the chase step follow-up starts. It grants 30 ticks of the bypass-dodge effect
     * and adds one pair of chase step clones. It then puts a spear-throwing clone on each side of
     * the line to the target, at +-10 degrees on the 12-block clone arc, about 2.1 blocks from the
     * boss (2 * 12 * sin 5).
     */
    private static void spawnChaseSpearCloneCombo(MobPatch<?> patch) {
        LivingEntity summoner = patch.getOriginal();
        if (!(summoner.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        LivingEntity target = patch.getTarget();
        if (!summoner.m_6084_() || target == null || !target.m_6084_() || target.m_213877_() || target.m_9236_() != level) {
            return;
        }
        summoner.m_7292_(new MobEffectInstance(CEMobEffects.BYPASS_DODGE_EFFECT.get(), 30, 0, false, false, false));
        spawnChaseStepClonePairs(patch, 1);
        float yaw = targetDirectionYaw(patch);
        //在目标方向两侧各召唤一个持枪镜像。
        for (int side : new int[]{-1, 1}) {
            // findGround may find nothing. That side is then skipped, and the other side still
            // spawns.
            Vec3 groundPosition = DelayedLightningEntity.findGround(level, cloneArcPosition(summoner.m_20182_(), yaw, VACUUM_STEP_CLONE_RADIUS, side * 10.0F));
            if (groundPosition == null) {
                continue;
            }
            LightningClone.summon(summoner, target, groundPosition, AureonAnimations.LIGHTNING_SPEAR_START_LEFT_2, 50);
        }
    }

    /**
     * Places two LIGHTNING_STEP clones on the 12-block arc at +-35 degrees from the target
     * direction, about 7.2 blocks from the boss. They appear after 10 ticks with duration 50. The
     * chasing flag goes straight to setTrackStepTarget, and the callers here pass false.
     */
    private static void spawnLightningStepPair(MobPatch<?> patch, boolean chasing) {
        LivingEntity summoner = patch.getOriginal();
        if (!(summoner.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        LivingEntity target = patch.getTarget();
        if (target == null || !target.m_6084_() || target.m_213877_() || target.m_9236_() != level) {
            return;
        }
        float yaw = targetDirectionYaw(patch);
        int duration = 50;
        for (int side : new int[]{-1, 1}) {
            Vec3 position = cloneArcPosition(summoner.m_20182_(), yaw, VACUUM_STEP_CLONE_RADIUS, side * 35.0F);
            Vec3 groundPosition = DelayedLightningEntity.findGround(level, position);
            if (groundPosition == null) {
                continue;
            }
            LightningClone clone = LightningClone.summonDelayed(summoner, target,
                    groundPosition, AureonAnimations.LIGHTNING_STEP, duration, null, 10);
            if (clone != null) {
                clone.setTrackStepTarget(chasing);
            }
        }
    }

    /**
     * Converts the chase animation's transition time plus total time from seconds to ticks at 20
     * per second, rounding up. For example, 1.55 s gives 31 ticks.
     */
    private static int chaseStepCloneDurationTicks() {
        AttackAnimation step = AureonAnimations.LIGHTNING_STEP_CHASE.get();
        return (int) Math.ceil((step.getTransitionTime() + step.getTotalTime()) * 20.0);
    }

    /**
     * Spawns pairCount clone pairs on the 12-block arc, one clone every 8 ticks, and covers the
     * whole sequence with the bypass-dodge effect.
     */
    private static void spawnChaseStepClonePairs(MobPatch<?> patch, int pairCount) {
        // Zero or negative counts stop here, before lastDelay could go negative and shorten the
        // effect below.
        if (pairCount <= 0) {
            return;
        }
        LivingEntity summoner = patch.getOriginal();
        if (!(summoner.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        LivingEntity target = patch.getTarget();
        if (!summoner.m_6084_() || target == null || !target.m_6084_() || target.m_213877_() || target.m_9236_() != level) {
            return;
        }
        float yaw = targetDirectionYaw(patch);
        int duration = chaseStepCloneDurationTicks();
        // Delay of the last clone: with 2 pairs it is 2 + 3 * 8 = 26 ticks.
        int lastDelay = CHASE_STEP_CLONE_FIRST_DELAY
                + (pairCount * 2 - 1) * CHASE_STEP_CLONE_INTERVAL;
        // The effect length, lastDelay + duration + 1, equals the lifetime value given to the last
        // clone. It is applied before placement, so it is granted even if findGround fails for
        // every slot.
        summoner.m_7292_(new MobEffectInstance(CEMobEffects.BYPASS_DODGE_EFFECT.get(),
                lastDelay + duration + 1, 0, false, false, false));
        for (int pair = 0; pair < pairCount; pair++) {
            for (int side = 0; side < 2; side++) {
                // Pair 0 stands at +-20 degrees, about 4.2 blocks from the boss, and pair 1 at
                // +-35 degrees, about 7.2 blocks. The negative side of each pair comes first.
                float offset = (20.0F + pair * 15.0F) * (side == 0 ? -1.0F : 1.0F);
                Vec3 position = cloneArcPosition(summoner.m_20182_(), yaw,
                        VACUUM_STEP_CLONE_RADIUS, offset);
                Vec3 groundPosition = DelayedLightningEntity.findGround(level, position);
                if (groundPosition == null) {
                    continue;
                }
                // Slot order is pair * 2 + side, so the delays run 2, 10, 18 and 26, alternating
                // sides.
                int delay = CHASE_STEP_CLONE_FIRST_DELAY
                        + (pair * 2 + side) * CHASE_STEP_CLONE_INTERVAL;
                // Each clone gets delay + duration + 1 in the position where
                // spawnLightningStepPair passes its duration, so later clones get proportionally
                // larger values.
                LightningClone clone = LightningClone.summonDelayed(summoner, target,
                        groundPosition, AureonAnimations.LIGHTNING_STEP_CHASE,
                        delay + duration + 1, null, delay);
                if (clone != null) {
                    clone.setTrackStepTarget(true);
                }
            }
        }
    }

    /**
     * Returns null without shooting when there is no target. Otherwise it returns whatever
     * ArcBallEntity.shoot returns.
     */
    @Nullable
    public static ArcBallEntity shootArcBall(LivingEntityPatch<?> patch) {
        LivingEntity target = patch.getTarget();
        return target == null ? null : ArcBallEntity.shoot(patch.getOriginal(), target);
    }

    /**
     * Lays count arc balls in a row in front of the boss and fans their launch directions outward,
     * each held until the attack of holdAnimation. With count 3 the offsets are -1, 0 and 1. The
     * balls sit 0.9 blocks apart, the side ones 0.2 higher, and the side ones launch at yaw +-60
     * degrees with pitch -10 while the middle one launches at the body yaw with pitch -4.
     */
    public static void summonArcBallFan(LivingEntityPatch<?> patch, AssetAccessor<? extends StaticAnimation> holdAnimation, int count) {
        LivingEntity attacker = patch.getOriginal();
        LivingEntity target = patch.getTarget();
        //施法音效在任何检查之前播放。
        attacker.m_216990_(NFISounds.SPELL_START.get());
        // Apart from the sound, nothing happens on the client or without a valid target in the
        // same level.
        if (attacker.m_9236_().f_46443_ || target == null || !target.m_6084_() || target.m_213877_() || target.m_9236_() != attacker.m_9236_()) {
            return;
        }
        // forward follows the body yaw, not targetDirectionYaw, so the row is laid out relative to
        // where the boss faces.
        Vec3 forward = Vec3.m_82498_(0.0F, patch.getYRot());
        double yaw = Math.toRadians(patch.getYRot());
        // Sideways axis perpendicular to that facing, built the same way as in spawnStompSpears.
        Vec3 side = new Vec3(Math.cos(yaw), 0.0D, Math.sin(yaw));
        //弧球在身前横向排开。
        Vec3 origin = attacker.m_20182_().m_82520_(0.0D, attacker.m_20206_() * 0.65D, 0.0D)
                .m_82549_(forward.m_82490_(attacker.m_20205_() * 0.5D + 1.0D));
        LightningDamage damage = ArcBallEntity.defaultDamage(attacker);
        for (int i = 0; i < count; i++) {
            // offset centers the row on zero: count 2 gives -0.5 and 0.5, and count 1 gives 0.
            float offset = i - (count - 1) * 0.5F;
            // spread scales offset to the range -1..1, so the outermost balls always get the full
            // fan angle. A single ball gets 0 instead of a division by zero.
            float spread = count <= 1 ? 0.0F : offset / ((count - 1) * 0.5F);
            Vec3 spawnPosition = origin.m_82549_(side.m_82490_(offset * 0.9D)).m_82520_(0.0D, Math.abs(offset) * 0.2D, 0.0D);
            // Pitch goes from -4 in the middle to -10 at the edges, and yaw swings by spread * 60
            // degrees.
            Vec3 launchDirection = Vec3.m_82498_(-4.0F - Math.abs(spread) * 6.0F, patch.getYRot() - spread * ARC_BALL_FAN_ANGLE);
            ArcBallEntity ball = ArcBallEntity.summonDelayed(attacker, target, spawnPosition, launchDirection,
                    1.2D, damage, 1, ARC_BALL_HOMING_DISTANCE);
            if (ball != null) {
                // A ball that failed to spawn is skipped without shifting the others' positions.
                ball.holdUntilAttack(patch, holdAnimation);
            }
        }
    }

    /**
     * Spears fired by a clone that has an owner are scored against that owner. Aureon gets
     * config-driven multipliers and max-health ratios, with charged ritual volleys using their own
     * pair. Anything else falls back to LightningSpearEntity.defaultDamage.
     */
    public static LightningDamage lightningSpearDamage(LivingEntityPatch<?> patch, boolean chargedRitualVolley) {
        LivingEntity attacker = patch.getOriginal();
        // The swap happens before the Aureon check, so a clone owned by an Aureon deals the
        // Aureon's config damage.
        if (attacker instanceof LightningClone clone && clone.getOwner() != null) {
            //镜像发射的飞枪按本体计算伤害。
            attacker = clone.getOwner();
        }
        if (!(attacker instanceof Aureon)) {
            return LightningSpearEntity.defaultDamage(attacker, chargedRitualVolley);
        }
        return chargedRitualVolley
                ? LightningDamage.fromAttackDamage(attacker, BossConfig.AUREON.CHARGED_LIGHTNING_SPEAR_DAMAGE_MULTIPLIER.get(), BossConfig.AUREON.CHARGED_LIGHTNING_SPEAR_MAX_HEALTH_RATIO.get().floatValue())
                : LightningDamage.fromAttackDamage(attacker, BossConfig.AUREON.LIGHTNING_SPEAR_DAMAGE_MULTIPLIER.get(), BossConfig.AUREON.LIGHTNING_SPEAR_MAX_HEALTH_RATIO.get().floatValue());
    }

    /**
     * Plain lightning with no max-health component: it forwards with a ratio of 0.
     */
    @Nullable
    public static DelayedLightningEntity spawnLightning(LivingEntityPatch<?> patch, Vec3 pos, int delay, float radius, float damageMultiplier) {
        return spawnLightning(patch, pos, delay, radius, damageMultiplier, 0.0F);
    }

    /**
     * Same as the six-argument spawnLightning, but it calls the DelayedLightningEntity.spawn form
     * with a trailing true, the flag that spawnSmallLightningRing passes as redLightning.
     */
    @Nullable
    public static DelayedLightningEntity spawnRedLightning(LivingEntityPatch<?> patch, Vec3 pos, int delay, float radius, float damageMultiplier, float maxHealthRatio) {
        return DelayedLightningEntity.spawn(
                patch.getOriginal(),
                pos,
                delay,
                radius,
                LightningDamage.fromAttackDamage(patch.getOriginal(), damageMultiplier, maxHealthRatio),
                true
        );
    }

    /**
     * Builds a fresh LightningDamage from the boss's attack for each strike, and returns null
     * whenever spawn does.
     */
    @Nullable
    public static DelayedLightningEntity spawnLightning(LivingEntityPatch<?> patch, Vec3 pos, int delay, float radius, float damageMultiplier, float maxHealthRatio) {
        return DelayedLightningEntity.spawn(
                patch.getOriginal(),
                pos,
                delay,
                radius,
                LightningDamage.fromAttackDamage(patch.getOriginal(), damageMultiplier, maxHealthRatio)
        );
    }

    /**
     * Scatters up to 32 delayed strikes around the arena. The first 11 indices try hardest to land
     * near the target, and later ones fill the area around the boss. Strikes keep at least 4.5
     * blocks apart and stay within 24 blocks of the boss. Each index tries up to 32 samples and
     * then gives up silently, so fewer than 32 strikes can result.
     */
    public static void spawnVacuumSliceLightning(LivingEntityPatch<?> patch, float damageMultiplier, float maxHealthRatio) {
        LivingEntity attacker = patch.getOriginal();
        if (attacker.m_9236_().f_46443_ || !attacker.m_6084_()) return;
        LivingEntity target = patch.getTarget();
        // bias is the target's position if the target exists and is m_6084_, and otherwise the
        // boss's own position.
        Vec3 bias = target == null || !target.m_6084_() ? attacker.m_20182_() : target.m_20182_();
        List<Vec3> accepted = new ArrayList<>();
        double minDistance = 4.5D;
        // Spacing is compared squared: 4.5 * 4.5 = 20.25.
        double minDistanceSqr = minDistance * minDistance;
        for (int index = 0; index < VACUUM_LIGHTNING_COUNT; index++) {
            // Integer math: index 15 gives 24 + 16 * 15 / 31 = 24 + 7 = 31 ticks.
            int delay = VACUUM_LIGHTNING_MIN_DELAY
                    + (VACUUM_LIGHTNING_MAX_DELAY - VACUUM_LIGHTNING_MIN_DELAY) * index / (VACUUM_LIGHTNING_COUNT - 1);
            for (int attempt = 0; attempt < 32; attempt++) {
                // For indices 0 to 10, the first 8 attempts sample within 10 blocks of bias. Later
                // attempts, and every attempt for later indices, sample within 24 blocks of the
                // boss.
                boolean guaranteed = index < 11 && attempt < 8;
                Vec3 center = guaranteed ? bias : attacker.m_20182_();
                //对半径开方采样，使落点在圆面内均匀分布。
                double radius = index == 0 && attempt == 0
                        ? 0.0D
                        : Math.sqrt(attacker.m_217043_().m_188500_()) * (guaranteed ? 10.0D : 24.0D);
                // Index 0's first attempt uses radius 0, so if it spawns, the opening strike sits
                // exactly on bias. The random angle is still drawn.
                double angle = attacker.m_217043_().m_188500_() * Math.PI * 2.0D;
                Vec3 position = center.m_82520_(Math.cos(angle) * radius, 0.0D, Math.sin(angle) * radius);
                // Points more than 24 blocks from the boss by m_165925_, which can happen when
                // sampling around a distant target, are rejected and resampled.
                if (position.m_82546_(attacker.m_20182_()).m_165925_() > VACUUM_LIGHTNING_RANGE * VACUUM_LIGHTNING_RANGE) continue;
                // Each candidate is checked against every accepted strike, so later indices need
                // more attempts as the field fills up.
                if (accepted.stream().anyMatch(existing -> existing.m_82546_(position).m_165925_() < minDistanceSqr)) continue;
                DelayedLightningEntity lightning = spawnLightning(patch, position, delay, 1.5F, damageMultiplier, maxHealthRatio);
                if (lightning != null) {
                    // Records the spawned entity's m_20182_ rather than the sampled point, so
                    // spacing follows where the strike actually sits. Only a non-null spawn ends
                    // the attempts.
                    accepted.add(lightning.m_20182_());
                    break;
                }
            }
        }
    }

    /**
     * Defaults to a 1.4 damage multiplier and a 0.8 strike radius, which gives a 2.1-block row
     * step.
     */
    private static void summonHeavyLightningFan(LivingEntityPatch<?> patch, int rows, double firstRowDistance) {
        summonHeavyLightningFan(patch, rows, firstRowDistance, 1.4F, 0.8F);
    }

    /**
     * Each row is a separate three-line fan whose half-angle puts the side strikes one step
     * sideways from the center strike: distance * sin(halfSpread) = step. With the defaults and
     * firstRowDistance 4, row 0 sits at 4 blocks with about 31.7 degrees and row 1 at 6.1 blocks
     * with about 20.1 degrees. The row delays are 24, 28 and 32 ticks.
     */
    private static void summonHeavyLightningFan(LivingEntityPatch<?> patch, int rows, double firstRowDistance,
                                                float damageMultiplier, float lightningRadius) {
        //排距为命中圆直径再加0.5格。
        double step = lightningRadius * 2.0D + 0.5D;
        for (int row = 0; row < rows; row++) {
            double distance = firstRowDistance + step * row;
            // Clamped at 1, so a step longer than the distance gives a 90-degree half-spread
            // instead of NaN. For example, with radius 1 (step 2.5) and a first distance of 2, the
            // side strikes land 2 blocks directly to each side.
            float halfSpread = (float) Math.toDegrees(Math.asin(Math.min(1.0D, step / distance)));
            // One row per call, with that row's own distance, a zero delay step and a 0.25
            // max-health ratio.
            summonLightningLines(patch, 3, 1, halfSpread, 24 + row * 4, 0,
                    damageMultiplier, 0.25F, step, lightningRadius, distance);
        }
    }

    /**
     * Ten waves advancing from 2 blocks out. Each wave fits as many strikes across the 50-degree
     * arc as the minimum angular gap allows, so close waves are narrow and far waves wide. Wave n
     * strikes at 4 + 4n ticks with 0.7 damage and a 0.25 max-health ratio.
     */
    public static void summonLightningSlashFan(LivingEntityPatch<?> patch) {
        //雷光斩：逐排向前推进的扇形落雷。
        if (patch.getOriginal().m_9236_().f_46443_ || !patch.getOriginal().m_6084_()) return;
        // Spacing is based on this width rather than on twice LIGHTNING_SLASH_RADIUS.
        double diameter = 1.8150000393390655D;
        double waveStep = diameter + LIGHTNING_SLASH_WAVE_GAP;
        for (int wave = 0; wave < LIGHTNING_SLASH_WAVES; wave++) {
            // distance grows by 2.065 per wave: 2, 4.065, 6.13 and so on, up to about 20.6.
            double distance = 2.0D + waveStep * wave;
            //相邻落雷水平间距固定为四分之三格，随距离换算角度间隔。
            double minAngle = 2.0D * Math.asin(Math.min(1.0D,
                    (diameter + LIGHTNING_SLASH_LATERAL_GAP) / (2.0D * distance)));
            // Example: wave 4 sits at 2 + 4 * 2.065 = 10.26 blocks, and minAngle is 2 * asin(2.565
            // / 20.52), about 0.2507 rad. Since 50 degrees is 0.8727 rad, that gives 3 intervals
            // and 4 strikes. Wave 0, at 2 blocks, gets 0 intervals and a single strike straight
            // ahead.
            int intervals = (int) Math.floor(Math.toRadians(LIGHTNING_SLASH_HALF_SPREAD * 2.0D) / minAngle);
            // rows is 1, so each wave is its own call. With a single line the spread is ignored
            // and the strike goes on the facing line.
            summonLightningLines(patch, intervals + 1, 1, LIGHTNING_SLASH_HALF_SPREAD,
                    4 + wave * 4, 0, 0.7F, 0.25F,
                    waveStep, LIGHTNING_SLASH_RADIUS, distance);
        }
    }

    /**
     * Convenience form: rows 3 blocks apart starting 3 blocks out, first row at tick 10, each
     * further row 2 ticks later, strike radius 1.
     */
    public static void summonLightningLines(LivingEntityPatch<?> patch, int lineCount, int rows, float halfSpreadDegrees,
                                            float damageMultiplier, float maxHealthRatio) {
        summonLightningLines(patch, lineCount, rows, halfSpreadDegrees, 10,
                2, damageMultiplier, maxHealthRatio);
    }

    /**
     * Fills in the default 3-block row spacing and radius 1.
     */
    public static void summonLightningLines(LivingEntityPatch<?> patch, int lineCount, int rows, float halfSpreadDegrees,
                                            int firstDelayTicks, int delayStepTicks,
                                            float damageMultiplier, float maxHealthRatio) {
        summonLightningLines(patch, lineCount, rows, halfSpreadDegrees, firstDelayTicks,
                delayStepTicks, damageMultiplier, maxHealthRatio, 3.0D, 1.0F);
    }

    /**
     * Starts the first row one row spacing out, so rows sit at rowSpacing, 2 * rowSpacing, and so
     * on.
     */
    private static void summonLightningLines(LivingEntityPatch<?> patch, int lineCount, int rows,
                                             float halfSpreadDegrees, int firstDelayTicks, int delayStepTicks,
                                             float damageMultiplier, float maxHealthRatio,
                                             double rowSpacing, float lightningRadius) {
        summonLightningLines(patch, lineCount, rows, halfSpreadDegrees, firstDelayTicks,
                delayStepTicks, damageMultiplier, maxHealthRatio, rowSpacing, lightningRadius, rowSpacing);
    }

    /**
     * Core fan: rows at firstRowDistance + row * rowSpacing, each with lineCount strikes spread
     * evenly from -halfSpread to +halfSpread around the body yaw. All strikes share one
     * LightningDamage built once per call.
     */
    private static void summonLightningLines(LivingEntityPatch<?> patch, int lineCount, int rows,
                                             float halfSpreadDegrees, int firstDelayTicks, int delayStepTicks,
                                             float damageMultiplier, float maxHealthRatio,
                                             double rowSpacing, float lightningRadius,
                                             double firstRowDistance) {
        LivingEntity attacker = patch.getOriginal();
        if (attacker.m_9236_().f_46443_ || !attacker.m_6084_()) return;
        Vec3 origin = attacker.m_20182_();
        // Uses the body yaw, not targetDirectionYaw, so fans point wherever the boss faces at the
        // moment of the call.
        float yaw = patch.getYRot();
        LightningDamage fanDamage = LightningDamage.fromAttackDamage(attacker, damageMultiplier, maxHealthRatio);
        for (int row = 0; row < rows; row++) {
            // With rowSpacing 3 and firstRowDistance 3, rows sit at 3, 6 and 9 blocks.
            double distance = firstRowDistance + rowSpacing * row;
            // Each row strikes delayStepTicks after the previous one. Heavy fans and slash waves
            // pass 0 and call once per row instead.
            int delay = firstDelayTicks + row * delayStepTicks;
            //同一排共用一个落雷音效点，避免多条相邻雷线重叠成噪音过载。
            DelayedLightningEntity soundSource = null;
            for (int line = 0; line < lineCount; line++) {
                // Degrees are evenly spaced: 3 lines over a half-spread of 30 give -30, 0 and 30,
                // and a single line sits at 0.
                double offset = lineCount <= 1 ? 0.0D : -halfSpreadDegrees + (2.0D * halfSpreadDegrees * line / (lineCount - 1));
                double angle = Math.toRadians(yaw + offset);
                // (-sin, cos) of the angle is the facing direction for that yaw, the inverse of
                // the atan2(-x, z) in targetDirectionYaw, so offset 0 lands straight ahead.
                Vec3 position = origin.m_82520_(-Math.sin(angle) * distance, 0.0D, Math.cos(angle) * distance);
                DelayedLightningEntity lightning = DelayedLightningEntity.spawn(attacker, position, delay, lightningRadius, 12.0F, fanDamage);
                if (lightning != null) {
                    // Every strike starts muted, and one per row is turned back up after the loop.
                    lightning.setStrikeSoundVolumeMultiplier(0.0F);
                    // The first strike that spawned holds the slot until the middle line
                    // (lineCount / 2, index 2 for 4 lines) replaces it. If the middle line failed,
                    // the earliest spawned strike keeps the slot.
                    if (soundSource == null || line == lineCount / 2) {
                        soundSource = lightning;
                    }
                }
            }
            // A row where every spawn failed stays silent.
            if (soundSource != null) {
                soundSource.setStrikeSoundVolumeMultiplier(1.0F);
            }
        }
    }

    /**
     * Four LIGHTNING_STEP clones on the 12-block arc in front of the boss, appearing at ticks 12,
     * 20, 28 and 36 and tracking the step target. delay + 45 is passed in the duration position,
     * giving values from 57 to 81.
     */
    private static void spawnVacuumSliceStepClones(MobPatch<?> patch) {
        LivingEntity summoner = patch.getOriginal();
        if (!(summoner.m_9236_() instanceof ServerLevel level)) return;
        LivingEntity target = patch.getTarget();
        if (target == null || !target.m_6084_()
                || target.m_213877_() || target.m_9236_() != level) return;
        Vec3 origin = summoner.m_20182_();
        float yaw = targetDirectionYaw(patch);
        for (int index = 0; index < 4; index++) {
            //镜像按锯齿序列释放，让相邻两次出现在不同扇区。
            int arcIndex = index % 2 == 0 ? index / 2 : 3 - index / 2;
            // arcIndex runs 0, 3, 1, 2, so the offsets are -40, +40, -13.3 and +13.3 degrees,
            // alternating sides and moving from the outside in.
            float offset = -VACUUM_STEP_CLONE_HALF_ARC
                    + 2.0F * VACUUM_STEP_CLONE_HALF_ARC * arcIndex / 3.0F;
            Vec3 startPosition = cloneArcPosition(origin, yaw, VACUUM_STEP_CLONE_RADIUS, offset);
            Vec3 groundPosition = DelayedLightningEntity.findGround(level, startPosition);
            if (groundPosition == null) continue;
            int delay = 12 + index * 8;
            LightningClone clone = LightningClone.summonDelayed(summoner, target, groundPosition,
                    AureonAnimations.LIGHTNING_STEP, delay + 45, null, delay);
            if (clone != null) clone.setTrackStepTarget(true);
        }
    }

    /**
     * Points lie on a circle of the given radius centered radius blocks ahead along yaw, so the
     * circle passes through origin. Offset 0 returns origin itself, and offset 180 returns a point
     * 2 * radius ahead. The distance from origin is 2 * radius * sin(offset / 2); with radius 12,
     * offsets 10, 20, 35 and 40 give about 2.1, 4.2, 7.2 and 8.2 blocks.
     */
    private static Vec3 cloneArcPosition(Vec3 origin, float yaw, double radius, float offsetDegrees) {
        Vec3 center = origin.m_82549_(Vec3.m_82498_(0.0F, yaw).m_82490_(radius));
        return center.m_82546_(Vec3.m_82498_(0.0F, yaw + offsetDegrees).m_82490_(radius));
    }

    /**
     * Yaw from the boss to a valid target, in the same convention as the body yaw. It falls back
     * to the body yaw when the target is invalid. Example: a target 3 blocks toward -x gives
     * atan2(3, 0) = 90 degrees.
     */
    private static float targetDirectionYaw(LivingEntityPatch<?> patch) {
        LivingEntity summoner = patch.getOriginal();
        LivingEntity target = patch.getTarget();
        if (target == null || !target.m_6084_()
                || target.m_213877_() || target.m_9236_() != summoner.m_9236_()) {
            return patch.getYRot();
        }
        Vec3 direction = target.m_20182_().m_82546_(summoner.m_20182_());
        // When m_165925_ of the offset is at most 1e-8, the two stand on the same spot and atan2
        // would give a meaningless angle.
        if (direction.m_165925_() <= 1.0E-8D) return patch.getYRot();
        return (float) Math.toDegrees(Math.atan2(-direction.f_82479_, direction.f_82481_));
    }

    /**
     * Hurt hook that voids hits taken while the entity state level is 1 or 2. It plays a sound,
     * sends an S2CSyncAfterImage with the boss's position and id to trackers and the boss itself,
     * and returns MISSED with 0 damage. Hits at other levels pass through.
     */
    @NotNull
    private static OnHurtEvent guardCounter() {
        return new OnHurtEvent((hurtPatch, hurtSource, hurtResult) -> {
            if (hurtPatch.getEntityState().getLevel() >= 1 && hurtPatch.getEntityState().getLevel() <= 2) {
                Mob original = hurtPatch.getOriginal();
                hurtPatch.playSound(SoundEvents.f_11852_, 1.0F, 0.0F, 0.0F);
                EFAwaken.CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> original), new S2CSyncAfterImage(original.m_20182_(), original.m_19879_()));
                return new AttackResult(AttackResult.ResultType.MISSED, 0.0F);
            } else {
                return hurtResult;
            }
        });
    }

    /**
     * Default height of 1.0 above the target.
     */
    @NotNull
    private static Consumer<MobPatch<?>> spawnBypassGuardParticle() {
        return spawnBypassGuardParticle(1.0);
    }

    /**
     * Warning for attacks that go through guard, shown only for player targets. The boss gets 30
     * ticks of MobEffects.f_19619_, a warning sound plays at the target, and the guard warning
     * particle appears height blocks above the target. Non-player targets get nothing.
     */
    @NotNull
    private static Consumer<MobPatch<?>> spawnBypassGuardParticle(double height) {
        return behaviorPatch -> {
            if (behaviorPatch.getTarget() instanceof Player) {
                behaviorPatch.getOriginal().m_7292_(new MobEffectInstance(MobEffects.f_19619_, 30, 0, false, false, false));
                CombatWarningSound.playAtTarget(behaviorPatch);
                CEParticleUtils.spawnWarningParticle(CEParticles.BYPASS_GUARD_WARNING.get(), behaviorPatch.getTarget(), new Vec3(0.0, height, 0.0));
            }
        };
    }

    @NotNull
    private static Consumer<MobPatch<?>> spawnBypassDodgeParticle() {
        return spawnBypassDodgeParticle(1.0);
    }

    /**
     * Same as the guard warning but with the dodge warning particle. Vacuum slices pass 1.75 to
     * raise it.
     */
    @NotNull
    private static Consumer<MobPatch<?>> spawnBypassDodgeParticle(double height) {
        return behaviorPatch -> {
            if (behaviorPatch.getTarget() instanceof Player) {
                behaviorPatch.getOriginal().m_7292_(new MobEffectInstance(MobEffects.f_19619_, 30, 0, false, false, false));
                CombatWarningSound.playAtTarget(behaviorPatch);
                CEParticleUtils.spawnWarningParticle(CEParticles.BYPASS_DODGE_WARNING.get(), behaviorPatch.getTarget(), new Vec3(0.0, height, 0.0));
            }
        };
    }

    /**
     * Snaps facing to a valid target, using 360 as the turn limit. An invalid target leaves facing
     * untouched.
     */
    private static void faceTarget(MobPatch<?> patch) {
        LivingEntity target = patch.getTarget();
        if (target != null && target.m_6084_()
                && !target.m_213877_() && target.m_9236_() == patch.getOriginal().m_9236_()) {
            patch.rotateTo(target, 360.0F, true);
        }
    }

    /**
     * Uses the single-argument TimeEvent with the look action, aiming the body at the target's
     * m_20182_ while a target exists.
     */
    @NotNull
    private static TimeEvent lookAtTarget() {
        return new TimeEvent(behaviorPatch -> {
            if (behaviorPatch.getTarget() != null) {
                behaviorPatch.getOriginal().m_7618_(EntityAnchorArgument.Anchor.FEET, behaviorPatch.getTarget().m_20182_());
            }

        });
    }

    /**
     * Same look action, but passes 0 and time to TimeEvent. The behaviors here pass times from 0.2
     * to 1.
     */
    @NotNull
    private static TimeEvent lookAtTarget(float time) {
        return new TimeEvent(0, time, behaviorPatch -> {
            if (behaviorPatch.getTarget() != null) {
                behaviorPatch.getOriginal().m_7618_(EntityAnchorArgument.Anchor.FEET, behaviorPatch.getTarget().m_20182_());
            }

        });
    }

    /**
     * Like highStunImmunity, but applies FULL_STUN_IMMUNITY.
     */
    @NotNull
    private static Consumer<MobPatch<?>> fullStunImmunity(int tick) {
        return behaviorPatch -> behaviorPatch.getOriginal().m_7292_(new MobEffectInstance(CEMobEffects.FULL_STUN_IMMUNITY.get(), tick, 0, false, false, false));
    }

    /**
     * Factory for behavior start hooks. Each run reapplies HIGH_STUN_IMMUNITY for tick ticks at
     * amplifier 0 with all three display flags false.
     */
    @NotNull
    private static Consumer<MobPatch<?>> highStunImmunity(int tick) {
        return behaviorPatch -> behaviorPatch.getOriginal().m_7292_(new MobEffectInstance(CEMobEffects.HIGH_STUN_IMMUNITY.get(), tick, 0, false, false, false));
    }

    /**
     * Grants a fixed 30 ticks of HIGH_STUN_IMMUNITY and is called by both stun handlers. It uses
     * the MobEffectInstance constructor with two flags rather than three.
     */
    private static void applyRecoveryStunImmunity(MobPatch<?> patch) {
        //硬直后短暂获得硬直免疫。
        patch.getOriginal().m_7292_(new MobEffectInstance(
                CEMobEffects.HIGH_STUN_IMMUNITY.get(), 30, 0, false, false));
    }
}
