// Stand-in for the game's Camera: position and rotation taken from the entity it follows.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;

public class Camera {
    private Vec3 position = new Vec3(0, 0, 0);
    private final Quaternionf rotation = new Quaternionf();

    /** Host-facing: places the camera at the entity's eyes (85% of its height) looking its way. */
    public void follow(Entity entity, float partialTick) {
        position = entity.m_20318_(partialTick).m_82520_(0, entity.m_20206_() * 0.85, 0);
        rotation.rotationYXZ((float) Math.toRadians(-entity.m_146908_()), (float) Math.toRadians(entity.m_146909_()), 0F);
    }

    public Vec3 m_90583_() {
        return position;
    }

    public Quaternionf m_253121_() {
        return rotation;
    }
}
