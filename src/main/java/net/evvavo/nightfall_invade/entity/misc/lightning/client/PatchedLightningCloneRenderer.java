/*
 * Renders the lightning clone through Epic Fight's posed humanoid mesh and adds a shield overlay
 * whose texture scrolls over time. The constructor gives the mesh to the patched humanoid renderer
 * and registers GoldenShieldLayer under the vanilla renderer's shield layer class. Each frame that
 * layer redraws the same mesh with the current pose matrices under a scrolling render type, so the
 * shield follows every animation.
 */
package net.evvavo.nightfall_invade.entity.misc.lightning.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.EntityType;
import net.evvavo.nightfall_invade.entity.misc.lightning.LightningClone;
import net.evvavo.nightfall_invade.entity.misc.lightning.LightningClonePatch;

import yesman.epicfight.api.client.model.Mesh;
import yesman.epicfight.api.client.model.Meshes;
import yesman.epicfight.api.utils.math.OpenMatrix4f;
import yesman.epicfight.client.mesh.HumanoidMesh;
import yesman.epicfight.client.renderer.EpicFightRenderTypes;
import yesman.epicfight.client.renderer.patched.entity.PHumanoidRenderer;
import yesman.epicfight.client.renderer.patched.layer.ModelRenderLayer;

/**
 * 使用 {@link Meshes#BIPED_OLD_TEX} 网格渲染 {@link LightningClone}，并附加金色护盾层。
 */
public class PatchedLightningCloneRenderer
        extends PHumanoidRenderer<LightningClone, LightningClonePatch, HumanoidModel<LightningClone>, LightningCloneRenderer, HumanoidMesh> {
    public PatchedLightningCloneRenderer(EntityRendererProvider.Context context, EntityType<?> type) {
        // The given type is cast to the clone's entity type, so it must be the type registered for
        // LightningClone.
        super(Meshes.BIPED_OLD_TEX, context, (EntityType<LightningClone>)type);
        // The key is the vanilla layer's class, so this patched layer is used wherever that layer
        // applies.
        this.addPatchedLayer(LightningCloneRenderer.GoldenShieldLayer.class, new GoldenShieldLayer());
    }

    private static class GoldenShieldLayer
            extends ModelRenderLayer<LightningClone, LightningClonePatch, HumanoidModel<LightningClone>, LightningCloneRenderer.GoldenShieldLayer, HumanoidMesh> {
        private GoldenShieldLayer() {
            super(Meshes.BIPED_OLD_TEX);
        }

        @Override
        protected void renderLayer(LightningClonePatch entitypatch, LightningClone entity,
                                   LightningCloneRenderer.GoldenShieldLayer renderer,
                                   PoseStack matrixStack, MultiBufferSource buffer, int packedLight,
                                   OpenMatrix4f[] poses, float bob, float netYawHead, float xRot,
                                   float partialTicks) {
            // Tick count plus the partial tick gives a time that advances smoothly between ticks.
            float tickOffset = entity.f_19797_ + partialTicks;
            // Both texture offsets grow 0.015 per tick; at tick 100 each is 1.5, so the shield
            // texture drifts diagonally. The result is triangulated to match the mesh's drawing.
            RenderType shieldType = EpicFightRenderTypes.makeTriangulated(
                    RenderType.m_110436_(LightningCloneRenderer.SHIELD, tickOffset * 0.015F, tickOffset * 0.015F));
            // A fixed packed light replaces packedLight, so the shield's brightness ignores the
            // surroundings. It is drawn white at full alpha with no overlay, using the body's
            // poses.
            this.mesh.get().drawPosed(matrixStack,
                    buffer.m_6299_(shieldType),
                    Mesh.DrawingFunction.NEW_ENTITY,
                    15728880,
                    1.0F,
                    1.0F,
                    1.0F,
                    1.0F,
                    OverlayTexture.f_118083_,
                    entitypatch.getArmature(),
                    poses);
        }
    }
}
