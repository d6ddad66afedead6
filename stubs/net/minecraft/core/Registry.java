// Stand-in for the game's Registry: keyed values of one kind, handed out as holders.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.resources.ResourceKey;

public class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceKey<T>, Holder.Reference<T>> entries = new LinkedHashMap<>();
    private Function<ResourceKey<T>, T> factory;

    Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    /** Host-facing: adds (or replaces) the value under a key. */
    public Holder.Reference<T> register(ResourceKey<T> key, T value) {
        Holder.Reference<T> holder = new Holder.Reference<>(key, value);
        entries.put(key, holder);
        return holder;
    }

    /** Host-facing: values for keys looked up but never registered are made by this factory (null: none). */
    public void setFactory(Function<ResourceKey<T>, T> factory) {
        this.factory = factory;
    }

    public Holder.Reference<T> m_246971_(ResourceKey<T> key) {
        Holder.Reference<T> holder = entries.get(key);
        if (holder != null) return holder;
        T value = factory == null ? null : factory.apply(key);
        if (value == null) throw new IllegalStateException("Missing key in " + this.key.m_135782_() + ": " + key.m_135782_());
        return register(key, value);
    }
}
