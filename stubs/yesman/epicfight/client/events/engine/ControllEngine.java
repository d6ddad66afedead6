// Stand-in for Epic Fight's ControllEngine: the client's per-tick player control, here only the player's target (the lock-on
// target, else the living entity under the crosshair within reach), sent to the server (CPSetPlayerTarget) when it changes.
package yesman.epicfight.client.events.engine;

import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;

import yesman.epicfight.api.client.camera.EpicFightCameraAPI;
import yesman.epicfight.network.EpicFightNetworkManager;
import yesman.epicfight.network.client.CPSetPlayerTarget;

public class ControllEngine {
    /** The game's entity reach for a survival player. */
    private static final double REACH = 3.0D;
    private static LivingEntity sentTarget;

    /** Epic Fight's mod class hooks the engine in on the client. */
    public static void register() {
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, TickEvent.ClientTickEvent.class, ControllEngine::clientTick);
    }

    private static void clientTick(TickEvent.ClientTickEvent event) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (event.phase != TickEvent.Phase.END || player == null) return;
        EpicFightCameraAPI camera = EpicFightCameraAPI.getInstance();
        LivingEntity target = camera.isLockingOnTarget() ? camera.getFocusingEntity() : aimedAt(player);
        if (target != sentTarget) {
            sentTarget = target;
            EpicFightNetworkManager.sendToServer(new CPSetPlayerTarget(target == null ? -1 : target.m_19879_()));
        }
    }

    /** The nearest living entity, other than the player, whose box the look ray from the eyes enters within reach. */
    private static LivingEntity aimedAt(LocalPlayer player) {
        Vec3 eyes = player.m_146892_();
        Vec3 end = eyes.m_82549_(player.m_20154_().m_82490_(REACH));
        LivingEntity nearest = null;
        double best = Double.MAX_VALUE;
        for (LivingEntity entity : player.m_9236_().m_6443_(LivingEntity.class, new AABB(eyes, end).m_82400_(1.0D),
                entity -> entity.m_19879_() != player.m_19879_() && entity.m_6084_())) {
            Optional<Vec3> hit = entity.m_20191_().m_82371_(eyes, end);
            if (hit.isPresent() && eyes.m_82557_(hit.get()) < best) {
                best = eyes.m_82557_(hit.get());
                nearest = entity;
            }
        }
        return nearest;
    }
}
