/*
 * Epic Fight patch for Aureon, with its animations, AI goals, stun, stamina and execution rules.
 * The server tick rebroadcasts the attack target only when it changes. When a player starts
 * tracking, the current target is sent, plus the live animation during a ritual, so late viewers
 * catch up. LIGHTNING_STEP_CHASE hits get a custom damage source and a rewritten initial position
 * in attack(); successful server-side hits apply the lightning mark. An armed flag, set from
 * outside, fires execution counter lightning once per EXECUTION animation. While the ritual
 * charges, stun and stamina damage are refused.
 */
package net.evvavo.nightfall_invade.entity.aureon;

import com.asanginxst.epicfightx.gameassets.animations.AnimationsX;
import com.google.common.collect.ImmutableMap;
import com.hm.efn.client.sound.EFNSounds;
import com.hm.efn.gameasset.animations.EFNLanceAnimations;
import com.hm.efn.gameasset.animations.EFNSkillAnimations;
import com.hm.efn.particle.EFNParticles;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.evvavo.combat_evolution.ai.CECombatBehaviors;
import net.evvavo.combat_evolution.ai.CEHumanoidPatch;
import net.evvavo.combat_evolution.ai.StaminaStatus;
import net.evvavo.combat_evolution.ai.goal.CEAnimationAttackGoal;
import net.evvavo.combat_evolution.ai.goal.CommonChasingGoal;
import net.evvavo.combat_evolution.ai.iml.CustomExecuteEntity;
import net.evvavo.combat_evolution.ai.util.CEPatchUtils;
import net.evvavo.combat_evolution.effect.CEMobEffects;
import net.evvavo.combat_evolution.execution.ExecutionTypeManager;
import net.evvavo.ef_awaken.efassets.animations.StraightSwordAnimations;
import net.evvavo.nightfall_invade.assets.animations.AureonAnimations;
import net.evvavo.nightfall_invade.assets.animations.ScarletHunterAnimations;
import net.evvavo.nightfall_invade.effect.LightningMarkEffect;
import net.evvavo.nightfall_invade.entity.aureon.ai.AureonAI;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.AnimationPlayer;
import yesman.epicfight.api.animation.Animator;
import yesman.epicfight.api.animation.LivingMotions;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.utils.AttackResult;
import yesman.epicfight.api.utils.math.OpenMatrix4f;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.network.EpicFightNetworkManager;
import yesman.epicfight.network.common.AnimatorControlPacket;
import yesman.epicfight.network.server.SPAnimatorControl;
import yesman.epicfight.network.server.SPSetAttackTarget;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.Factions;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.entitypatch.MobPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem;
import yesman.epicfight.world.damagesource.EpicFightDamageSource;
import yesman.epicfight.world.damagesource.StunType;

public class AureonPatch extends CEHumanoidPatch<Aureon> implements CustomExecuteEntity {
    /**
     * Last target id broadcast to trackers, where -1 means none; it starts at -1 so nothing is
     * sent until a target exists.
     */
    private int syncedTargetId = -1;
    /**
     * Set by armExecutionCounterLightning and cleared by the tick after at most one spawn attempt.
     */
    private boolean executionCounterLightningArmed;

    public AureonPatch() {
        super(Factions.NEUTRAL);
        // These superclass timings are assigned after super(...), so they replace whatever it set.
        this.breakTime = 100;
        this.recoverTime = 160;
    }

    public boolean shouldDisplayHealthBar() {
        return false;
    }

    @Override
    public void onStartTracking(ServerPlayer trackingPlayer) {
        super.onStartTracking(trackingPlayer);
        // Change-only broadcasts from serverTick never reach players who start tracking later, so
        // the current target id goes to each one here.
        EpicFightNetworkManager.sendToPlayer(new SPSetAttackTarget(this.original.m_19879_(), this.getTarget() == null ? -1 : this.getTarget().m_19879_()), trackingPlayer);
        if (!this.original.isRitualActive()) {
            return;
        }
        AnimationPlayer animation = this.getAnimator().getPlayerFor(null);
        // Sends the elapsed time negated, or 0 while a link animation plays, so a late viewer gets
        // the real ritual animation and how far it has run.
        float elapsed = animation.getAnimation().get().isLinkAnimation() ? 0.0F : animation.getElapsedTime();
        EpicFightNetworkManager.sendToPlayer(new SPAnimatorControl(AnimatorControlPacket.Action.PLAY_CLIENT, animation.getRealAnimation(), this.original.m_19879_(), -elapsed, false), trackingPlayer);
    }

