// Stand-in for Forge's VanillaGuiOverlay: the game's own HUD layers (draw nothing here) by id.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.resources.ResourceLocation;

public enum VanillaGuiOverlay {
    CHAT_PANEL("chat_panel");

    private final ResourceLocation id;

    VanillaGuiOverlay(String id) {
        this.id = ResourceLocation.fromNamespaceAndPath("minecraft", id);
    }

    public ResourceLocation id() {
        return id;
    }
}
