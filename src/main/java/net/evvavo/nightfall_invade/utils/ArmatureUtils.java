/*
 * Computes where a point attached to an animated joint sits in world space. It samples the
 * animator's pose at the partial tick, builds the entity's world matrix from its position and
 * model matrix, then carries the given offset through the joint's bound transform. Callers pass
 * the offset in the joint's local frame.
 */
package net.evvavo.nightfall_invade.utils;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import yesman.epicfight.api.animation.Joint;
import yesman.epicfight.api.animation.Pose;
import yesman.epicfight.api.utils.math.OpenMatrix4f;
import yesman.epicfight.api.utils.math.Vec3f;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class ArmatureUtils {

    private ArmatureUtils(){}

    public static Vec3 getJointWorldPosition(LivingEntityPatch<?> entityPatch, Joint joint, Vec3 localOffset, float partialTick){
        Pose animPose = entityPatch.getAnimator().getPose(partialTick);

        //entityMatrix has translation, rotation, scale
        LivingEntity entity=entityPatch.getOriginal();
        Vec3 entityPos=entity.m_20318_(partialTick);
        // Chains a translation to the entity position, a fixed 180-degree turn about the Y axis
        // and the patch's model matrix; reordering these products changes where the joint lands.
        OpenMatrix4f entityMatrix=OpenMatrix4f.createTranslation((float) entityPos.f_82479_,(float) entityPos.f_82480_, (float) entityPos.f_82481_)
                .mulBack(OpenMatrix4f.createRotatorDeg(180.0F, Vec3f.Y_AXIS).mulBack(entityPatch.getModelMatrix(partialTick)));

        //jointWorldMatrix holds the joint position and orientation in world space
        OpenMatrix4f jointWorldMatrix = new OpenMatrix4f(entityPatch.getArmature().getBoundTransformFor(animPose, joint)).mulFront(entityMatrix);

        // The offset goes through the whole joint-to-world matrix, translation included, so a zero
        // offset yields the joint's own world position.
        return OpenMatrix4f.transform(jointWorldMatrix, localOffset);
    }

}
