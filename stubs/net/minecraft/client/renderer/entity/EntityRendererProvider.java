// Stand-in for the game's EntityRendererProvider: makes a renderer from the bake context.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> m_174009_(Context context);

    class Context {
        private final EntityRenderDispatcher dispatcher;
        private final ModelManager modelManager = new ModelManager();

        public Context(EntityRenderDispatcher dispatcher) {
            this.dispatcher = dispatcher;
        }

        public EntityRenderDispatcher m_174022_() {
            return dispatcher;
        }

        /**
         * Ignores the layer and makes a new ModelPart each call; the game bakes that layer's
         * registered model.
         */
        public ModelPart m_174023_(ModelLayerLocation layer) {
            return new ModelPart();
        }

        public ModelManager m_266367_() {
            return modelManager;
        }
    }
}
