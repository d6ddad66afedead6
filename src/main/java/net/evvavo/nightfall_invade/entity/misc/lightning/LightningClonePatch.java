/*
 * Epic Fight capability for LightningClone: neutral faction, no AI goals, and the common mob
 * animator and motion updates. A player who starts tracking a clone receives its target and the
 * animation already in progress, so late observers see the same attack. Attacks skip any entity
 * that the clone's m_7307_ groups with its owner. Damage sources carry both the clone and the
 * owner, and for LIGHTNING_STEP_CHASE the source position is an offset point set just before the
 * hit.
 */
package net.evvavo.nightfall_invade.entity.misc.lightning;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.evvavo.nightfall_invade.assets.animations.AureonAnimations;
import net.evvavo.nightfall_invade.effect.LightningMarkEffect;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.AnimationPlayer;
import yesman.epicfight.api.animation.Animator;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.utils.AttackResult;
import yesman.epicfight.network.EpicFightNetworkManager;
import yesman.epicfight.network.common.AnimatorControlPacket;
import yesman.epicfight.network.server.SPAnimatorControl;
import yesman.epicfight.network.server.SPSetAttackTarget;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.Factions;
import yesman.epicfight.world.capabilities.entitypatch.HumanoidMobPatch;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.damagesource.EpicFightDamageSource;
import yesman.epicfight.world.damagesource.StunType;

public class LightningClonePatch extends HumanoidMobPatch<LightningClone> {
    public LightningClonePatch() {
        super(Factions.NEUTRAL);
    }

    /**
     * Left empty, matching LightningClone's empty m_8099_; all behavior comes from the animation
     * that summon plays.
     */
    @Override
    protected void initAI() {}

    @Override
    protected void initAnimator(Animator animator) {
        super.initAnimator(animator);
        this.commonMobAnimatorInit(animator);
    }

    @Override
    public void updateMotion(boolean considerInaction) {
        this.commonMobUpdateMotion(considerInaction);
    }

    @Override
    public void onStartTracking(ServerPlayer player) {
        super.onStartTracking(player);
        AnimationPlayer animation = this.getAnimator().getPlayerFor(null);
        // A link animation sends 0 instead of its elapsed time; other animations send their
        // elapsed time negated in the packet below.
        float elapsed = animation.getAnimation().get().isLinkAnimation() ? 0.0F : animation.getElapsedTime();
        // The target id is -1 when the clone has no target.
        EpicFightNetworkManager.sendToPlayer(new SPSetAttackTarget(this.original.m_19879_(),
                this.getTarget() == null ? -1 : this.getTarget().m_19879_()), player);
        EpicFightNetworkManager.sendToPlayer(new SPAnimatorControl(AnimatorControlPacket.Action.PLAY_CLIENT,
                animation.getRealAnimation(), this.original.m_19879_(), -elapsed, false), player);
    }

    /**
     * Clones reject every stun type.
     */
    @Override
    public boolean applyStun(StunType type, float time) {
        return false;
    }

    @Override
    public boolean isTargetInvulnerable(Entity target) {
        // Entities grouped with the owner are treated as invulnerable, in addition to whatever the
        // superclass reports.
        return this.original.m_7307_(target) || super.isTargetInvulnerable(target);
    }

    @Override
    public AttackResult attack(EpicFightDamageSource source, Entity target, InteractionHand hand) {
        // The group check returns MISSED with 0 damage before the source is changed or
        // super.attack runs.
        if (this.original.m_7307_(target)) {
            return AttackResult.of(AttackResult.ResultType.MISSED, 0.0F);
        }
        if (source.getAnimation() == AureonAnimations.LIGHTNING_STEP_CHASE) {
            // For the chase animation, the initial position is an offset of length 2 from the
            // target, built from the clone's yaw via m_82498_. It must be set before super.attack
            // so that the overridden m_7270_ in getDamageSource already returns it.
            source.setInitialPosition(target.m_20182_().m_82546_(Vec3.m_82498_(0.0F, this.getYRot()).m_82490_(2.0D)));
        }
        AttackResult result = super.attack(source, target, hand);
        // The mark is applied only off the logical client, only for the chase animation, only on
        // SUCCESS and only to living targets, with the clone passed as the source.
        if (!this.isLogicalClient() && source.getAnimation() == AureonAnimations.LIGHTNING_STEP_CHASE &&
                result.resultType == AttackResult.ResultType.SUCCESS && target instanceof LivingEntity living) {
            LightningMarkEffect.onLightningHit(this.original, living);
        }
        return result;
    }

    @Override
    protected boolean checkLastAttackSuccess(Entity target) {
        boolean success = super.checkLastAttackSuccess(target);
        // After the normal check, the owner's patch, if it has one, gets its last attack entity
        // reset to null.
        LivingEntity owner = this.original.getOwner();
        if (owner != null) {
            EpicFightCapabilities.getUnparameterizedEntityPatch(owner, LivingEntityPatch.class)
                    .ifPresent(patch -> patch.setLastAttackEntity(null));
        }
        return success;
    }

    @Override
    public EpicFightDamageSource getDamageSource(AnimationManager.AnimationAccessor<? extends StaticAnimation> animation, InteractionHand hand) {
        // Without an owner, the superclass source is used. With one, the clone and the owner are
        // the source's two entities, and the source carries this patch's impact, armor negation
        // and held item for the hand.
        LivingEntity owner = this.original.getOwner();
        if (owner == null) {
            return super.getDamageSource(animation, hand);
        }
        return new EpicFightDamageSource(this.original.m_269291_().m_269333_(this.original).m_269150_(), this.original, owner,
                this.original.m_20182_()) {
            @Override
            public Vec3 m_7270_() {
                // Only for the chase animation does the source report the position stored in
                // attack instead of the default.
                return animation == AureonAnimations.LIGHTNING_STEP_CHASE ? this.getInitialPosition() : super.m_7270_();
            }
        }.setAnimation(animation).setBaseImpact(this.getImpact(hand)).setBaseArmorNegation(this.getArmorNegation(hand))
                .setUsedItem(this.original.m_21120_(hand));
    }
}
