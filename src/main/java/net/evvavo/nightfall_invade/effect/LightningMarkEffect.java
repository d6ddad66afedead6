/*
 * Implements a stacking lightning mark that boss attackers put on living targets, and the burst
 * that fires when the mark fills. onLightningHit filters out targets that cannot be marked and
 * credits clone hits to the clone's owner. It needs the owner's type to carry the forge:bosses
 * tag, then either raises the amplifier or, at MAX_STACKS, removes the mark and calls onMaxStacks.
 * onMaxStacks spawns particles, deals a heavily tagged hit and may force the BROKEN hit animation.
 * While the mark lasts, the tick handler gives a server player stamina in step with the amplifier.
 */
package net.evvavo.nightfall_invade.effect;

import javax.annotation.Nullable;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.network.PacketDistributor;
import net.evvavo.combat_evolution.damage_source.CEDamageTypeTags;
import net.evvavo.combat_evolution.effect.CEMobEffects;
import net.evvavo.combat_evolution.execution.ExecutionHandler;
import net.evvavo.nightfall_invade.NightFallInvade;
import net.evvavo.nightfall_invade.assets.NFIExtraDamageInstance;
import net.evvavo.nightfall_invade.assets.animations.HitAnimations;
import net.evvavo.nightfall_invade.entity.misc.lightning.LightningClone;
import net.evvavo.nightfall_invade.network.server.S2CLightningShockPacket;
import net.evvavo.nightfall_invade.particle.NFIParticles;
import net.evvavo.nightfall_invade.particle.options.PositionFollowParticleOptions;

import org.jetbrains.annotations.NotNull;

import yesman.epicfight.api.forgeevent.EntityStunEvent;
import yesman.epicfight.model.armature.HumanoidArmature;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;
import yesman.epicfight.world.damagesource.EpicFightDamageSource;
import yesman.epicfight.world.damagesource.EpicFightDamageTypeTags;
import yesman.epicfight.world.damagesource.StunType;

public class LightningMarkEffect extends MobEffect {

    /**
     * Reaching this count triggers the burst instead of storing the stack, so a stored amplifier
     * never exceeds MAX_STACKS - 2 (5).
     */
    public static final int MAX_STACKS = 7;
    /**
     * 1200 ticks; each new stack replaces the instance and restarts this full duration.
     */
    public static final int DURATION_TICKS = 20 * 60;

    /**
     * Regen at full stacks; the tick handler divides by 20 to get a per-tick amount.
     */
    private static final float MAX_STAMINA_REGEN_PER_SECOND = 5.0F;
    private static final TagKey<EntityType<?>> BOSSES = TagKey.m_203882_(
            Registries.f_256939_,
            ResourceLocation.fromNamespaceAndPath("forge", "bosses")
    );

    public LightningMarkEffect() {
        super(MobEffectCategory.NEUTRAL, 0xFFD700);
    }

    /**
     * Returning true for every duration and amplifier lets m_6742_ run each tick.
     */
    @Override
    public boolean m_6584_(int pDuration, int pAmplifier) {
        return true;
    }

    @Override
    public void m_6742_(@NotNull LivingEntity pLivingEntity, int pAmplifier) {
        if (pLivingEntity instanceof ServerPlayer player && player.m_6084_()) {
            ServerPlayerPatch patch = EpicFightCapabilities.getEntityPatch(player, ServerPlayerPatch.class);
            if (patch == null) return;

            // Stamina regen scales with stack count, applied per tick
            float stackRatio = Mth.m_14036_(pAmplifier + 1F, 0F, MAX_STACKS - 1F) / (MAX_STACKS - 1F);
            patch.setStamina(patch.getStamina() + (MAX_STAMINA_REGEN_PER_SECOND * stackRatio / 20F));
        }
    }

    public static void onLightningHit(@Nullable Entity attacker, LivingEntity target) {
        onLightningHit(attacker, target, 1);
    }

    public static void onLightningHit(@Nullable Entity attacker, LivingEntity target, int stacks) {
        // Rejects non-positive stack counts, levels with f_46443_ set and targets for which
        // m_6084_ reports false, before any packet or state change.
        if (stacks <= 0 || target.m_9236_().f_46443_ || !target.m_6084_()) return;

        if (target instanceof Player player && (player.m_7500_() || player.m_5833_())) return;

        // A target tied up in an execution, checked against itself and against a living attacker,
        // is left unmarked.
        boolean beingExecuted = ExecutionHandler.isExecutingTarget(target, target)
                || (attacker instanceof LivingEntity executor && ExecutionHandler.isExecutingTarget(executor, target));
        if (beingExecuted) return;

        LivingEntityPatch<?> livingEntityPatch = EpicFightCapabilities.getEntityPatch(target, LivingEntityPatch.class);
        if (livingEntityPatch != null) {
            // A target already playing BROKEN, the animation onMaxStacks forces, takes no stacks
            // until it leaves that state.
            if (livingEntityPatch.getAnimator().getPlayerFor(null).getRealAnimation() == HitAnimations.BROKEN)
                return;
        }

        // The shock packet goes out before the boss check, so a server player gets it even when
        // the attacker cannot apply a mark.
        if (target instanceof ServerPlayer serverPlayer) {
            NightFallInvade.CHANNEL.send(
                    PacketDistributor.PLAYER.with(() -> serverPlayer),
                    new S2CLightningShockPacket(false)
            );
        }

        // A clone's hit counts as its owner's, so the owner's type decides the boss check and the
        // owner is credited with the effect.
        if (attacker instanceof LightningClone clone)
            attacker = clone.getOwner();

        // Only bosses apply marks
        if (!(attacker instanceof LivingEntity owner) || !owner.m_6095_().m_204039_(BOSSES))
            return;

        final LightningMarkEffect instance = (LightningMarkEffect) NFIMobEffects.LIGHTNING_MARK.get();

        final MobEffectInstance effectInstance = target.m_21124_(instance);
        final int currentStack = effectInstance == null ? 0 : effectInstance.m_19564_() + 1;
        // A mark at amplifier 2 has currentStack 3, and one more hit gives newStack 4, stored as
        // amplifier 3. A single call adds at most 7, so a call with 7 or more stacks on an
        // unmarked target bursts at once.
        final int newStack = currentStack + Math.min(stacks, MAX_STACKS);

        MobEffectInstance stackEffect = new MobEffectInstance(instance, DURATION_TICKS, newStack - 1);
        // If m_7301_ rejects the instance, the target gets neither a stack nor a burst, because
        // this check runs before the max-stack branch.
        if (!target.m_7301_(stackEffect)) return;

        if (newStack >= MAX_STACKS) {
            // The mark is removed before the burst, so the next hit starts again from an empty
            // stack.
            target.m_21195_(instance);
            instance.onMaxStacks(target, owner);
        } else {
            target.m_147207_(stackEffect, owner);
        }
    }

