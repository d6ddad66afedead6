// Stand-in for the behaviour engine's humanoid mob patch: stamina with guard break, CE phase,
// stun immunity effects, guard hit motions, and the attack/chase goals that run the behaviours.
package net.evvavo.combat_evolution.ai;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import com.hm.efn.client.sound.EFNSounds;

import net.evvavo.combat_evolution.ai.goal.CEAnimationAttackGoal;
import net.evvavo.combat_evolution.ai.goal.CommonChasingGoal;
import net.evvavo.combat_evolution.ai.params.AnimationParams;
import net.evvavo.combat_evolution.effect.CEMobEffects;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraftforge.event.entity.living.LivingEvent;
import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.Animator;
import yesman.epicfight.api.animation.LivingMotions;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.utils.AttackResult;
import yesman.epicfight.api.utils.math.ValueModifier;
import yesman.epicfight.world.capabilities.entitypatch.Faction;
import yesman.epicfight.world.capabilities.entitypatch.HumanoidMobPatch;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.entitypatch.MobPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem;
import yesman.epicfight.world.damagesource.EpicFightDamageSource;
import yesman.epicfight.world.damagesource.EpicFightDamageTypeTags;
import yesman.epicfight.world.damagesource.StunType;

public abstract class CEHumanoidPatch<T extends PathfinderMob> extends HumanoidMobPatch<T> {
    protected final Map<CapabilityItem.WeaponCategories, Map<CapabilityItem.Styles, List<AnimationManager.AnimationAccessor<? extends StaticAnimation>>>> guardHitMotions = new HashMap<>();
    /** Ticks a stamina break lasts. */
    protected int breakTime = 60;
    /** Ticks stamina takes to refill after a break. */
    protected int recoverTime = 100;
    protected double attackRadius = 2.5D;
    protected double chasingSpeed = 1.0D;
    private static final float MAX_STAMINA = 15.0F;

    private float stamina = MAX_STAMINA;
    private StaminaStatus staminaStatus = StaminaStatus.COMMON;
    private int breakTicks;
    private boolean recovering;
    private int behaviorPhase;
    @Nullable
    private CECombatBehaviors<?> combatBehaviors;

    public CEHumanoidPatch(Faction faction) {
        super(faction);
        this.setWeaponMotions();
    }

    protected void setWeaponMotions() {
    }

    /** The behaviours of this mob; CEAnimationAttackGoal builds them into a goal. */
    protected abstract CECombatBehaviors.Builder<MobPatch<?>> getCustomWeaponMotionBuilder();

    public void initLivingMotions(Animator animator) {
    }

    @Override
    protected void initAnimator(Animator animator) {
        super.initAnimator(animator);
        this.initLivingMotions(animator);
    }

    /** The common mob motions, and BLOCK while a guard behaviour runs. */
    @Override
    public void updateMotion(boolean considerInaction) {
        this.commonMobUpdateMotion(considerInaction);
        if (this.combatBehaviors != null && this.combatBehaviors.isGuarding()) {
            this.currentLivingMotion = LivingMotions.BLOCK;
        }
    }

    @Override
    protected void initAI() {
        this.setAIAsInfantry();
    }

    protected void setAIAsInfantry() {
        this.original.f_21345_.m_25352_(0, new CEAnimationAttackGoal<MobPatch<?>>(this, this.getCustomWeaponMotionBuilder().build()));
        this.original.f_21345_.m_25352_(1, new CommonChasingGoal(this, this.attackRadius, this.chasingSpeed));
    }

    public void setCombatBehaviors(CECombatBehaviors<?> behaviors) {
        this.combatBehaviors = behaviors;
    }

    @Nullable
    public CECombatBehaviors<?> getCombatBehaviors() {
        return this.combatBehaviors;
    }

    public boolean shouldDisplayHealthBar() {
        return true;
    }

    @Override
    protected void serverTick(LivingEvent.LivingTickEvent event) {
        super.serverTick(event);
        if (this.staminaStatus == StaminaStatus.BREAK) {
            if (--this.breakTicks <= 0) {
                this.staminaStatus = StaminaStatus.COMMON;
                this.recovering = true;
            }
        } else if (this.recovering) {
            this.stamina = Math.min(MAX_STAMINA, this.stamina + MAX_STAMINA / Math.max(1, this.recoverTime));
            this.recovering = this.stamina < MAX_STAMINA;
        }
    }

    public float getStamina() {
        return this.stamina;
    }

    public void setStamina(float stamina) {
        this.stamina = Math.max(0.0F, Math.min(MAX_STAMINA, stamina));
    }

    public float getMaxStamina() {
        return MAX_STAMINA;
    }

    public StaminaStatus getStaminaStatus() {
        return this.staminaStatus;
    }

    public void setStaminaStatus(StaminaStatus status) {
        this.staminaStatus = status;
        this.breakTicks = status == StaminaStatus.BREAK ? this.breakTime : 0;
        this.recovering = false;
    }

    public int getBehaviorPhase() {
        return this.behaviorPhase;
    }

    public void setBehaviorPhase(int phase) {
        this.behaviorPhase = phase;
    }

