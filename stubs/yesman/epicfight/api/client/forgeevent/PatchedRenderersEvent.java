// Stand-in for Epic Fight's PatchedRenderersEvent: mod-bus events for the renderers that draw patched entities as posed meshes.
package yesman.epicfight.api.client.forgeevent;

import java.util.Map;
import java.util.function.Function;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.eventbus.api.Event;

import yesman.epicfight.client.renderer.patched.entity.PatchedEntityRenderer;

public abstract class PatchedRenderersEvent extends Event {
    /** Adds the patched renderer made for an entity type. */
    @SuppressWarnings("rawtypes")
    public static class Add extends PatchedRenderersEvent {
        private final Map<EntityType<?>, Function<EntityType<?>, PatchedEntityRenderer>> entityRendererProvider;
        private final EntityRendererProvider.Context context;

        public Add(Map<EntityType<?>, Function<EntityType<?>, PatchedEntityRenderer>> entityRendererProvider,
                   EntityRendererProvider.Context context) {
            this.entityRendererProvider = entityRendererProvider;
            this.context = context;
        }

        public void addPatchedEntityRenderer(EntityType<?> entityType, Function<EntityType<?>, PatchedEntityRenderer> provider) {
            this.entityRendererProvider.put(entityType, provider);
        }

        public EntityRendererProvider.Context getContext() {
            return this.context;
        }
    }
}
