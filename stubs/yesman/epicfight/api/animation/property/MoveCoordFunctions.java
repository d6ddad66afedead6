// Stand-in for Epic Fight's MoveCoordFunctions: how an action animation prepares its root-motion sheet and turns it into movement each tick.
package yesman.epicfight.api.animation.property;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import yesman.epicfight.api.animation.Keyframe;
import yesman.epicfight.api.animation.TransformSheet;
import yesman.epicfight.api.animation.types.DynamicAnimation;
import yesman.epicfight.api.utils.math.Vec3f;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

/**
 * Setters fill the per-play root-motion sheet, MODEL_COORD turns two elapsed times into a
 * model-space step, and the providers give a yaw or destination from the patch's attack target.
 * TRACE_TARGET_DISTANCE stretches X and Z about the first keyframe by target distance over planar
 * motion length; for example, a 2-block motion with a target 6 blocks away is scaled by 3.
 */
public class MoveCoordFunctions {
    @FunctionalInterface
    public interface MoveCoordSetter {
        void set(DynamicAnimation self, LivingEntityPatch<?> entitypatch, TransformSheet transformSheet);
    }

    @FunctionalInterface
    public interface MoveCoordGetter {
        Vec3f get(DynamicAnimation self, LivingEntityPatch<?> entitypatch, TransformSheet transformSheet, float prevElapsedTime, float elapsedTime);
    }

    @FunctionalInterface
    public interface YRotProvider {
        float get(DynamicAnimation self, LivingEntityPatch<?> entitypatch);
    }

    @FunctionalInterface
    public interface DestLocationProvider {
        Vec3 get(DynamicAnimation self, LivingEntityPatch<?> entitypatch);
    }

    /** Copies the animation's own root motion unchanged. */
    public static final MoveCoordSetter RAW_COORD = (self, entitypatch, transformSheet) -> transformSheet.readFrom(self.getCoord());

    /** The root-motion step between the two times, in model space. */
    public static final MoveCoordGetter MODEL_COORD = (self, entitypatch, transformSheet, prevElapsedTime, elapsedTime) -> {
        Vec3f from = transformSheet.getInterpolatedTranslation(prevElapsedTime);
        Vec3f to = transformSheet.getInterpolatedTranslation(elapsedTime);
        return new Vec3f(to.x - from.x, to.y - from.y, to.z - from.z);
    };

    /** Scales the horizontal root motion so it ends at the attack target (unchanged without one). */
    public static final MoveCoordSetter TRACE_TARGET_DISTANCE = (self, entitypatch, transformSheet) -> {
        TransformSheet coord = self.getCoord().copyAll();
        LivingEntity target = entitypatch.getTarget();
        Keyframe[] keyframes = coord.getKeyframes();
        Vec3f start = keyframes[0].transform().translation().copy();
        Vec3f end = keyframes[keyframes.length - 1].transform().translation();
        double planar = Math.hypot(end.x - start.x, end.z - start.z);
        if (target != null && planar > 1.0E-5) {
            Vec3 toTarget = target.m_20182_().m_82546_(entitypatch.getOriginal().m_20182_());
            double scale = Math.hypot(toTarget.f_82479_, toTarget.f_82481_) / planar;
            for (Keyframe keyframe : keyframes) {
                Vec3f t = keyframe.transform().translation();
                t.x = start.x + (float) ((t.x - start.x) * scale);
                t.z = start.z + (float) ((t.z - start.z) * scale);
            }
        }
        transformSheet.readFrom(coord);
    };

    public static final DestLocationProvider ATTACK_TARGET_LOCATION = (self, entitypatch) ->
            entitypatch.getTarget() == null ? null : entitypatch.getTarget().m_20182_();

    /** Yaw that looks at the attack target, or the current yaw without one. */
    public static final YRotProvider MOB_ATTACK_TARGET_LOOK = (self, entitypatch) -> {
        LivingEntity target = entitypatch.getTarget();
        if (target == null) {
            return entitypatch.getYRot();
        }
        Vec3 d = target.m_20182_().m_82546_(entitypatch.getOriginal().m_20182_());
        return (float) Math.toDegrees(Math.atan2(-d.f_82479_, d.f_82481_));
    };
}
