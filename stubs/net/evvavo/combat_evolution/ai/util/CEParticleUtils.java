// Stand-in for the behaviour engine's particle helpers.
package net.evvavo.combat_evolution.ai.util;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public final class CEParticleUtils {
    private CEParticleUtils() {
    }

    /** Sends one warning particle at the target's position plus offset (server side only). */
    public static void spawnWarningParticle(ParticleType<?> type, LivingEntity target, Vec3 offset) {
        if (target.m_9236_() instanceof ServerLevel level && type instanceof ParticleOptions options) {
            Vec3 pos = target.m_20182_().m_82549_(offset);
            level.m_8767_(options, pos.f_82479_, pos.f_82480_, pos.f_82481_, 1, 0.0D, 0.0D, 0.0D, 0.0D);
        }
    }
}
