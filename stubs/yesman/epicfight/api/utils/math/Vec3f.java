// Stand-in for Epic Fight's Vec3f: a mutable float vector used by keyframes and matrices.
package yesman.epicfight.api.utils.math;

public class Vec3f {
    public static final Vec3f X_AXIS = new Vec3f(1.0F, 0.0F, 0.0F);
    public static final Vec3f Y_AXIS = new Vec3f(0.0F, 1.0F, 0.0F);
    public static final Vec3f Z_AXIS = new Vec3f(0.0F, 0.0F, 1.0F);

    public float x;
    public float y;
    public float z;

    public Vec3f() {
    }

    public Vec3f(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vec3f copy() {
        return new Vec3f(this.x, this.y, this.z);
    }
}
