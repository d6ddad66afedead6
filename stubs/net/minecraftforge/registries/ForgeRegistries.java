// Stand-in for Forge's ForgeRegistries: the game's registries, plus any registry a DeferredRegister
// names by key. RegisterEvent.postAll fires them in this order, then the others in creation order.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.Item;

public final class ForgeRegistries {
    private static final Map<ResourceLocation, ForgeRegistry<?>> BY_NAME = new LinkedHashMap<>();

    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = named(ResourceLocation.fromNamespaceAndPath("minecraft", "sound_event"));
    public static final IForgeRegistry<MobEffect> MOB_EFFECTS = named(ResourceLocation.fromNamespaceAndPath("minecraft", "mob_effect"));
    public static final IForgeRegistry<Attribute> ATTRIBUTES = named(ResourceLocation.fromNamespaceAndPath("minecraft", "attribute"));
    public static final IForgeRegistry<ParticleType<?>> PARTICLE_TYPES = named(ResourceLocation.fromNamespaceAndPath("minecraft", "particle_type"));
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = named(ResourceLocation.fromNamespaceAndPath("minecraft", "entity_type"));
    public static final IForgeRegistry<Item> ITEMS = named(ResourceLocation.fromNamespaceAndPath("minecraft", "item"));

    private ForgeRegistries() {
    }

    /** The registry with this name (the location of its registry key), created on first use. */
    @SuppressWarnings("unchecked")
    static <V> ForgeRegistry<V> named(ResourceLocation name) {
        return (ForgeRegistry<V>) BY_NAME.computeIfAbsent(name, ForgeRegistry::new);
    }

    static Collection<ForgeRegistry<?>> all() {
        return List.copyOf(BY_NAME.values());
    }
}
