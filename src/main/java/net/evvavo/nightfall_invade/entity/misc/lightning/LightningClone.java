/*
 * Short-lived helper mob that the server spawns for an owner so it can play one Epic Fight
 * animation. Every summon overload ends in summonDelayed. That method copies the owner's yaw,
 * attack attributes and equipment, adds the clone to the level, and then either starts the
 * animation at once or stores it in pendingAnimation until f_19797_ reaches attackDelay. On the
 * server, m_8119_ removes the clone once the owner is gone or the lifetime is spent, re-aims at
 * the target while an animation waits, and fires the stored animation. m_7307_ groups the owner,
 * the owner's allies and clones of the same owner, and LightningClonePatch relies on it to skip
 * those entities.
 */
package net.evvavo.nightfall_invade.entity.misc.lightning;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.evvavo.nightfall_invade.entity.NFIEntities;

import org.jetbrains.annotations.NotNull;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.utils.AttackResult;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.entity.ai.attribute.EpicFightAttributes;

public class LightningClone extends PathfinderMob {
    /**
     * Set by summonDelayed or setOwner. While it is null, m_8119_ removes the clone on the server
     * and m_7307_ falls back to the superclass.
     */
    @Nullable
    private LivingEntity owner;
    /**
     * Compared against f_19797_ in m_8119_. summonDelayed and setLifetime clamp it to at least 1.
     */
    private int lifetime = 100;
    /**
     * Non-null only while a delayed summon waits. m_8119_ plays it once and then clears it, so it
     * fires at most once.
     */
    @Nullable
    private AnimationManager.AnimationAccessor<? extends StaticAnimation> pendingAnimation;
    /**
     * Tick threshold compared against f_19797_. It is set only when delayTicks is positive.
     */
    private int attackDelay;
    /**
     * When true, the clone re-aims at its target on every server tick of the wait, not only at the
     * moment it plays.
     */
    private boolean trackStepTarget;
    /**
     * Records only whether summonDelayed received a non-null target. A delayed clone that had one
     * is removed instead of attacking if that target is no longer valid when the delay ends.
     */
    private boolean requiresTarget;

    public LightningClone(EntityType<? extends LightningClone> type, Level level) {
        super(type, level);
        m_20242_(true);
        m_20331_(true);
        m_21530_();
    }

    /**
     * Passes a null facing yaw, so the clone starts at the owner's yaw, is turned toward an
     * accepted target, and plays without delay.
     */
    @Nullable
    public static LightningClone summon(LivingEntity owner, @Nullable LivingEntity target, Vec3 position,
                                        AnimationManager.AnimationAccessor<? extends StaticAnimation> animation,
                                        int lifetimeTicks) {
        return summon(owner, target, position, animation, lifetimeTicks, null);
    }

    /**
     * A delay of 0 makes summonDelayed play the animation right after spawning.
     */
    @Nullable
    public static LightningClone summon(LivingEntity owner, @Nullable LivingEntity target, Vec3 position,
                                        AnimationManager.AnimationAccessor<? extends StaticAnimation> animation,
                                        int lifetimeTicks, @Nullable Float facingYaw) {
        return summonDelayed(owner, target, position, animation, lifetimeTicks, facingYaw, 0);
    }