    /**
     * Takes stamina; at zero the stamina breaks: the behaviour stops and the neutralize hit
     * animation plays for breakTime ticks. Returns false when the stamina is already broken.
     */
    public boolean dealStaminaDamage(DamageSource damageSource, float amount) {
        if (this.staminaStatus == StaminaStatus.BREAK) {
            return false;
        }
        this.recovering = false;
        this.stamina = Math.max(0.0F, this.stamina - amount);
        if (this.stamina <= 0.0F) {
            this.setStaminaStatus(StaminaStatus.BREAK);
            if (this.combatBehaviors != null) {
                this.combatBehaviors.stop();
            }
            AssetAccessor<? extends StaticAnimation> broken = this.getHitAnimation(StunType.NEUTRALIZE);
            if (broken != null) {
                this.playAnimationSynchronized(broken, 0.0F);
            }
        }
        return true;
    }

    /** Share of a hit's impact taken from stamina when the hit lands. */
    public float getHurtImpactPercent(DamageSource damageSource) {
        return 1.0F;
    }

    /** The impact of a hit; one that is not Epic Fight's counts as impact 1. */
    static float impactOf(DamageSource source) {
        return source instanceof EpicFightDamageSource epicFightSource ? epicFightSource.getImpact() : 1.0F;
    }

    public boolean canGuard(DamageSource source) {
        return !source.m_269533_(EpicFightDamageTypeTags.GUARD_PUNCTURE) && !source.m_269533_(EpicFightDamageTypeTags.UNBLOCKALBE);
    }

    /** A random animation of guardHitMotions, or the short hit animation when there is none. */
    public AnimationManager.AnimationAccessor<? extends StaticAnimation> getGuardHitAnimation(DamageSource damageSource) {
        List<AnimationManager.AnimationAccessor<? extends StaticAnimation>> all = new ArrayList<>();
        this.guardHitMotions.values().forEach(byStyle -> byStyle.values().forEach(all::addAll));
        return all.isEmpty() ? (AnimationManager.AnimationAccessor<? extends StaticAnimation>) this.getHitAnimation(StunType.SHORT)
                : all.get(this.original.m_217043_().m_188503_(all.size()));
    }

    public void playGuardHitSound() {
        this.playSound(EFNSounds.PARRY.get(), 0.0F, 0.0F);
    }

    public void playGuardHitAnimation(DamageSource damageSource, boolean parried) {
        this.playAnimationSynchronized(this.getGuardHitAnimation(damageSource), 0.0F);
        this.playGuardHitSound();
    }

    /** This mob's attack was parried by target. */
    public void onAttackParried(DamageSource damageSource, LivingEntityPatch<?> target) {
        if (this.combatBehaviors != null) {
            this.combatBehaviors.stop();
        }
    }

    @Override
    public boolean applyStun(StunType stunType, float time) {
        if (this.original.m_21023_(CEMobEffects.FULL_STUN_IMMUNITY.get())
                || (this.original.m_21023_(CEMobEffects.HIGH_STUN_IMMUNITY.get())
                && (stunType == StunType.SHORT || stunType == StunType.LONG || stunType == StunType.HOLD))) {
            return false;
        }
        boolean applied = super.applyStun(stunType, time);
        if (applied && this.combatBehaviors != null) {
            this.combatBehaviors.onStun(stunType);
        }
        return applied;
    }

    @Override
    public AttackResult tryHurt(DamageSource damageSource, float amount) {
        AttackResult result = super.tryHurt(damageSource, amount);
        if (this.combatBehaviors != null) {
            result = this.combatBehaviors.onHurt(damageSource, result);
        }
        if (result.resultType == AttackResult.ResultType.SUCCESS) {
            this.dealStaminaDamage(damageSource, impactOf(damageSource) * this.getHurtImpactPercent(damageSource));
        }
        return result;
    }

    @Override
    public AttackResult attack(EpicFightDamageSource damageSource, Entity target, InteractionHand hand) {
        AttackResult result = super.attack(damageSource, target, hand);
        if (this.combatBehaviors != null) {
            this.combatBehaviors.onAttack(target, result);
        }
        return result;
    }

    @Override
    public EpicFightDamageSource getDamageSource(AnimationManager.AnimationAccessor<? extends StaticAnimation> animation, InteractionHand hand) {
        EpicFightDamageSource source = super.getDamageSource(animation, hand);
        if (this.original.m_21023_(CEMobEffects.BYPASS_DODGE_EFFECT.get())) {
            source.addRuntimeTag(EpicFightDamageTypeTags.BYPASS_DODGE);
        }
        AnimationParams params = this.combatBehaviors == null ? null : this.combatBehaviors.getParams(animation);
        if (params != null) {
            params.getDamageSource().forEach(source::addRuntimeTag);
            source.attachDamageModifier(ValueModifier.multiplier(params.getDamageMultiplier()));
            source.attachImpactModifier(ValueModifier.multiplier(params.getImpactMultiplier(this.combatBehaviors.getAttackPhase())));
        }
        return source;
    }
}
