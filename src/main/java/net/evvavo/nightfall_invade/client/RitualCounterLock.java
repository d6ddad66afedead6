/*
 * Holds a temporary Epic Fight camera lock onto an Aureon boss on the client. update with locked
 * true asks the camera, through Access, to lock onto the boss. It records the boss, the local
 * player and a 120-tick countdown only if the camera confirms it is focusing that boss. update
 * with locked false releases the lock if it matches the given id. clientTick shares the same
 * static state and releases the lock when the player or world changes, either entity stops passing
 * its checks, or the countdown runs out.
 */
package net.evvavo.nightfall_invade.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.evvavo.nightfall_invade.entity.aureon.Aureon;

import yesman.epicfight.api.client.camera.EpicFightCameraAPI;

@Mod.EventBusSubscriber(modid = "nightfall_invade", value = Dist.CLIENT)
public class RitualCounterLock {

    /**
     * A null target means no lock is tracked, and clientTick does nothing.
     */
    private static Aureon target;
    private static LocalPlayer thrower;
    private static int remainingTicks;

    private RitualCounterLock() {
    }

    public static void update(int bossId, boolean locked) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (!locked) {
            // An unlock for a different boss id is ignored, so the lock currently held is kept.
            if (target != null && target.m_19879_() == bossId) release();
            return;
        }
        if (minecraft.f_91073_ == null || minecraft.f_91074_ == null || !minecraft.f_91074_.m_6084_()) return;
        Entity found = minecraft.f_91073_.m_6815_(bossId);
        if (!(found instanceof Aureon boss) || !boss.m_6084_()) return;
        EpicFightCameraAPI camera = EpicFightCameraAPI.getInstance();
        // If the camera instance does not implement Access, nothing is locked or tracked.
        if (camera instanceof Access access) {
            access.nightfall$lockRitualTarget(boss);
            // Only track the lock if the camera actually focused the boss.
            if (camera.isLockingOnTarget() && camera.getFocusingEntity() == boss) {
                target = boss;
                thrower = minecraft.f_91074_;
                // Countdown in client ticks, decremented in clientTick.
                remainingTicks = 120;
            }
        }
    }

    @SubscribeEvent
    public static void clientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END || target == null) return;
        Minecraft minecraft = Minecraft.m_91087_();
        // Because the conditions short-circuit, the decrement runs only when every earlier check
        // passes; after 120 such ticks the lock is released.
        if (minecraft.f_91074_ != thrower || minecraft.f_91073_ != target.m_9236_()
                || !thrower.m_6084_() || target.m_213877_() || !target.m_6084_()
                || --remainingTicks <= 0) {
            release();
        }
    }

    private static void release() {
        EpicFightCameraAPI camera = EpicFightCameraAPI.getInstance();
        // The target is passed to the camera before the fields are cleared, so this order must be
        // kept.
        if (camera instanceof Access access) access.nightfall$releaseRitualTarget(target);
        target = null;
        thrower = null;
        remainingTicks = 0;
    }

    public interface Access {
        void nightfall$lockRitualTarget(LivingEntity target);
        void nightfall$releaseRitualTarget(LivingEntity target);
    }
}
