// Stand-in for Forge's RegisterEvent: posted on the mod bus once per registry; DeferredRegisters fill
// their registry from it.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;

public class RegisterEvent extends Event {
    private final IForgeRegistry<?> registry;

    private RegisterEvent(IForgeRegistry<?> registry) {
        this.registry = registry;
    }

    /**
     * Host-facing: posts one RegisterEvent per registry on the mod bus, sounds, mob effects,
     * attributes, particle types, entity types and items first, then registries known only by key.
     */
    public static void postAll(IEventBus modBus) {
        for (ForgeRegistry<?> registry : ForgeRegistries.all()) {
            modBus.post(new RegisterEvent(registry));
        }
    }

    public ResourceKey<? extends Registry<?>> getRegistryKey() {
        return ResourceKey.m_135788_(registry.getRegistryName());
    }

    @SuppressWarnings("unchecked")
    public <T> IForgeRegistry<T> getForgeRegistry() {
        return (IForgeRegistry<T>) registry;
    }
}
