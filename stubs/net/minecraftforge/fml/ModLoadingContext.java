// Stand-in for Forge's ModLoadingContext: config registration for the mod being constructed, and the
// loader's reading of each config from <config dir>/<modid>-<type>.toml (defaults when it is absent).
package net.minecraftforge.fml;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.toml.TomlParser;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public final class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();

    private record Registered(ModConfig.Type type, ForgeConfigSpec spec, String fileName) {
    }

    private final List<Registered> configs = new ArrayList<>();
    private String activeNamespace;

    private ModLoadingContext() {
    }

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    /** The loader names the mod it is constructing, whose configs are registered next. */
    public void setActiveNamespace(String modId) {
        activeNamespace = modId;
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        registerConfig(type, spec, activeNamespace + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml");
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec, String fileName) {
        configs.add(new Registered(type, spec, fileName));
    }

    /** Reads the registered configs of a type from their files in the config directory, as the loader does. */
    public void loadConfigs(ModConfig.Type type, Path configDir) {
        for (Registered config : configs) {
            if (config.type() == type) {
                config.spec().acceptConfig(new TomlParser().parse(configDir.resolve(config.fileName()), FileNotFoundAction.READ_NOTHING));
            }
        }
    }
}
