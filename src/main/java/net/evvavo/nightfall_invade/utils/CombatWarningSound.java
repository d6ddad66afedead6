/*
 * Plays a warning sound at the position of the mob's current target, on the server only; nothing
 * plays when there is no target or the target's level is not a ServerLevel.
 */
package net.evvavo.nightfall_invade.utils;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.LivingEntity;

import yesman.epicfight.world.capabilities.entitypatch.MobPatch;

public class CombatWarningSound {

    public static void playAtTarget(MobPatch<?> mobPatch){
        playAtTarget(mobPatch,1.0F);
    }

    public static void playAtTarget(MobPatch<?> mobPatch, float volume) {
        LivingEntity target = mobPatch.getTarget();
        // The instanceof pattern both checks the side and binds serverLevel for the call below.
        if(target!=null&&target.m_9236_() instanceof ServerLevel serverLevel){
            serverLevel.m_6263_(null,target.m_20185_(),target.m_20186_(),target.m_20189_(), SoundEvents.f_11668_,mobPatch.getOriginal().m_5720_(), volume,1.0F);
        }
    }
}
