// Stand-in for the game's ModelPart: a tree of named parts (made on first request, as no model files are read); drawing does nothing.
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

public final class ModelPart {
    private final Map<String, ModelPart> children = new HashMap<>();

    public ModelPart m_171324_(String name) {
        return children.computeIfAbsent(name, ignored -> new ModelPart());
    }

    public void m_104306_(PoseStack poseStack, VertexConsumer consumer, int packedLight, int packedOverlay,
            float red, float green, float blue, float alpha) {
    }
}
