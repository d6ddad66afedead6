// Stand-in for Epic Fight's OpenMatrix4f: a 4x4 matrix acting on column vectors (mCR = column C, row R; m30..m32 translate).
package yesman.epicfight.api.utils.math;

import net.minecraft.world.phys.Vec3;

public class OpenMatrix4f {
    public float m00 = 1, m01, m02, m03;
    public float m10, m11 = 1, m12, m13;
    public float m20, m21, m22 = 1, m23;
    public float m30, m31, m32, m33 = 1;

    public OpenMatrix4f() {
    }

    public OpenMatrix4f(OpenMatrix4f src) {
        this.load(src.toArray());
    }

    private float[] toArray() {
        return new float[] {m00, m01, m02, m03, m10, m11, m12, m13, m20, m21, m22, m23, m30, m31, m32, m33};
    }

    private OpenMatrix4f load(float[] a) {
        m00 = a[0]; m01 = a[1]; m02 = a[2]; m03 = a[3];
        m10 = a[4]; m11 = a[5]; m12 = a[6]; m13 = a[7];
        m20 = a[8]; m21 = a[9]; m22 = a[10]; m23 = a[11];
        m30 = a[12]; m31 = a[13]; m32 = a[14]; m33 = a[15];
        return this;
    }

    /** left * right, so right is applied first. */
    public static OpenMatrix4f mul(OpenMatrix4f left, OpenMatrix4f right) {
        float[] l = left.toArray();
        float[] r = right.toArray();
        float[] out = new float[16];
        for (int col = 0; col < 4; col++) {
            for (int row = 0; row < 4; row++) {
                float sum = 0;
                for (int k = 0; k < 4; k++) {
                    sum += l[k * 4 + row] * r[col * 4 + k];
                }
                out[col * 4 + row] = sum;
            }
        }
        return new OpenMatrix4f().load(out);
    }

    /** this = this * other */
    public OpenMatrix4f mulBack(OpenMatrix4f other) {
        return this.load(mul(this, other).toArray());
    }

    /** this = other * this */
    public OpenMatrix4f mulFront(OpenMatrix4f other) {
        return this.load(mul(other, this).toArray());
    }

    public static OpenMatrix4f createTranslation(float x, float y, float z) {
        OpenMatrix4f matrix = new OpenMatrix4f();
        matrix.m30 = x;
        matrix.m31 = y;
        matrix.m32 = z;
        return matrix;
    }

    public static OpenMatrix4f createRotatorDeg(float degrees, Vec3f axis) {
        double rad = Math.toRadians(degrees);
        float c = (float) Math.cos(rad);
        float s = (float) Math.sin(rad);
        float len = (float) Math.sqrt(axis.x * axis.x + axis.y * axis.y + axis.z * axis.z);
        float x = axis.x / len, y = axis.y / len, z = axis.z / len;
        float t = 1.0F - c;
        OpenMatrix4f m = new OpenMatrix4f();
        m.m00 = t * x * x + c;     m.m01 = t * x * y + s * z; m.m02 = t * x * z - s * y;
        m.m10 = t * x * y - s * z; m.m11 = t * y * y + c;     m.m12 = t * y * z + s * x;
        m.m20 = t * x * z + s * y; m.m21 = t * y * z - s * x; m.m22 = t * z * z + c;
        return m;
    }

    public OpenMatrix4f rotateDeg(float degrees, Vec3f axis) {
        return this.mulBack(createRotatorDeg(degrees, axis));
    }

    public OpenMatrix4f scale(float x, float y, float z) {
        OpenMatrix4f scale = new OpenMatrix4f();
        scale.m00 = x;
        scale.m11 = y;
        scale.m22 = z;
        return this.mulBack(scale);
    }

    /** Transforms a point (translation included). */
    public static Vec3 transform(OpenMatrix4f m, Vec3 v) {
        double x = v.f_82479_, y = v.f_82480_, z = v.f_82481_;
        return new Vec3(m.m00 * x + m.m10 * y + m.m20 * z + m.m30,
                m.m01 * x + m.m11 * y + m.m21 * z + m.m31,
                m.m02 * x + m.m12 * y + m.m22 * z + m.m32);
    }

    /** Transforms a direction (translation ignored). */
    public static Vec3 rotate(OpenMatrix4f m, Vec3 v) {
        double x = v.f_82479_, y = v.f_82480_, z = v.f_82481_;
        return new Vec3(m.m00 * x + m.m10 * y + m.m20 * z, m.m01 * x + m.m11 * y + m.m21 * z, m.m02 * x + m.m12 * y + m.m22 * z);
    }
}
