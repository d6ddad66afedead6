// Stand-in for Epic Fight's EpicFightCapabilities: makes each entity's patch (players by class, others from the registered factories) and finds it.
package yesman.epicfight.world.capabilities;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

import com.google.common.collect.MapMaker;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;

import yesman.epicfight.world.capabilities.entitypatch.EntityPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

@SuppressWarnings({"rawtypes", "unchecked"})
public class EpicFightCapabilities {
    private static final Map<EntityType<?>, Function<Entity, Supplier>> FACTORIES = new HashMap<>();
    /** Weak, identity-keyed: a patch lives as long as its entity. */
    private static final Map<Entity, EntityPatch<?>> PATCHES = new MapMaker().weakKeys().makeMap();

    /** The factories gathered by EntityPatchRegistryEvent. */
    public static void registerFactories(Map<EntityType<?>, Function<Entity, Supplier>> factories) {
        FACTORIES.putAll(factories);
    }

    /** Makes and attaches the entity's patch (if it gets one) and returns it. */
    public static EntityPatch<?> attach(Entity entity) {
        EntityPatch patch = null;
        if (entity instanceof ServerPlayer) {
            patch = new ServerPlayerPatch();
        } else if (entity instanceof Player) {
            patch = new PlayerPatch<>();
        } else {
            Function<Entity, Supplier> factory = FACTORIES.get(entity.m_6095_());
            if (factory != null) {
                patch = (EntityPatch) factory.apply(entity).get();
            }
        }
        if (patch != null) {
            PATCHES.put(entity, patch);
            patch.onConstructed(entity);
        }
        return patch;
    }

    /** The patch when it is of the given class, else null. */
    public static <T extends EntityPatch> T getEntityPatch(Entity entity, Class<T> type) {
        EntityPatch<?> patch = entity == null ? null : PATCHES.get(entity);
        return type.isInstance(patch) ? (T) patch : null;
    }

    public static <T extends EntityPatch> Optional<T> getUnparameterizedEntityPatch(Entity entity, Class<T> type) {
        return Optional.ofNullable(getEntityPatch(entity, type));
    }
}
