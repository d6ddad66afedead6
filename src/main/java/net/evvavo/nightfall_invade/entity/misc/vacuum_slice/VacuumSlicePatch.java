/*
 * Epic Fight mob patch that drives a VacuumSliceEntity's animations and attacks for its owner. It
 * plays SHOOT when its onAddedToWorld is called and uses IDLE as the idle living animation. With
 * an owner present, damage sources name the owner alongside the slice, and the owner and its part
 * entities count as invulnerable targets. In that case each successful attack on a living target
 * also calls LightningMarkEffect.onLightningHit with the owner, and the owner's last attack entity
 * is cleared after each success check. Without an owner, the patch falls back to a plain mob
 * attack source.
 */
package net.evvavo.nightfall_invade.entity.misc.vacuum_slice;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.entity.PartEntity;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.evvavo.nightfall_invade.assets.NFIFaction;
import net.evvavo.nightfall_invade.assets.animations.VacuumSliceAnimations;
import net.evvavo.nightfall_invade.effect.LightningMarkEffect;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.Animator;
import yesman.epicfight.api.animation.LivingMotions;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.utils.AttackResult;
import yesman.epicfight.api.utils.math.OpenMatrix4f;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.entitypatch.MobPatch;
import yesman.epicfight.world.damagesource.EpicFightDamageSource;
import yesman.epicfight.world.damagesource.EpicFightDamageSources;
import yesman.epicfight.world.damagesource.StunType;

public class VacuumSlicePatch extends MobPatch<VacuumSliceEntity> {
    /**
     * Registers the patch under the NFII_NO_ALIVE faction.
     */
    public VacuumSlicePatch() {
        super(NFIFaction.NFII_NO_ALIVE);
    }

    public void onAddedToWorld() {
        playAnimationSynchronized(VacuumSliceAnimations.SHOOT, 0);
    }

    @Override
    protected void initAnimator(Animator animator) {
        super.initAnimator(animator);
        animator.addLivingAnimation(LivingMotions.IDLE, VacuumSliceAnimations.IDLE);
    }

    @Override
    public void tick(LivingEvent.LivingTickEvent event) {
        super.tick(event);
    }

    @Override
    public AttackResult attack(EpicFightDamageSource damageSource, Entity target, InteractionHand hand) {
        // The superclass resolves the hit first. The lightning mark is applied only afterwards,
        // and only for a SUCCESS result with an owner present and a LivingEntity target, passing
        // the owner's entity and 2.
        AttackResult result = super.attack(damageSource, target, hand);

        LivingEntityPatch<?> owner = this.original.getOwnerPatch();
        if (result.resultType == AttackResult.ResultType.SUCCESS && owner != null && target instanceof LivingEntity livingEntity) {
            LightningMarkEffect.onLightningHit(owner.getOriginal(), livingEntity, 2);
        }

        return result;
    }

    /**
     * Left empty, so calls change no state.
     */
    public void updateMotion(boolean considerInaction) {

    }

    /**
     * Returns null for every stun type.
     */
    public AssetAccessor<? extends StaticAnimation> getHitAnimation(StunType stunType) {
        return null;
    }

    @Override
    public EpicFightDamageSource getDamageSource(AnimationManager.AnimationAccessor<? extends StaticAnimation> animation, InteractionHand hand) {
        // With an owner, the source uses a damage type looked up through the level's registry
        // access. It names both this entity and the owner's entity and takes the slice's position.
        if(this.original.getOwnerPatch() != null){
            Holder.Reference<DamageType> holderOrThrow = this.original.m_9236_().m_9598_()
                    .m_175515_(Registries.f_268580_).m_246971_(DamageTypes.f_268566_);
            return new EpicFightDamageSource(holderOrThrow,
                    original, this.original.getOwnerPatch().getOriginal(),
                     this.original.m_20182_())
                    .setAnimation(animation)
                    .setBaseArmorNegation(this.getArmorNegation(hand))
                    .setBaseImpact(this.getImpact(hand))
                    .setUsedItem(original.m_21120_(hand));
        }else{
            // Without an owner the slice counts as an ordinary mob attack; both branches apply the
            // same animation, armor negation, impact and held item.
            return EpicFightDamageSources.mobAttack(original)
                    .setAnimation(animation)
                    .setBaseArmorNegation(this.getArmorNegation(hand))
                    .setBaseImpact(this.getImpact(hand))
                    .setUsedItem(original.m_21120_(hand));
        }
    }

    /**
     * Returns false for any entity when there is no owner. A PartEntity counts as the owner when
     * its parent is the owner's entity, so multipart owners also match.
     */
    public boolean isOwner(Entity entity) {
        if(this.original.getOwnerPatch() == null) return false;

        if(entity instanceof PartEntity<?> partEntity)
            return partEntity.getParent() == this.original.getOwnerPatch().getOriginal();
        return entity == this.original.getOwnerPatch().getOriginal();
    }

    @Override
    public boolean isTargetInvulnerable(Entity target) {
        // Treating the owner as invulnerable keeps the slice from hitting the entity that cast it.
        return isOwner(target) || super.isTargetInvulnerable(target);
    }

    @Override
    protected boolean checkLastAttackSuccess(Entity target) {
        // After the superclass check, the owner's last attack entity is reset to null, so no
        // target recorded on the owner survives this check.
        boolean success = super.checkLastAttackSuccess(target);
        if(this.original.getOwnerPatch() != null)
            this.original.getOwnerPatch().setLastAttackEntity(null);
        return success;
    }

    @Override
    public OpenMatrix4f getModelMatrix(float partialTicks) {
        // Doubles the model on all three axes after the superclass builds the matrix.
        return super.getModelMatrix(partialTicks).scale(2f, 2f, 2f);
    }

}
