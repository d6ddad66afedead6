// Stand-in for Epic Fight's MultiOBBCollider: one oriented box swept in several steps between a joint's previous and current place.
package yesman.epicfight.api.collider;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import yesman.epicfight.api.utils.math.OpenMatrix4f;

/**
 * Keeps one box and only stores arrayLength, unlike Epic Fight, which sweeps that many boxes
 * between poses.
 */
public class MultiOBBCollider extends Collider {
    private final int arrayLength;
    private final OBBCollider box;

    public MultiOBBCollider(int arrayLength, double vertexX, double vertexY, double vertexZ, double centerX, double centerY, double centerZ) {
        super(new Vec3(centerX, centerY, centerZ));
        this.arrayLength = arrayLength;
        this.box = new OBBCollider(vertexX, vertexY, vertexZ, centerX, centerY, centerZ);
    }

    public int getArrayLength() {
        return this.arrayLength;
    }

    @Override
    public void transform(OpenMatrix4f matrix) {
        super.transform(matrix);
        this.box.transform(matrix);
    }

    @Override
    public boolean isCollide(Entity entity) {
        return this.box.isCollide(entity);
    }
}
