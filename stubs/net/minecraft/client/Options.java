// Stand-in for the game's Options: the settings the mod reads and the key mappings the mods registered.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

public class Options {
    public boolean f_92062_;
    /** Host-facing: the key mappings (the game's own keys are not modelled). */
    public final List<KeyMapping> keyMappings = new ArrayList<>();
}
