/*
 * Overlays the scrolling SHIELD texture on Aureon's humanoid model only while isRitualCharging is
 * true, and draws nothing at any other time.
 */
package net.evvavo.nightfall_invade.entity.aureon.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.evvavo.nightfall_invade.entity.aureon.Aureon;
import net.evvavo.nightfall_invade.entity.misc.lightning.client.LightningCloneRenderer;

public class LightningShieldLayer extends RenderLayer<Aureon,HumanoidModel<Aureon>> {

    public LightningShieldLayer(AureonRenderer renderer) {
        super(renderer);
    }

    @Override
    public void m_6494_(PoseStack stack, MultiBufferSource buffer, int packedLightIn, Aureon aureon,
                       float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks,
                       float netHeadYaw, float headPitch) {
        if (!aureon.isRitualCharging()) return;
        // Adding partialTicks to f_19797_ gives a fractional time, so the animation moves smoothly
        // between ticks instead of stepping once per tick.
        float time = aureon.f_19797_ + partialTicks;
        // Both values passed with SHIELD grow by 0.015 per unit of time, e.g. 3.0 at time 200,
        // which animates the shield. The colour is 1,1,1,1, so the texture is not tinted, and
        // PatchedAureonRenderer uses the same formula so both paths move alike.
        this.m_117386_().m_7695_(stack, buffer.m_6299_(RenderType.m_110436_(LightningCloneRenderer.SHIELD, time * 0.015F, time * 0.015F)), 15728880, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
    }
}
