// Stand-in for the game's Advancement: only its id, which Forge's AdvancementEvent carries.
package net.minecraft.advancements;

import net.minecraft.resources.ResourceLocation;

public class Advancement {
    private final ResourceLocation id;

    public Advancement(ResourceLocation id) {
        this.id = id;
    }

    public ResourceLocation m_138327_() {
        return id;
    }
}
