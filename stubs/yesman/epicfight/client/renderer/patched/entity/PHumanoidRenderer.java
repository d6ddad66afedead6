// Stand-in for Epic Fight's PHumanoidRenderer: draws a biped entity as a posed mesh, with patched layers standing in for vanilla ones.
package yesman.epicfight.client.renderer.patched.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.client.model.Mesh;
import yesman.epicfight.api.model.Armature;
import yesman.epicfight.api.utils.math.OpenMatrix4f;
import yesman.epicfight.client.mesh.HumanoidMesh;
import yesman.epicfight.client.renderer.EpicFightRenderTypes;
import yesman.epicfight.client.renderer.patched.layer.ModelRenderLayer;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class PHumanoidRenderer<E extends LivingEntity, T extends LivingEntityPatch<E>, M extends HumanoidModel<E>, R extends LivingEntityRenderer<E, M>, AM extends HumanoidMesh>
        extends PatchedEntityRenderer<E, T, R, AM> {
    protected final AssetAccessor<AM> mesh;
    protected final EntityType<?> entityType;
    protected final Map<Class<?>, ModelRenderLayer<E, T, M, ?, AM>> patchedLayers = new LinkedHashMap<>();

    /**
     * The context is ignored and no layers are added here, so only layers passed to
     * addPatchedLayer are drawn; Epic Fight's constructor adds its own patched biped layers, such
     * as armor and held items.
     */
    public PHumanoidRenderer(AssetAccessor<AM> mesh, EntityRendererProvider.Context context, EntityType<?> entityType) {
        this.mesh = mesh;
        this.entityType = entityType;
    }

    /** The layer draws instead of any vanilla layer of the given class. */
    public void addPatchedLayer(Class<?> originalLayerClass, ModelRenderLayer<E, T, M, ?, AM> patchedLayer) {
        this.patchedLayers.put(originalLayerClass, patchedLayer);
    }

    /** The mesh posed by the animator (the root joint's transform stands for the pose), then the patched layers; vanilla layers without one are skipped. */
    @Override
    public void render(E entity, T entitypatch, R renderer, MultiBufferSource buffer, PoseStack poseStack, int packedLight, float partialTicks) {
        Armature armature = entitypatch.getArmature();
        OpenMatrix4f[] poses = {armature.getBoundTransformFor(entitypatch.getAnimator().getPose(partialTicks), armature.rootJoint)};
        RenderType type = EpicFightRenderTypes.makeTriangulated(RenderType.m_110458_(renderer.m_5478_(entity)));
        this.mesh.get().drawPosed(poseStack, buffer.m_6299_(type), Mesh.DrawingFunction.NEW_ENTITY, packedLight, 1F, 1F, 1F, 1F,
                OverlayTexture.f_118083_, armature, poses);
        int z = 0;
        for (RenderLayer<E, M> layer : renderer.layers()) {
            ModelRenderLayer<E, T, M, ?, AM> patched = this.patchedLayers.get(layer.getClass());
            if (patched != null) {
                patched.renderLayer(z++, entitypatch, entity, layer, poseStack, buffer, packedLight, poses, entity.f_19797_ + partialTicks,
                        entity.m_146908_(), entity.m_146909_(), partialTicks);
            }
        }
    }
}
