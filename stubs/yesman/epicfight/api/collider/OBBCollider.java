// Stand-in for Epic Fight's OBBCollider: an oriented box (center, four half-diagonals, three face normals) tested by separating axes.
package yesman.epicfight.api.collider;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import yesman.epicfight.api.utils.math.OpenMatrix4f;

public class OBBCollider extends Collider {
    protected final Vec3[] modelVertices;
    protected final Vec3[] modelNormals;
    /** Offsets of four corners from the center; the other four are their negations. */
    protected Vec3[] rotatedVertices;
    protected Vec3[] rotatedNormals;

    /** Half sizes along the box's X, Y and Z, and its model-space center. */
    public OBBCollider(double vertexX, double vertexY, double vertexZ, double centerX, double centerY, double centerZ) {
        super(new Vec3(centerX, centerY, centerZ));
        this.modelVertices = new Vec3[] {new Vec3(vertexX, vertexY, -vertexZ), new Vec3(vertexX, vertexY, vertexZ),
                new Vec3(-vertexX, vertexY, vertexZ), new Vec3(-vertexX, vertexY, -vertexZ)};
        this.modelNormals = new Vec3[] {new Vec3(1, 0, 0), new Vec3(0, 1, 0), new Vec3(0, 0, 1)};
        this.rotatedVertices = this.modelVertices.clone();
        this.rotatedNormals = this.modelNormals.clone();
    }

    /** A box over a world AABB, already placed in collider space. */
    public OBBCollider(AABB box) {
        this((box.f_82291_ - box.f_82288_) / 2, (box.f_82292_ - box.f_82289_) / 2, (box.f_82293_ - box.f_82290_) / 2,
                -(box.f_82288_ + box.f_82291_) / 2, (box.f_82289_ + box.f_82292_) / 2, -(box.f_82290_ + box.f_82293_) / 2);
    }

    @Override
    public void transform(OpenMatrix4f matrix) {
        super.transform(matrix);
        for (int i = 0; i < this.modelVertices.length; i++) {
            this.rotatedVertices[i] = OpenMatrix4f.rotate(matrix, this.modelVertices[i]);
        }
        for (int i = 0; i < this.modelNormals.length; i++) {
            this.rotatedNormals[i] = OpenMatrix4f.rotate(matrix, this.modelNormals[i]).m_82541_();
        }
    }

    @Override
    public boolean isCollide(Entity entity) {
        return this.isCollide(new OBBCollider(entity.m_20191_()));
    }

    public boolean isCollide(OBBCollider other) {
        Vec3 between = other.worldCenter.m_82546_(this.worldCenter);
        for (Vec3 axis : this.rotatedNormals) {
            if (separates(axis, between, other)) return false;
        }
        for (Vec3 axis : other.rotatedNormals) {
            if (separates(axis, between, other)) return false;
        }
        for (Vec3 a : this.rotatedNormals) {
            for (Vec3 b : other.rotatedNormals) {
                Vec3 axis = a.m_82537_(b);
                if (axis.m_82553_() > 1.0E-6 && separates(axis.m_82541_(), between, other)) return false;
            }
        }
        return true;
    }

    private boolean separates(Vec3 axis, Vec3 between, OBBCollider other) {
        return Math.abs(between.m_82526_(axis)) > this.radiusOn(axis) + other.radiusOn(axis);
    }

    private double radiusOn(Vec3 axis) {
        double radius = 0.0D;
        for (Vec3 vertex : this.rotatedVertices) {
            radius = Math.max(radius, Math.abs(vertex.m_82526_(axis)));
        }
        return radius;
    }
}
