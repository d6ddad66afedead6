// Stand-in for Epic Fight's EntitySnapshot: an entity's position, rotation and pose frozen at one moment (for afterimages).
package yesman.epicfight.api.utils;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import yesman.epicfight.api.animation.Pose;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class EntitySnapshot<T extends LivingEntity> {
    private final T entity;
    private final Vec3 position;
    private final float yRot;
    private final Pose pose;

    public EntitySnapshot(LivingEntityPatch<T> entitypatch) {
        this.entity = entitypatch.getOriginal();
        this.position = this.entity.m_20182_();
        this.yRot = entitypatch.getYRot();
        this.pose = entitypatch.getAnimator().getPose(1.0F);
    }

    public T getEntity() {
        return this.entity;
    }
}
