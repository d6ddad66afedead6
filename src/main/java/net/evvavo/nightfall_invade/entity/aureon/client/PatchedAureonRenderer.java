/*
 * Renders Aureon through Epic Fight's patched humanoid pipeline on the BIPED_OLD_TEX mesh instead
 * of the vanilla model. The constructor registers ShieldLayer as the patched counterpart of
 * LightningShieldLayer. The shield is therefore drawn on the mesh posed by Aureon's armature
 * rather than on vanilla model parts. Both layer versions check isRitualCharging and derive the
 * same time value, so the effect looks the same whichever renderer is active.
 */
package net.evvavo.nightfall_invade.entity.aureon.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.EntityType;
import net.evvavo.nightfall_invade.entity.aureon.Aureon;
import net.evvavo.nightfall_invade.entity.aureon.AureonPatch;
import net.evvavo.nightfall_invade.entity.misc.lightning.client.LightningCloneRenderer;

import yesman.epicfight.api.client.model.Mesh;
import yesman.epicfight.api.client.model.Meshes;
import yesman.epicfight.api.utils.math.OpenMatrix4f;
import yesman.epicfight.client.mesh.HumanoidMesh;
import yesman.epicfight.client.renderer.EpicFightRenderTypes;
import yesman.epicfight.client.renderer.patched.entity.PHumanoidRenderer;
import yesman.epicfight.client.renderer.patched.layer.ModelRenderLayer;

public class PatchedAureonRenderer extends PHumanoidRenderer<Aureon, AureonPatch, HumanoidModel<Aureon>, AureonRenderer, HumanoidMesh> {

    public PatchedAureonRenderer(EntityRendererProvider.Context context, EntityType<?> entityType) {
        super(Meshes.BIPED_OLD_TEX, context, entityType);
        this.addPatchedLayer(LightningShieldLayer.class, new ShieldLayer());
    }

    /**
     * Built on the same BIPED_OLD_TEX mesh as the renderer itself, so the shield's vertices line
     * up with the body it wraps.
     */
    private static class ShieldLayer extends ModelRenderLayer<Aureon, AureonPatch, HumanoidModel<Aureon>, LightningShieldLayer, HumanoidMesh> {

        private ShieldLayer() {
            super(Meshes.BIPED_OLD_TEX);
        }

        @Override
        protected void renderLayer(AureonPatch patch, Aureon aureon, LightningShieldLayer layer, PoseStack stack, MultiBufferSource buffer, int packedLight, OpenMatrix4f[] poses, float bob, float yaw, float pitch, float partialTicks) {
            // Same gate as LightningShieldLayer: outside ritual charging no buffer is requested
            // and nothing is drawn.
            if (!aureon.isRitualCharging()) return;
            float time = aureon.f_19797_ + partialTicks;
            // The SHIELD render type with the same 0.015-per-tick values as the vanilla layer is
            // passed through makeTriangulated before a buffer is fetched for the mesh draw.
            VertexConsumer consumer = buffer.m_6299_(EpicFightRenderTypes.makeTriangulated(RenderType.m_110436_(LightningCloneRenderer.SHIELD, time * 0.015F, time * 0.015F)));
            // Passing patch.getArmature() with the poses array from renderLayer makes the shield
            // follow the current animation frame rather than a static pose.
            this.mesh.get().drawPosed(stack, consumer, Mesh.DrawingFunction.NEW_ENTITY, 15728880, 1F, 1F, 1F, 1F, OverlayTexture.f_118083_, patch.getArmature(), poses);
        }
    }
}