    public void onMaxStacks(LivingEntity target, LivingEntity owner) {
        if (!(target.m_9236_() instanceof ServerLevel level)) return;

        if (target instanceof ServerPlayer serverPlayer) {
            NightFallInvade.CHANNEL.send(
                    PacketDistributor.PLAYER.with(() -> serverPlayer),
                    new S2CLightningShockPacket(true)
            );
        }

        // Particles sit on a ring of 0.6 times the width, at heights from 10% to 90% of m_20206_;
        // at height 1.8 that spans 0.18 to 1.62.
        double radius = target.m_20205_() * 0.6D;
        double height = target.m_20206_();
        for (int i = 0; i < 24; i++) {
            double angle = target.m_217043_().m_188500_() * Math.PI * 2;
            Vec3 local = new Vec3(
                    Math.cos(angle) * radius,
                    height * (0.1 + target.m_217043_().m_188500_() * 0.8),
                    Math.sin(angle) * radius
            );
            Vec3 pos = target.m_20182_().m_82549_(local);
            level.m_8767_(
                    new PositionFollowParticleOptions(NFIParticles.ELECTRICITY_POSITION_FOLLOW.get(), target.m_19879_(), local),
                    pos.f_82479_, pos.f_82480_, pos.f_82481_,
                    1, 0, 0, 0, 0
            );
        }

        level.m_8767_(
                NFIParticles.LIGHTNING_BURST.get(),
                target.m_20185_(), target.m_20186_() + height * 0.5, target.m_20189_(),
                16, radius, height * 0.3, radius, 0.08
        );

        // Reuses the type of this source but makes the owner both the direct and the causing
        // entity, then stacks runtime tags on it so the hit goes past dodging, blocking and
        // guards.
        DamageSource source = target.m_9236_().m_269111_().m_269548_();
        EpicFightDamageSource epicFightSource = new EpicFightDamageSource(source.m_269150_(), owner, owner, null);
        epicFightSource
                .addRuntimeTag(CEDamageTypeTags.EXECUTION)
                .addRuntimeTag(EpicFightDamageTypeTags.BYPASS_DODGE)
                .addRuntimeTag(EpicFightDamageTypeTags.UNBLOCKALBE)
                .addRuntimeTag(EpicFightDamageTypeTags.GUARD_PUNCTURE)
                .addRuntimeTag(DamageTypeTags.f_268490_)
                .addRuntimeTag(DamageTypeTags.f_268413_)
                .addExtraDamage(NFIExtraDamageInstance.TARGET_MAX_HEALTH.create(0.5f));

        if (target instanceof Player) {
            epicFightSource.addRuntimeTag(DamageTypeTags.f_268738_);
        }

        // The hurt timer is cleared so the hit that filled the mark cannot absorb this one. The
        // finally block restores it even if m_6469_ throws.
        int invulnerableTime = target.f_19802_;
        target.f_19802_ = 0;
        try {
            boolean didHurt = target.m_6469_(epicFightSource, 2.0f);
            // If the hit was rejected, take the health off a player directly
            if (!didHurt && target instanceof ServerPlayer player) {
                // Removes the same 2 base damage plus half of m_21233_: a player at 20 of 20 drops
                // to 8.
                player.m_21153_(target.m_21223_() - 2f - target.m_21233_() * 0.5f);
            }
        } finally {
            target.f_19802_ = invulnerableTime;
        }

        // No stun event or animation follows once m_6084_ reports false.
        if (!target.m_6084_()) return;

        LivingEntityPatch<?> livingEntityPatch = EpicFightCapabilities.getEntityPatch(target, LivingEntityPatch.class);
        if (livingEntityPatch != null) {
            // The event is posted for every patched target, but its cancel result is ignored for
            // players. The humanoid check still applies to them.
            boolean canceled = MinecraftForge.EVENT_BUS.post(new EntityStunEvent(epicFightSource, livingEntityPatch, StunType.HOLD));
            if (livingEntityPatch.getArmature() instanceof HumanoidArmature
                    && ((target instanceof Player) || !canceled)) {
                livingEntityPatch.playAnimationSynchronized(HitAnimations.BROKEN, 0.0F);
                // 80 ticks of FULL_STUN_IMMUNITY follow the forced BROKEN animation.
                target.m_7292_(new MobEffectInstance(CEMobEffects.FULL_STUN_IMMUNITY.get(), 80));
            }
        }
    }
}
