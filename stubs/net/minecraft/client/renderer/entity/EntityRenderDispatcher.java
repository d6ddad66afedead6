// Stand-in for the game's EntityRenderDispatcher: renderer providers by entity type, renderers made once per type.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Camera;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

import org.joml.Quaternionf;

public class EntityRenderDispatcher {
    private final Camera camera;
    private final Map<EntityType<?>, EntityRendererProvider<?>> providers = new HashMap<>();
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();

    public EntityRenderDispatcher(Camera camera) {
        this.camera = camera;
        // The game's own renderers for its entity types the host's levels hold: plain ones here, drawing nothing.
        for (EntityType<?> type : List.of(EntityType.f_20532_, EntityType.f_20461_, EntityType.f_20465_,
                EntityType.f_20565_))
            register(type, context -> new EntityRenderer<Entity>(context) {
                @Override
                public ResourceLocation m_5478_(Entity entity) {
                    ResourceLocation id = EntityType.m_20613_(type);
                    return ResourceLocation.fromNamespaceAndPath(id.m_135827_(),
                            "textures/entity/" + id.m_135815_() + ".png");
                }
            });
    }

    /** Host-facing (the renderer registration event calls it): the provider for one entity type. */
    public <T extends Entity> void register(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
        providers.put(type, provider);
        renderers.remove(type);
    }

    /** The renderer for the entity's type, made on first use; a type without one fails, as the game's client does. */
    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> m_114382_(T entity) {
        EntityType<?> type = entity.m_6095_();
        EntityRenderer<?> renderer = renderers.get(type);
        if (!providers.containsKey(type))
            throw new IllegalStateException("No renderer for entity type " + EntityType.m_20613_(type));
        if (renderer == null) {
            renderer = providers.get(type).m_174009_(new EntityRendererProvider.Context(this));
            renderers.put(type, renderer);
        }
        return (EntityRenderer<? super T>) renderer;
    }

    public Quaternionf m_253208_() {
        return camera.m_253121_();
    }

    public boolean m_114377_() {
        return false;
    }
}
