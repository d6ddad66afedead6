/*
 * Draws a lightning clone only through a golden shield overlay. The renderer builds a humanoid
 * model from a model layer and skips the base model pass. It then registers GoldenShieldLayer,
 * which draws that same model with the SHIELD texture and offsets that grow with the clone's age.
 */
package net.evvavo.nightfall_invade.entity.misc.lightning.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.evvavo.nightfall_invade.entity.misc.lightning.LightningClone;

public class LightningCloneRenderer extends HumanoidMobRenderer<LightningClone, HumanoidModel<LightningClone>> {
    public static final ResourceLocation SHIELD = ResourceLocation.fromNamespaceAndPath(
            "nightfall_invade", "textures/entity/lightning_clone/golden_shield.png");

    public LightningCloneRenderer(EntityRendererProvider.Context context) {
        // The final 0f is the shadow radius, so the clone casts no shadow.
        super(context, new HumanoidModel<>(context.m_174023_(ModelLayers.f_171162_)), 0f);
        this.m_115326_(new GoldenShieldLayer(this));
    }

    // No base model pass; the clone is only drawn by the shield layer
    @Override
    protected RenderType m_7225_(LightningClone clone, boolean visible, boolean invisible,
                                 boolean outline) {
        return null;
    }

    @Override
    public ResourceLocation m_5478_(LightningClone clone) {
        // SHIELD is returned as the entity texture even though the base pass is skipped; the layer
        // binds SHIELD itself.
        return SHIELD;
    }

    public static class GoldenShieldLayer
            extends RenderLayer<LightningClone, HumanoidModel<LightningClone>> {
        public GoldenShieldLayer(LightningCloneRenderer renderer) {
            super(renderer);
        }

        @Override
        public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight,
                            LightningClone clone, float limbSwing, float limbSwingAmount,
                            float partialTick, float ageInTicks, float netHeadYaw,
                            float headPitch) {
            // Example: after 100 ticks both offsets passed with SHIELD are 1.5. They grow by 0.015
            // per tick, and partialTick smooths them between ticks.
            float age = clone.f_19797_ + partialTick;
            VertexConsumer consumer = buffer.m_6299_(RenderType.m_110436_(SHIELD,
                    age * 0.015f, age * 0.015f));
            // Draws the parent renderer's model in opaque white, with a fixed packed light value
            // instead of packedLight.
            m_117386_().m_7695_(poseStack, consumer, 15728880, OverlayTexture.f_118083_,
                    1f, 1f, 1f, 1f);
        }
    }
}
