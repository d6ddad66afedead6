// Stand-in for Epic Fight's LivingEntityPatch: animator, armature, facing, motion, attacks and stuns of a living entity.
package yesman.epicfight.world.capabilities.entitypatch;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEvent;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.Animator;
import yesman.epicfight.api.animation.LivingMotion;
import yesman.epicfight.api.animation.LivingMotions;
import yesman.epicfight.api.animation.types.EntityState;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.model.Armature;
import yesman.epicfight.api.utils.AttackResult;
import yesman.epicfight.api.utils.EntitySnapshot;
import yesman.epicfight.api.utils.math.OpenMatrix4f;
import yesman.epicfight.api.utils.math.Vec3f;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.gameasset.Armatures;
import yesman.epicfight.world.damagesource.EpicFightDamageSource;
import yesman.epicfight.world.damagesource.EpicFightDamageSources;
import yesman.epicfight.world.damagesource.StunType;
import yesman.epicfight.world.entity.ai.attribute.EpicFightAttributes;

public abstract class LivingEntityPatch<T extends LivingEntity> extends EntityPatch<T> {
    protected Animator animator;
    protected Armature armature;
    public LivingMotion currentLivingMotion = LivingMotions.IDLE;
    protected AttackResult lastAttackResult;
    protected Entity lastAttackEntity;

    /** Builds the animator (then initAnimator) and picks the armature registered for the entity type (biped by default). */
    @Override
    public void onConstructed(T entity) {
        super.onConstructed(entity);
        this.armature = Armatures.getArmatureFor(entity.m_6095_(), Armatures.BIPED);
        this.animator = new Animator(this);
        this.initAnimator(this.animator);
    }

    protected void initAnimator(Animator animator) {
    }

    /** One tick, from the entity's LivingTickEvent: side tick, motion update, then the animator. */
    public void tick(LivingEvent.LivingTickEvent event) {
        if (this.isLogicalClient()) {
            this.clientTick(event);
        } else {
            this.serverTick(event);
        }
        this.updateMotion(true);
        this.animator.tick();
    }

    protected void clientTick(LivingEvent.LivingTickEvent event) {
    }

    protected void serverTick(LivingEvent.LivingTickEvent event) {
    }

    /** Picks currentLivingMotion from what the entity is doing. */
    public void updateMotion(boolean considerInaction) {
    }

    public Animator getAnimator() {
        return this.animator;
    }

    public Armature getArmature() {
        return this.armature;
    }

    public EntityState getEntityState() {
        return this.animator.getEntityState();
    }

    public boolean isStunned() {
        return this.getEntityState().hurt();
    }

    public LivingEntity getTarget() {
        return null;
    }

    public float getYRot() {
        return this.original.m_146908_();
    }

    public float getYRotO() {
        return this.original.f_19859_;
    }

    public void setYRot(float yRot) {
        this.original.m_146922_(yRot);
        this.original.f_20883_ = yRot;
        this.original.f_20885_ = yRot;
    }

    public void rotateTo(Entity target, float limit, boolean syncPrevRot) {
        Vec3 d = target.m_20182_().m_82546_(this.original.m_20182_());
        if (d.f_82479_ * d.f_82479_ + d.f_82481_ * d.f_82481_ > 1.0E-8) {
            this.rotateTo((float) Math.toDegrees(Math.atan2(-d.f_82479_, d.f_82481_)), limit, syncPrevRot);
        }
    }

    /** Turns toward the yaw by at most limit degrees. */
    public void rotateTo(float degree, float limit, boolean syncPrevRot) {
        float current = this.getYRot();
        float delta = (degree - current) % 360.0F;
        if (delta >= 180.0F) delta -= 360.0F;
        if (delta < -180.0F) delta += 360.0F;
        float yRot = current + Math.max(-limit, Math.min(limit, delta));
        this.setYRot(yRot);
        if (syncPrevRot) {
            this.original.f_19859_ = yRot;
        }
    }

    /** The model matrix: the yaw (interpolated) about Y; the model faces -Z. */
    @Override
    public OpenMatrix4f getModelMatrix(float partialTicks) {
        float yRot = this.getYRotO() + (this.getYRot() - this.getYRotO()) * partialTicks;
        return OpenMatrix4f.createRotatorDeg(-yRot, Vec3f.Y_AXIS);
    }

    /**
     * This stub only plays the animation on this side's animator, whereas Epic Fight's
     * LivingEntityPatch also sends the animation to the clients tracking the entity when this is
     * called on the server.
     */
    public void playAnimationSynchronized(AssetAccessor<? extends StaticAnimation> animation, float transitionTimeModifier) {
        this.animator.playAnimation(animation, transitionTimeModifier);
    }

