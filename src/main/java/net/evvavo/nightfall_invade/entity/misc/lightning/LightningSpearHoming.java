/*
 * Per-spear steering state. steer turns velocity toward a target by at most a set angle per call
 * while keeping speed. afterMove checks whether the spear has passed the target. Once either finds
 * no target or a target behind, stopped latches, and every later steer call returns velocity
 * unchanged. canCaptureTarget is a stateless test of whether a target lies within 25 degrees of a
 * direction.
 */
package net.evvavo.nightfall_invade.entity.misc.lightning;

import javax.annotation.Nullable;

import net.minecraft.world.phys.Vec3;

public class LightningSpearHoming {
    public static final double MAX_TURN_RADIANS = Math.toRadians(6.0D);
    /**
     * Half-angle of the capture cone.
     */
    public static final double CAPTURE_ANGLE_RADIANS = Math.toRadians(25.0D);
    public static final double DELAYED_MAX_TURN_RADIANS = Math.toRadians(1.25D);
    public static final double RITUAL_COUNTER_MAX_TURN_RADIANS = Math.toRadians(3.0D);
    public static final double DELAYED_HOMING_STOP_DISTANCE = 7.0D;
    /**
     * Squared-length threshold below which a vector counts as zero.
     */
    private static final double EPSILON = 1.0E-8D;

    /**
     * Becomes true and is never reset, so each instance homes only until its first stop.
     */
    private boolean stopped;

    public static boolean canCaptureTarget(Vec3 origin, Vec3 direction, @Nullable Vec3 target) {
        if (target == null || direction.m_82556_() < EPSILON) {
            return false;
        }
        Vec3 offset = target.m_82546_(origin);
        if (offset.m_82556_() < EPSILON) {
            return false;
        }
        double cosine = direction.m_82541_().m_82526_(offset.m_82541_());
        // The 1e-12 slack keeps a target lying exactly on the 25 degree edge inside the cone
        // despite rounding.
        return cosine >= Math.cos(CAPTURE_ANGLE_RADIANS) - 1.0E-12D;
    }

    public Vec3 steer(Vec3 position, Vec3 velocity, @Nullable Vec3 target) {
        return this.steer(position, velocity, target, MAX_TURN_RADIANS);
    }

    public Vec3 steer(Vec3 position, Vec3 velocity, @Nullable Vec3 target, double maxTurnRadians) {
        if (this.stopped) {
            return velocity;
        }
        if (target == null || velocity.m_82556_() < EPSILON) {
            this.stopped = true;
            return velocity;
        }
        Vec3 offset = target.m_82546_(position);
        // Homing ends for good once the target is behind or reached
        if (velocity.m_82526_(offset) <= 0.0D || offset.m_82556_() < EPSILON) {
            this.stopped = true;
            return velocity;
        }
        double speed = velocity.m_82553_();
        Vec3 forward = velocity.m_82490_(1.0D / speed);
        Vec3 desired = offset.m_82541_();
        // Clamped because rounding can push the dot product of two unit vectors slightly past ±1,
        // which would make acos return NaN.
        double cosine = Math.max(-1.0D, Math.min(1.0D, forward.m_82526_(desired)));
        double angle = Math.acos(cosine);
        // Example with the default 6 degrees: a target 4 degrees off is aimed at directly; one 30
        // degrees off is approached 6 degrees per call.
        if (angle <= maxTurnRadians) {
            return desired.m_82490_(speed);
        }
        // tangent is the part of desired perpendicular to forward, so the result rotates forward
        // by exactly maxTurnRadians toward the target and is then rescaled to the original speed.
        Vec3 tangent = desired.m_82546_(forward.m_82490_(cosine)).m_82541_();
        return forward.m_82490_(Math.cos(maxTurnRadians))
                .m_82549_(tangent.m_82490_(Math.sin(maxTurnRadians)))
                .m_82541_()
                .m_82490_(speed);
    }

    public void afterMove(Vec3 start, Vec3 movement, @Nullable Vec3 target) {
        if (this.stopped) {
            return;
        }
        // A non-positive dot product means the target, measured from the new position, lies behind
        // the movement, so the spear has passed it.
        if (target == null || target.m_82546_(start.m_82549_(movement)).m_82526_(movement) <= 0.0D) {
            this.stopped = true;
        }
    }

    public boolean isStopped() {
        return this.stopped;
    }
}
