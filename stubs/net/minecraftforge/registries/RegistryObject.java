// Stand-in for Forge's RegistryObject: a named reference that resolves once its registry holds the id.
package net.minecraftforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

/**
 * Looks the id up in its registry on the first successful get() and keeps that value; isPresent()
 * asks the registry directly.
 */
public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation id;
    private final IForgeRegistry<?> registry;
    private T value;

    private RegistryObject(ResourceLocation id, IForgeRegistry<?> registry) {
        this.id = id;
        this.registry = registry;
    }

    public static <T, U extends T> RegistryObject<U> create(ResourceLocation id, IForgeRegistry<T> registry) {
        return new RegistryObject<>(id, registry);
    }

    /** Throws NullPointerException before the id is registered. */
    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        if (value == null) {
            value = (T) registry.getValue(id);
            if (value == null) {
                throw new NullPointerException("Registry Object not present: " + id);
            }
        }
        return value;
    }

    public boolean isPresent() {
        return value != null || registry.containsKey(id);
    }

    public ResourceLocation getId() {
        return id;
    }
}