    @Override
    protected void serverTick(LivingEvent.LivingTickEvent event) {
        super.serverTick(event);
        tickExecutionCounterLightning();

        int targetId = getTarget() == null ? -1 : getTarget().m_19879_();
        // Sends only on a change: for example, target id 42 goes out once and is not resent until
        // the target changes or clears to -1.
        if (targetId != syncedTargetId) {
            EpicFightNetworkManager.sendToAllPlayerTrackingThisEntity(
                    new SPSetAttackTarget(this.original.m_19879_(), targetId),
                    this.original
            );
            syncedTargetId = targetId;
        }
    }

    @Override
    protected void setWeaponMotions() {
        // Only LONGSWORD with the COMMON style gets guard-hit animations; put replaces any earlier
        // list for that category.
        this.guardHitMotions.put(CapabilityItem.WeaponCategories.LONGSWORD, ImmutableMap.of(
                CapabilityItem.Styles.COMMON, List.of(
                        EFNSkillAnimations.EFN_GUARD_ACTIVE_HIT1,
                        EFNSkillAnimations.EFN_GUARD_ACTIVE_HIT2,
                        AnimationsX.SWORD_GUARD_ACTIVE_HIT1,
                        AnimationsX.SWORD_GUARD_ACTIVE_HIT2,
                        AnimationsX.SWORD_GUARD_ACTIVE_HIT3,
                        AnimationsX.LONGSWORD_GUARD_ACTIVE_HIT1,
                        AnimationsX.LONGSWORD_GUARD_ACTIVE_HIT2
                )
        ));
    }

    @Override
    public void initLivingMotions(Animator animator) {
        animator.addLivingAnimation(LivingMotions.BLOCK, StraightSwordAnimations.STRAIGHTSWORD_BLOCK);
        animator.addLivingAnimation(LivingMotions.IDLE, EFNLanceAnimations.NF_MEEN_IDLE);

        animator.addLivingAnimation(LivingMotions.WALK, AnimationsX.BIPED_WALK_LONGSWORD);
        animator.addLivingAnimation(LivingMotions.RUN, AnimationsX.BIPED_RUN_LONGSWORD);
        animator.addLivingAnimation(LivingMotions.CHASE, AnimationsX.BIPED_RUN_LONGSWORD);
        animator.addLivingAnimation(LivingMotions.DEATH,  Animations.BIPED_COMMON_NEUTRALIZED);
    }

    @Override
    protected CECombatBehaviors.Builder<MobPatch<?>> getCustomWeaponMotionBuilder() {
        return AureonAI.createNormal();
    }

    @Override
    protected void setAIAsInfantry() {
        // The attack goal, added with 0, builds its behaviors from a fresh AureonAI.createNormal()
        // builder. Its m_8037_ does nothing while the ritual is active. The chasing goal below is
        // added with 1.
        this.original.f_21345_.m_25352_(0, new CEAnimationAttackGoal<MobPatch<?>>(this,AureonAI.createNormal().build()){
            @Override
            public void m_8037_() {
                if (!AureonPatch.this.original.isRitualActive()) {
                    super.m_8037_();
                }
            }
        });
        this.original.f_21345_.m_25352_(1, new CommonChasingGoal(this,this.attackRadius,chasingSpeed));
    }

    @Override
    public boolean dealStaminaDamage(DamageSource damageSource, float amount) {
        // While the ritual charges, this returns false without calling super, so no stamina is
        // lost. The self-damage in onAttackParried is also blocked.
        return !this.original.isRitualCharging() && super.dealStaminaDamage(damageSource, amount);
    }

