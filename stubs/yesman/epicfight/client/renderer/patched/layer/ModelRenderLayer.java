// Stand-in for Epic Fight's ModelRenderLayer: a layer of a patched renderer drawn on a mesh with the current poses, replacing a vanilla layer.
package yesman.epicfight.client.renderer.patched.layer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.entity.LivingEntity;

import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.client.model.Mesh;
import yesman.epicfight.api.utils.math.OpenMatrix4f;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public abstract class ModelRenderLayer<E extends LivingEntity, T extends LivingEntityPatch<E>, M extends EntityModel<E>, R extends RenderLayer<E, M>, AM extends Mesh> {
    protected final AssetAccessor<AM> mesh;

    public ModelRenderLayer(AssetAccessor<AM> mesh) {
        this.mesh = mesh;
    }

    /** Called by the patched renderer for the vanilla layer this one replaces (z: its order among the drawn layers). */
    @SuppressWarnings("unchecked")
    public final void renderLayer(int z, T entitypatch, E entity, RenderLayer<E, M> vanillaLayer, PoseStack poseStack, MultiBufferSource buffer,
                                  int packedLight, OpenMatrix4f[] poses, float bob, float yRot, float xRot, float partialTicks) {
        this.renderLayer(entitypatch, entity, (R) vanillaLayer, poseStack, buffer, packedLight, poses, bob, yRot, xRot, partialTicks);
    }

    /** Draws the layer; layer is the vanilla layer this one replaces. */
    protected abstract void renderLayer(T entitypatch, E entity, R layer, PoseStack poseStack, MultiBufferSource buffer, int packedLight,
                                        OpenMatrix4f[] poses, float bob, float yRot, float xRot, float partialTicks);
}
