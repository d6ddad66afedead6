// Stand-in for the game's EnderDragonRenderer: only the crystal beam draw the mod calls, which draws nothing.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;

public class EnderDragonRenderer {
    public static void m_114187_(float dx, float dy, float dz, float partialTick, int tickCount, PoseStack poseStack,
            MultiBufferSource buffer, int packedLight) {
    }
}