    /**
     * Returns null when the owner is not in a ServerLevel or fails m_6084_, when m_7967_ rejects
     * the clone, or when no LightningClonePatch is found. In the last case the already spawned
     * clone is removed again.
     */
    @Nullable
    public static LightningClone summonDelayed(LivingEntity owner, @Nullable LivingEntity target, Vec3 position,
                                               AnimationManager.AnimationAccessor<? extends StaticAnimation> animation,
                                               int lifetimeTicks, @Nullable Float facingYaw, int delayTicks) {
        if (!(owner.m_9236_() instanceof ServerLevel level) || !owner.m_6084_()) {
            return null;
        }
        LightningClone clone = new LightningClone(NFIEntities.LIGHTNING_CLONE.get(), level);
        clone.owner = owner;
        // Example: a lifetimeTicks of 0 or -5 becomes 1.
        clone.lifetime = Math.max(1, lifetimeTicks);
        // An explicit facingYaw overrides the owner's yaw and also suppresses the later rotateTo
        // toward the target.
        float yaw = facingYaw == null ? owner.m_146908_() : facingYaw;
        clone.m_7678_(position.f_82479_, position.f_82480_, position.f_82481_, yaw, owner.m_146909_());
        clone.f_19859_ = yaw;
        clone.f_20886_ = yaw;
        clone.f_20885_ = yaw;
        clone.f_20884_ = yaw;
        clone.f_20883_ = yaw;
        // The target is accepted only if it passes m_6084_ and is in the same level, otherwise the
        // clone gets none. requiresTarget below is still true in that case, because it checks only
        // for null.
        clone.m_6710_(target != null && target.m_6084_() && target.m_9236_() == level ? target : null);
        clone.requiresTarget = target != null;
        // The clone copies the owner's base attack stats
        if (owner.m_21051_(Attributes.f_22281_) != null) {
            // The owner's base value replaces the clone's base value, so the defaults in
            // createAttributes remain only for attributes the owner lacks.
            clone.m_21051_(Attributes.f_22281_).m_22100_(owner.m_21172_(Attributes.f_22281_));
        }
        if (owner.m_21051_(EpicFightAttributes.IMPACT.get()) != null) {
            clone.m_21051_(EpicFightAttributes.IMPACT.get()).m_22100_(owner.m_21172_(EpicFightAttributes.IMPACT.get()));
        }
        if (owner.m_21051_(EpicFightAttributes.ARMOR_NEGATION.get()) != null) {
            clone.m_21051_(EpicFightAttributes.ARMOR_NEGATION.get()).m_22100_(owner.m_21172_(EpicFightAttributes.ARMOR_NEGATION.get()));
        }
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            clone.m_8061_(slot, owner.m_6844_(slot).m_41777_());
            clone.m_21409_(slot, 0.0F);
        }
        if (!level.m_7967_(clone)) {
            return null;
        }
        LightningClonePatch patch = EpicFightCapabilities.getEntityPatch(clone, LightningClonePatch.class);
        if (patch == null) {
            clone.m_146870_();
            return null;
        }
        // The clone turns toward its target only when no facing yaw was forced; 360.0F is passed
        // to rotateTo as its turn limit.
        if (facingYaw == null && clone.m_5448_() != null) {
            patch.rotateTo(clone.m_5448_(), 360.0F, true);
        }
        // A positive delay hands the animation to m_8119_; zero or a negative delay plays it here.
        if (delayTicks > 0) {
            clone.pendingAnimation = animation;
            clone.attackDelay = delayTicks;
        } else {
            patch.playAnimationSynchronized(animation, 0.0F);
        }
        return clone;
    }

    /**
     * Default attributes. summonDelayed overwrites attack damage, impact and armor negation with
     * the owner's values when the owner has those attributes.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 1.0D)
                .m_22268_(Attributes.f_22281_, 4.0D)
                .m_22268_(Attributes.f_22279_, 0.0D)
                .m_22268_(Attributes.f_22278_, 1.0D)
                .m_22268_(EpicFightAttributes.IMPACT.get(), 2.0D)
                .m_22268_(EpicFightAttributes.ARMOR_NEGATION.get(), 0.0D)
                .m_22268_(EpicFightAttributes.MAX_STRIKES.get(), 10.0D);
    }

    @Nullable
    public LivingEntity getOwner() {
        return owner;
    }

    public void setOwner(LivingEntity owner) {
        this.owner = owner;
    }

    /**
     * Clamped as in summonDelayed. Because m_8119_ tests f_19797_ >= lifetime, a value the clone
     * has already passed removes it on its next server tick.
     */
    public void setLifetime(int ticks) {
        this.lifetime = Math.max(1, ticks);
    }

    /**
     * Read in m_8119_ only while pendingAnimation is set.
     */
    public void setTrackStepTarget(boolean track) {
        this.trackStepTarget = track;
    }

    public boolean shouldTrackStepTarget() {
        return this.trackStepTarget;
    }

    @Override
    public void m_8119_() {
        // The removal check runs before super.m_8119_. The return after m_146870_ skips the rest
        // of the tick, including any pending animation.
        if (!this.m_9236_().f_46443_ && (this.owner == null || !this.owner.m_6084_() ||
                this.owner.m_213877_() || this.owner.m_9236_() != this.m_9236_() || this.f_19797_ >= this.lifetime)) {
            this.m_146870_();
            return;
        }
        super.m_8119_();
        // With trackStepTarget set, a valid target is re-aimed at on each tick of the wait, so the
        // attack begins facing the target's current spot.
        if (!this.m_9236_().f_46443_ && this.trackStepTarget && this.pendingAnimation != null &&
                this.m_5448_() != null && this.m_5448_().m_6084_() &&
                !this.m_5448_().m_213877_() && this.m_5448_().m_9236_() == this.m_9236_()) {
            LightningClonePatch patch = EpicFightCapabilities.getEntityPatch(this, LightningClonePatch.class);
            if (patch != null) {
                patch.rotateTo(this.m_5448_(), 360.0F, true);
            }
        }
        // Fires once. pendingAnimation is cleared after this block even when no patch was found,
        // so a missing patch drops the animation rather than retrying it.
        if (!this.m_9236_().f_46443_ && this.pendingAnimation != null && this.f_19797_ >= this.attackDelay) {
            LightningClonePatch patch = EpicFightCapabilities.getEntityPatch(this, LightningClonePatch.class);
            if (patch != null) {
                // Example: a clone summoned with a target that dies during a 10-tick delay is
                // removed when the delay ends and never plays. A clone summoned with no target
                // plays anyway.
                if (this.requiresTarget && (this.m_5448_() == null || !this.m_5448_().m_6084_() ||
                        this.m_5448_().m_213877_() || this.m_5448_().m_9236_() != this.m_9236_())) {
                    this.m_146870_();
                    return;
                }
                // A final aim right before playing, applied even when trackStepTarget is false.
                if (this.m_5448_() != null) {
                    patch.rotateTo(this.m_5448_(), 360.0F, true);
                }
                patch.playAnimationSynchronized(this.pendingAnimation, 0.0F);
            }
            this.pendingAnimation = null;
        }
    }

    // No AI goals; the clone only plays its assigned animation
    protected void m_8099_() {}

    @Override
    public boolean m_7327_(@NotNull Entity target) {
        // On a hit, the patch records a success carrying the clone's attack attribute value, which
        // was copied from the owner, plus the hit entity.
        boolean hit = super.m_7327_(target);
        if (hit) {
            EpicFightCapabilities.getUnparameterizedEntityPatch(this, LightningClonePatch.class).ifPresent(patch -> {
                patch.setLastAttackResult(AttackResult.success((float) this.m_21133_(Attributes.f_22281_)));
                patch.setLastAttackEntity(target);
            });
        }
        return hit;
    }

    @Override
    public boolean m_6469_(@NotNull DamageSource source, float amount) {
        return false;
    }

    @Override
    public boolean m_6673_(@NotNull DamageSource source) {
        return true;
    }

    public boolean m_6094_() {
        return false;
    }

    public void m_7334_(@NotNull Entity entity) {}

    public boolean m_7337_(@NotNull Entity entity) {
        return false;
    }

    @Override
    public boolean m_7301_(MobEffectInstance effect) {
        return false;
    }

    public boolean m_142391_() {
        return false;
    }

    public boolean m_6785_(double distance) {
        return false;
    }

    /**
     * Without an owner, the superclass decides. With one, an entity counts if it is the owner, if
     * m_7307_ links it with the owner from either side, or if it is another LightningClone holding
     * the same owner object.
     */
    @Override
    public boolean m_7307_(@NotNull Entity entity) {
        if (this.owner == null) {
            return super.m_7307_(entity);
        }
        return entity == this.owner || this.owner.m_7307_(entity) || entity.m_7307_(this.owner) ||
                entity instanceof LightningClone clone && clone.owner == this.owner;
    }
}
