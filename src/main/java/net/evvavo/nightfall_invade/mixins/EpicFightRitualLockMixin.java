/*
 * Adds ritual lock-on control to Epic Fight's camera API through shadowed fields and methods. The
 * lock method forces focus onto a given entity, turns lock-on on and sends the targeting. A
 * one-call field plus an injection into setLockOn keep that target in place during the call. The
 * release method drops the lock only when the given entity is still the focus.
 */
package net.evvavo.nightfall_invade.mixins;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.LivingEntity;
import net.evvavo.nightfall_invade.client.RitualCounterLock;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import yesman.epicfight.api.client.camera.EpicFightCameraAPI;

@Mixin(value = EpicFightCameraAPI.class, remap = false)
public abstract class EpicFightRitualLockMixin implements RitualCounterLock.Access {

    @Shadow
    private LivingEntity focusingEntity;

    @Shadow
    private boolean lockingOnTarget;

    /**
     * Holds the ritual target only while nightfall$lockRitualTarget runs, which the setLockOn
     * injection reads.
     */
    @Unique
    private LivingEntity nightfall$ritualTarget;

    @Shadow
    public abstract void setLockOn(boolean flag);

    @Shadow
    public abstract boolean isLockingOnTarget();

    @Shadow
    protected abstract void sendTargeting(LivingEntity entitylivingbase);


    @Override
    public void nightfall$lockRitualTarget(LivingEntity target) {
        this.focusingEntity = target;
        this.nightfall$ritualTarget = target;
        try
        {
            // Calls setLockOn only when lock-on is off, and the injection then restores the
            // target. The targeting is sent only if lock-on took effect and the focus was not
            // changed.
            if (!this.isLockingOnTarget()) this.setLockOn(true);
            if (this.isLockingOnTarget() && this.focusingEntity == target) this.sendTargeting(target);
        }
        finally
        {
            // Cleared in finally, even if an exception is thrown, so later setLockOn calls from
            // elsewhere are not redirected.
            this.nightfall$ritualTarget = null;
        }
    }

    @Override
    public void nightfall$releaseRitualTarget(LivingEntity target) {
        if (this.focusingEntity != target) return;
        // When f_91074_ is null, the fields are reset directly instead of going through
        // setLockOn(false).
        if (Minecraft.m_91087_().f_91074_ == null)
        {
            this.lockingOnTarget = false;
            this.focusingEntity = null;
        }
        else
        {
            this.setLockOn(false);
        }
    }

    // Keeps the ritual target as the focus when setLockOn first reads focusingEntity
    @Inject(method = "setLockOn", at = @At(value = "FIELD", target = "Lyesman/epicfight/api/client/camera/EpicFightCameraAPI;focusingEntity:Lnet/minecraft/world/entity/LivingEntity;", ordinal = 0))
    private void nightfall$restoreRitualTarget(boolean flag, CallbackInfo ci) {
        // Acts only when enabling lock-on during a ritual lock, and leaves other calls untouched.
        if (flag && nightfall$ritualTarget != null) this.focusingEntity = nightfall$ritualTarget;
    }

}
