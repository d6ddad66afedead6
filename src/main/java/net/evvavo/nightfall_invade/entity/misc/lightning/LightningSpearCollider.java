/*
 * Oriented box covering a spear thrust from start to end, aimed along direction. The constructor
 * sets the half-extents, builds an orthonormal basis around forward, and places the box with one
 * matrix whose X and Z entries are negated. bounds and corners read the transformed box back into
 * world coordinates by negating X and Z again.
 */
package net.evvavo.nightfall_invade.entity.misc.lightning;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import yesman.epicfight.api.collider.OBBCollider;
import yesman.epicfight.api.utils.math.OpenMatrix4f;

public class LightningSpearCollider extends OBBCollider {
    public static final double HALF_WIDTH = 0.18D;
    public static final double BACK_LENGTH = 1.6500000000000001D;
    public static final double FRONT_LENGTH = 1.6500000000000001D;

    public LightningSpearCollider(Vec3 start, Vec3 end, Vec3 direction) {
        // Example: start and end 4 apart give a half-length of (1.65 + 1.65 + 4) / 2 = 3.65, so
        // the box reaches 1.65 past each end.
        super(HALF_WIDTH, HALF_WIDTH, (BACK_LENGTH + FRONT_LENGTH + start.m_82554_(end)) / 2.0D, 0.0D, 0.0D, 0.0D);
        Vec3 forward = direction.m_82541_();
        // The helper axis switches to world X when |forward.y| exceeds 0.95 (within about 18
        // degrees of vertical), so the cross product does not shrink toward zero.
        Vec3 right = forward.m_82537_(Math.abs(forward.f_82480_) > 0.95D ? new Vec3(1.0D, 0.0D, 0.0D) : new Vec3(0.0D, 1.0D, 0.0D)).m_82541_();
        Vec3 up = right.m_82537_(forward).m_82541_();
        // The offset term is zero while FRONT_LENGTH equals BACK_LENGTH, so the box stays centered
        // on the segment midpoint.
        Vec3 center = start.m_165921_(end, 0.5D).m_82549_(forward.m_82490_((FRONT_LENGTH - BACK_LENGTH) / 2.0D));
        // Epic Fight colliders use negated X and Z axes
        OpenMatrix4f matrix = new OpenMatrix4f();
        matrix.m00 = (float) -right.f_82479_;
        matrix.m01 = (float) right.f_82480_;
        matrix.m02 = (float) -right.f_82481_;
        matrix.m10 = (float) -up.f_82479_;
        matrix.m11 = (float) up.f_82480_;
        matrix.m12 = (float) -up.f_82481_;
        matrix.m20 = (float) -forward.f_82479_;
        matrix.m21 = (float) forward.f_82480_;
        matrix.m22 = (float) -forward.f_82481_;
        matrix.m30 = (float) -center.f_82479_;
        matrix.m31 = (float) center.f_82480_;
        matrix.m32 = (float) -center.f_82481_;
        this.transform(matrix);
    }

    public AABB bounds() {
        double x = 0.0D;
        double y = 0.0D;
        double z = 0.0D;
        // The half-extent on each axis is the largest absolute coordinate among the rotated
        // vertices.
        for (Vec3 v : this.rotatedVertices) {
            x = Math.max(x, Math.abs(v.f_82479_));
            y = Math.max(y, Math.abs(v.f_82480_));
            z = Math.max(z, Math.abs(v.f_82481_));
        }
        return new AABB(-this.worldCenter.f_82479_ - x, this.worldCenter.f_82480_ - y, -this.worldCenter.f_82481_ - z,
                -this.worldCenter.f_82479_ + x, this.worldCenter.f_82480_ + y, -this.worldCenter.f_82481_ + z);
    }

    public Vec3[] corners() {
        Vec3[] result = new Vec3[8];
        // Each of the four stored rotated vertices gives two opposite corners, center plus that
        // vertex and center minus it, with X and Z negated as in bounds.
        for (int i = 0; i < 4; i++) {
            Vec3 v = this.rotatedVertices[i];
            result[i] = new Vec3(-this.worldCenter.f_82479_ - v.f_82479_, this.worldCenter.f_82480_ + v.f_82480_, -this.worldCenter.f_82481_ - v.f_82481_);
            result[i + 4] = new Vec3(-this.worldCenter.f_82479_ + v.f_82479_, this.worldCenter.f_82480_ - v.f_82480_, -this.worldCenter.f_82481_ + v.f_82481_);
        }
        return result;
    }
}