    public void playSound(SoundEvent sound, float pitchModifierMin, float pitchModifierMax) {
        this.playSound(sound, 1.0F, pitchModifierMin, pitchModifierMax);
    }

    public void playSound(SoundEvent sound, float volume, float pitchModifierMin, float pitchModifierMax) {
        float pitch = 1.0F + pitchModifierMin + (float) this.original.m_217043_().m_188500_() * (pitchModifierMax - pitchModifierMin);
        this.original.m_9236_().m_5594_(null, this.original.m_20183_(), sound, this.original.m_5720_(), volume, pitch);
    }

    protected double attributeOr(Attribute attribute, double fallback) {
        return this.original.m_21051_(attribute) != null ? this.original.m_21133_(attribute) : fallback;
    }

    public float getImpact(InteractionHand hand) {
        return (float) this.attributeOr(EpicFightAttributes.IMPACT.get(), 0.5D);
    }

    public float getArmorNegation(InteractionHand hand) {
        return (float) this.attributeOr(EpicFightAttributes.ARMOR_NEGATION.get(), 0.0D);
    }

    public EpicFightDamageSource getDamageSource(AnimationManager.AnimationAccessor<? extends StaticAnimation> animation, InteractionHand hand) {
        return EpicFightDamageSources.mobAttack(this.original).setAnimation(animation).setBaseImpact(this.getImpact(hand))
                .setBaseArmorNegation(this.getArmorNegation(hand)).setUsedItem(this.original.m_21120_(hand));
    }

    /** How many entities one attack phase may hit. */
    public int getMaxStrikes(InteractionHand hand) {
        return (int) this.attributeOr(EpicFightAttributes.MAX_STRIKES.get(), 1.0D);
    }

    /**
     * Hurts the target with the source and the (modified) attack damage: SUCCESS when the hurt was accepted, BLOCKED
     * when the target's patch blocked it (Epic Fight's attack listener hands that result back here), else MISSED.
     */
    public AttackResult attack(EpicFightDamageSource damageSource, Entity target, InteractionHand hand) {
        if (this.isTargetInvulnerable(target)) {
            return AttackResult.missed(0.0F);
        }
        float damage = damageSource.calculateDamage((float) this.attributeOr(Attributes.f_22281_, 1.0D));
        this.lastAttackResult = null;
        this.lastAttackEntity = null;
        if (target.m_6469_(damageSource, damage)) {
            this.setLastAttackResult(AttackResult.success(damage));
            this.setLastAttackEntity(target);
        }
        AttackResult judged = this.lastAttackResult;
        if (this.checkLastAttackSuccess(target)) {
            return this.lastAttackResult;
        }
        return judged != null && judged.resultType == AttackResult.ResultType.BLOCKED ? judged : AttackResult.missed(0.0F);
    }

    /** True (once) when the last recorded hit landed on this target. */
    protected boolean checkLastAttackSuccess(Entity target) {
        boolean success = target != null && target == this.lastAttackEntity;
        this.lastAttackEntity = null;
        return success;
    }

    public void setLastAttackResult(AttackResult result) {
        this.lastAttackResult = result;
    }

    public void setLastAttackEntity(Entity entity) {
        this.lastAttackEntity = entity;
    }

    public boolean isTargetInvulnerable(Entity target) {
        return target instanceof Player player && (player.m_7500_() || player.m_5833_());
    }

    /** The result the current animation state gives this source (a hurt that is not blocked succeeds). */
    public AttackResult tryHurt(DamageSource damageSource, float amount) {
        return AttackResult.of(this.getEntityState().attackResult(damageSource), amount);
    }

    /** Plays the hit animation of the stun type; false when there is none. */
    public boolean applyStun(StunType stunType, float stunTime) {
        AssetAccessor<? extends StaticAnimation> hitAnimation = this.getHitAnimation(stunType);
        if (hitAnimation == null) {
            return false;
        }
        this.playAnimationSynchronized(hitAnimation, 0.0F);
        return true;
    }

    public AssetAccessor<? extends StaticAnimation> getHitAnimation(StunType stunType) {
        return switch (stunType) {
            case LONG -> Animations.BIPED_HIT_LONG;
            case SHORT, HOLD -> Animations.BIPED_HIT_SHORT;
            case KNOCKDOWN -> Animations.BIPED_KNOCKDOWN;
            case NEUTRALIZE -> Animations.BIPED_COMMON_NEUTRALIZED;
            case FALL -> Animations.BIPED_LANDING;
            default -> null;
        };
    }

    public EntitySnapshot<?> captureEntitySnapshot() {
        return new EntitySnapshot<>(this);
    }
}