    @Override
    public EpicFightDamageSource getDamageSource(AnimationManager.AnimationAccessor<? extends StaticAnimation> animationAccessor, InteractionHand hand) {
        // Only LIGHTNING_STEP_CHASE gets the custom source; all other animations use the
        // superclass source.
        if (animationAccessor != AureonAnimations.LIGHTNING_STEP_CHASE) {
            return super.getDamageSource(animationAccessor, hand);
        }

        return new EpicFightDamageSource(this.original.m_269291_().m_269333_(this.original).m_269150_(), this.original, this.original, this.original.m_20182_()) {
            @Override
            public Vec3 m_7270_() {
                // m_7270_ returns the initial position that attack() sets before super.attack, so
                // that position must be set first.
                return this.getInitialPosition();
            }
        }.setAnimation(animationAccessor).setBaseArmorNegation(this.getArmorNegation(hand)).setBaseImpact(this.getImpact(hand)).setUsedItem(this.original.m_21120_(hand));
    }

    public void armExecutionCounterLightning() {
        this.executionCounterLightningArmed = true;
    }

    /**
     * One-shot check per arming. If the animation is no longer EXECUTION, it disarms silently.
     * During a link animation it waits. Once past the first phase's pre-delay, it disarms whether
     * or not lightning spawns.
     */
    private void tickExecutionCounterLightning() {
        if (!executionCounterLightningArmed) {
            return;
        }

        AnimationPlayer player = this.getAnimator().getPlayerFor(null);
        if (player.getRealAnimation() != EFNSkillAnimations.EXECUTION) {
            this.executionCounterLightningArmed = false;
            return;
        }

        // Triggers once the execution animation has passed its first phase's pre-delay
        if (!player.getAnimation().get().isLinkAnimation()) {
            float preDelayEnd = EFNSkillAnimations.EXECUTION.get().getPhaseByTime(0F).preDelay;
            if (player.getElapsedTime() < preDelayEnd) {
                return;
            }

            this.executionCounterLightningArmed = false;
            // Lightning needs health at or below 65% of m_21233_: with 200 maximum, 140 skips and
            // 120 spawns.
            if (this.original.m_21223_() > this.original.m_21233_() * 0.65F) {
                return;
            }

            AureonAI.spawnExecutionCounterLightning(this.original);
        }
    }

    @Override
    public AttackResult attack(EpicFightDamageSource epicFightDamageSource, Entity entity, InteractionHand interactionHand) {
        boolean lightningStepChase = epicFightDamageSource.getAnimation() == AureonAnimations.LIGHTNING_STEP_CHASE;
        if (lightningStepChase) {
            // The initial position becomes the target's m_20182_ minus twice the m_82498_ vector
            // for this yaw, which is 2 units back along Aureon's facing.
            epicFightDamageSource.setInitialPosition(entity.m_20182_().m_82546_(Vec3.m_82498_(0F, this.getYRot()).m_82490_(2D)));
        }

        AttackResult result = super.attack(epicFightDamageSource, entity, interactionHand);
        // The mark is applied only on the server, only on a SUCCESS result, and only to living
        // targets.
        if (!this.isLogicalClient() && lightningStepChase && result.resultType == AttackResult.ResultType.SUCCESS && entity instanceof LivingEntity target) {
            LightningMarkEffect.onLightningHit(this.original, target);
        }

        return result;
    }

    @Override
    public boolean applyStun(StunType stunType, float time) {
        // Ritual charging refuses every stun and skips the immunity effect below.
        if (this.original.isRitualCharging()) {
            return false;
        }
        if(stunType == StunType.SHORT || stunType == StunType.HOLD) {
            // SHORT and HOLD are raised to LONG. The time argument is ignored because super always
            // receives 0.
            stunType = StunType.LONG;
        }
        boolean applyStun = super.applyStun(stunType,0.0F);
        // HIGH_STUN_IMMUNITY is added for 80 ticks with amplifier 0 and hidden particles, whatever
        // super returned.
        this.getOriginal().m_7292_(new MobEffectInstance(CEMobEffects.HIGH_STUN_IMMUNITY.get(), 80, 0, false, false));

        return applyStun;
    }

