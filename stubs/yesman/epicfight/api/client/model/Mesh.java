// Stand-in for Epic Fight's Mesh: a skinned model drawn with armature poses (drawing does nothing here).
package yesman.epicfight.api.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import yesman.epicfight.api.model.Armature;
import yesman.epicfight.api.utils.math.OpenMatrix4f;

public abstract class Mesh {
    public void drawPosed(PoseStack poseStack, VertexConsumer builder, DrawingFunction drawingFunction, int packedLight,
                          float r, float g, float b, float a, int overlay, Armature armature, OpenMatrix4f[] poses) {
    }

    public enum DrawingFunction {
        NEW_ENTITY, POSITION_TEX, POSITION_COLOR_NORMAL
    }
}
