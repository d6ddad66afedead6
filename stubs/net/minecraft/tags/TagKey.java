// Stand-in for the game's TagKey: a named tag of one registry; members are read from tag JSON files on the classpath.
package net.minecraft.tags;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class TagKey<T> {
    private static final Map<List<ResourceLocation>, TagKey<?>> KEYS = new HashMap<>();
    private final ResourceKey<? extends Registry<T>> registry;
    private final ResourceLocation location;
    private Set<ResourceLocation> members;

    private TagKey(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        this.registry = registry;
        this.location = location;
    }

    /** One shared instance per registry and name. */
    @SuppressWarnings("unchecked")
    public static synchronized <T> TagKey<T> m_203882_(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return (TagKey<T>) KEYS.computeIfAbsent(List.of(registry.m_135782_(), location), k -> new TagKey<>(registry, location));
    }

    public ResourceLocation m_203879_() {
        return location;
    }

    /** Host/stand-in facing: whether the id is a member (the tag files are read on first use). */
    public boolean contains(ResourceLocation id) {
        return members().contains(id);
    }

    /** Host-facing: adds a member at runtime. */
    public void add(ResourceLocation id) {
        members().add(id);
    }

    private Set<ResourceLocation> members() {
        if (members == null) {
            members = new HashSet<>();
            members.addAll(load());
        }
        return members;
    }

    // Reads data/<ns>/tags/<folder>/<path>.json from every classpath root; "#ns:tag" entries pull in other tags.
    // The folder is the registry's path, plural for the registries that had tags before the others.
    private Set<ResourceLocation> load() {
        String name = "data/" + location.m_135827_() + "/tags/" + folder(registry.m_135782_().m_135815_()) + "/" + location.m_135815_() + ".json";
        Set<ResourceLocation> result = new HashSet<>();
        try {
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            Enumeration<URL> urls = (loader != null ? loader : TagKey.class.getClassLoader()).getResources(name);
            for (URL url : Collections.list(urls)) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                    if (json.has("replace") && json.get("replace").getAsBoolean()) result.clear();
                    if (!json.has("values")) continue;
                    for (JsonElement value : json.getAsJsonArray("values")) {
                        String entry = value.isJsonObject() ? value.getAsJsonObject().get("id").getAsString() : value.getAsString();
                        if (entry.startsWith("#")) result.addAll(m_203882_(registry, ResourceLocation.parse(entry.substring(1))).members());
                        else result.add(ResourceLocation.parse(entry));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read tag " + name, e);
        }
        return result;
    }

    @Override
    public String toString() {
        return "TagKey[" + registry.m_135782_() + " / " + location + "]";
    }

    private static String folder(String registryPath) {
        return switch (registryPath) {
            case "block", "item", "entity_type", "fluid", "game_event" -> registryPath + "s";
            default -> registryPath;
        };
    }
}
