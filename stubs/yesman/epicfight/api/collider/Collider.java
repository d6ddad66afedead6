// Stand-in for Epic Fight's Collider: a hit volume with a model-space center that transform() places in collider space (world with X and Z negated).
package yesman.epicfight.api.collider;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import yesman.epicfight.api.utils.math.OpenMatrix4f;

public abstract class Collider {
    protected final Vec3 modelCenter;
    protected Vec3 worldCenter;

    protected Collider(Vec3 center) {
        this.modelCenter = center;
        this.worldCenter = center;
    }

    public void transform(OpenMatrix4f matrix) {
        this.worldCenter = OpenMatrix4f.transform(matrix, this.modelCenter);
    }

    public abstract boolean isCollide(Entity entity);
}
