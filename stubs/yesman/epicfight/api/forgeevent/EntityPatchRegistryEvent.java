// Stand-in for Epic Fight's EntityPatchRegistryEvent: posted on the mod bus at common setup to collect a patch factory per entity type.
package yesman.epicfight.api.forgeevent;

import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.eventbus.api.Event;

/** Factories map an entity to a supplier of its patch (raw Supplier: mods put casted lambdas). */
@SuppressWarnings("rawtypes")
public class EntityPatchRegistryEvent extends Event {
    private final Map<EntityType<?>, Function<Entity, Supplier>> typeEntry;

    public EntityPatchRegistryEvent(Map<EntityType<?>, Function<Entity, Supplier>> typeEntry) {
        this.typeEntry = typeEntry;
    }

    public Map<EntityType<?>, Function<Entity, Supplier>> getTypeEntry() {
        return this.typeEntry;
    }
}
