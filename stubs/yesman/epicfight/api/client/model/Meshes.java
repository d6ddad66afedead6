// Stand-in for Epic Fight's Meshes: accessors of the built-in meshes.
package yesman.epicfight.api.client.model;

import net.minecraft.resources.ResourceLocation;

import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.client.mesh.HumanoidMesh;

public class Meshes {
    /**
     * Built here directly, not loaded from Epic Fight's model files.
     */
    public static final MeshAccessor<HumanoidMesh> BIPED_OLD_TEX = new MeshAccessor<>(ResourceLocation.fromNamespaceAndPath("epicfight", "entity/biped_old_texture"), new HumanoidMesh());

    public record MeshAccessor<M extends Mesh>(ResourceLocation registryName, M mesh) implements AssetAccessor<M> {
        @Override
        public M get() {
            return this.mesh;
        }
    }
}
