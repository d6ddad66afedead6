/*
 * Client-only renderer for BloodBoom that adds no drawing of its own. The render override only
 * defers to the base EntityRenderer, so what appears comes from the base class and from the trail
 * and blood particles the projectile spawns itself on the client.
 */
package net.evvavo.nightfall_invade.entity.misc.blood_bomb.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.evvavo.nightfall_invade.entity.misc.blood_bomb.BloodBoom;

import org.jetbrains.annotations.NotNull;

@OnlyIn(Dist.CLIENT)
public class BloodBoomRenderer extends EntityRenderer<BloodBoom> {
    public BloodBoomRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
    }

    @Override
    public void m_7392_(@NotNull BloodBoom entity, float yaw, float partialTick, @NotNull PoseStack poseStack, @NotNull MultiBufferSource buffer, int light) {
        // Nothing is drawn beyond what the base renderer does.
        super.m_7392_(entity, yaw, partialTick, poseStack, buffer, light);
    }

    @Override
    public @NotNull ResourceLocation m_5478_(@NotNull BloodBoom entity) {
        return ResourceLocation.parse("");
    }
}
