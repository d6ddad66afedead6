// Stand-in for the game's ProjectileUtil: sweeps a projectile's next move for block and entity hits.
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class ProjectileUtil {
    private ProjectileUtil() {
    }

    /** The nearest hit along this tick's motion: an entity accepted by the filter, else the block hit (or a miss). */
    public static HitResult m_278158_(Entity projectile, Predicate<Entity> filter) {
        Vec3 motion = projectile.m_20184_();
        Vec3 from = projectile.m_20182_();
        Vec3 to = from.m_82549_(motion);
        HitResult blockHit = projectile.m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, projectile));
        if (blockHit.m_6662_() != HitResult.Type.MISS) to = blockHit.m_82450_();
        Entity nearest = null;
        Vec3 nearestPoint = null;
        double best = Double.MAX_VALUE;
        Vec3 end = to;
        for (Entity entity : projectile.m_9236_().m_6249_(projectile, projectile.m_20191_().m_82369_(motion).m_82400_(1.0D), filter)) {
            Optional<Vec3> point = entity.m_20191_().m_82400_(0.3D).m_82371_(from, end);
            if (point.isPresent() && from.m_82557_(point.get()) < best) {
                best = from.m_82557_(point.get());
                nearest = entity;
                nearestPoint = point.get();
            }
        }
        return nearest != null ? new EntityHitResult(nearest, nearestPoint) : blockHit;
    }

    /** Turns the entity to face along its motion, easing by the given factor. */
    public static void m_37284_(Entity entity, float factor) {
        Vec3 motion = entity.m_20184_();
        if (motion.m_82556_() == 0.0D) return;
        float yaw = (float) (Math.atan2(motion.f_82479_, motion.f_82481_) * (180.0D / Math.PI));
        float pitch = (float) (Math.atan2(motion.f_82480_, motion.m_165924_()) * (180.0D / Math.PI));
        entity.m_146922_(Mth.m_14179_(factor, entity.f_19859_, yaw));
        entity.m_146926_(Mth.m_14179_(factor, entity.f_19860_, pitch));
    }
}
