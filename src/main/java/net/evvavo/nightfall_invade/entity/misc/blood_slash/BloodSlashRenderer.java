/*
 * Client-only renderer for the blood slash entity that builds on the mob renderer base with an
 * EmptyModel, a zero shadow radius and a null render type, and reports one fixed texture under the
 * nightfall_invade namespace.
 */
package net.evvavo.nightfall_invade.entity.misc.blood_slash;

import com.mojang.blaze3d.vertex.PoseStack;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.evvavo.nightfall_invade.entity.EmptyModel;

import org.jetbrains.annotations.NotNull;

@OnlyIn(Dist.CLIENT)
public class BloodSlashRenderer extends MobRenderer<BloodSlashEntity, EmptyModel<BloodSlashEntity>> {
    public BloodSlashRenderer(EntityRendererProvider.Context pContext) {
        // The trailing 0 is the shadow radius, so no ground shadow is drawn under the slash.
        super(pContext, new EmptyModel<>(), 0);
    }

    /**
     * Returns true whatever frustum and camera position are passed, so this check never culls a
     * blood slash.
     */
    @Override
    public boolean m_5523_(@NotNull BloodSlashEntity bloodSlashEntity, @NotNull Frustum pCamera, double pCamX, double pCamY, double pCamZ) {
        return true;
    }

    @Override
    public void m_7392_(@NotNull BloodSlashEntity entity, float entityYaw, float partialTicks, @NotNull PoseStack poseStack, @NotNull MultiBufferSource buffer, int packedLight) {
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    /**
     * With a null render type the living-entity renderer base skips drawing the model body.
     */
    @Nullable
    @Override
    protected RenderType m_7225_(@NotNull BloodSlashEntity bloodSlashEntity, boolean pBodyVisible, boolean pTranslucent, boolean pGlowing) {
        return null;
    }

    @Override
    public @NotNull ResourceLocation m_5478_(@NotNull BloodSlashEntity pEntity) {
        return ResourceLocation.fromNamespaceAndPath("nightfall_invade","textures/entity/blood_slash.png");
    }

}