    public void playGuardHitAnimation(DamageSource damageSource,boolean parried){
        if(!this.isLogicalClient()){
            // Particles spawn only on the server, one unit out from m_146892_ along the normalized
            // m_20154_ direction. The animation and sound below run on both sides.
            Vec3 sparkPos = this.original.m_146892_().m_82549_(this.original.m_20154_().m_82541_().m_82490_(1D));
            ((ServerLevel)this.original.m_9236_()).m_8767_(EFNParticles.EFN_PARRY_FLASH_MAIN.get(), sparkPos.f_82479_, sparkPos.f_82480_, sparkPos.f_82481_, 1, 0.0D, 0.0D, 0.0D, 1.0D);
            ((ServerLevel)this.original.m_9236_()).m_8767_(EFNParticles.ALL_SPARK.get(), sparkPos.f_82479_, sparkPos.f_82480_, sparkPos.f_82481_, 1, 0.0D, 0.0D, 0.0D, 1.0D);
        }

        AnimationManager.AnimationAccessor<? extends StaticAnimation> guardHitAnimation = this.getGuardHitAnimation(damageSource);
        this.playAnimationSynchronized(guardHitAnimation, 0.0F);

        // parried selects the parry sound. Otherwise the normal guard hit sound plays.
        if(parried)this.playSound(EFNSounds.PARRY.get(), 0.0F, 0.0F);
        else this.playGuardHitSound();
    }

    @Override
    public OpenMatrix4f getModelMatrix(float partialTicks) {
        float correction = 1.15f;
        // The model renders uniformly 15% larger than the base matrix.
        return super.getModelMatrix(partialTicks).scale(correction,correction,correction);
    }

    @Override
    public void onAttackParried(DamageSource damageSource, LivingEntityPatch<?> target) {
        super.onAttackParried(damageSource,target);
        // Builds a source from the parrying target with EMPTY_ANIMATION in the main hand, which
        // charges Aureon 2 stamina.
        DamageSource source =  target.getDamageSource(Animations.EMPTY_ANIMATION,InteractionHand.MAIN_HAND);

        this.dealStaminaDamage(source,2.0F);

        Entity entity = target.getOriginal();
        // Only a parrying server player with a ServerPlayerPatch regains 1 stamina.
        if(entity instanceof ServerPlayer serverPlayer){
            EpicFightCapabilities.getUnparameterizedEntityPatch(serverPlayer,ServerPlayerPatch.class).ifPresent(serverPlayerPatch -> {
                serverPlayerPatch.setStamina(serverPlayerPatch.getStamina() + 1.0f);
            });
        }
    }

    @Override
    public float getHurtImpactPercent(DamageSource damageSource) {
        // Fixed at 0.25 for every damage source.
        return 0.25F;
    }

    @Override
    public AnimationManager.AnimationAccessor<? extends StaticAnimation> getHitAnimation(StunType stunType) {
        // NEUTRALIZE uses the scarlet hunter broken animation. Any type not listed gives null.
        return switch (stunType) {
            case LONG -> Animations.BIPED_HIT_LONG;
            case SHORT,HOLD -> Animations.BIPED_HIT_SHORT;
            case KNOCKDOWN -> Animations.BIPED_KNOCKDOWN;
            case FALL -> Animations.BIPED_LANDING;
            case NEUTRALIZE -> ScarletHunterAnimations.SCARLET_HUNTER_BROKEN;
            default -> null;
        };
    }

    @Override
    public boolean canBeExecuted(LivingEntityPatch<?> livingEntityPatch) {
        // Execution is allowed only while the stamina status is BREAK, whatever the executor's
        // patch.
        return CEPatchUtils.getStaminaStatus(this) == StaminaStatus.BREAK;
    }

    @Override
    public boolean canUseCustomType(LivingEntityPatch<?> livingEntityPatch, ExecutionTypeManager.Type type) {
        // Custom execution types are always refused, and getExecutionType passes the requested
        // type through unchanged.
        return false;
    }

    @Override
    public ExecutionTypeManager.Type getExecutionType(LivingEntityPatch<?> livingEntityPatch, ExecutionTypeManager.Type type) {
        return type;
    }

    @Override
    public boolean canBeAssassinate(LivingEntityPatch<?> executorPatch, LivingEntityPatch<?> targetPatch) {
        // Assassination is never allowed.
        return false;
    }
}
