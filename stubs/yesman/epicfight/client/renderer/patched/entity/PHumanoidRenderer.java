// Stand-in for Epic Fight's PHumanoidRenderer: draws a biped entity as a posed mesh, with patched layers standing in for vanilla ones.
package yesman.epicfight.client.renderer.patched.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.client.mesh.HumanoidMesh;
import yesman.epicfight.client.renderer.patched.layer.ModelRenderLayer;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class PHumanoidRenderer<E extends LivingEntity, T extends LivingEntityPatch<E>, M, R, AM extends HumanoidMesh> {
    protected final AssetAccessor<AM> mesh;
    protected final EntityType<?> entityType;
    protected final Map<Class<?>, ModelRenderLayer<E, T, M, ?, AM>> patchedLayers = new LinkedHashMap<>();

    public PHumanoidRenderer(AssetAccessor<AM> mesh, EntityRendererProvider.Context context, EntityType<?> entityType) {
        this.mesh = mesh;
        this.entityType = entityType;
    }

    /** The layer draws instead of any vanilla layer of the given class. */
    public void addPatchedLayer(Class<?> originalLayerClass, ModelRenderLayer<E, T, M, ?, AM> patchedLayer) {
        this.patchedLayers.put(originalLayerClass, patchedLayer);
    }
}
