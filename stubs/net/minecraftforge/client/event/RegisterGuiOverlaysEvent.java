// Stand-in for Forge's RegisterGuiOverlaysEvent: inserts HUD overlays into the client's draw order.
package net.minecraftforge.client.event;

import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.eventbus.api.Event;

public class RegisterGuiOverlaysEvent extends Event {
    private final List<Map.Entry<ResourceLocation, IGuiOverlay>> overlays;
    private final String namespace;

    /** Host-facing: overlays is the client's draw order (first drawn first); new ids get the namespace. */
    public RegisterGuiOverlaysEvent(List<Map.Entry<ResourceLocation, IGuiOverlay>> overlays, String namespace) {
        this.overlays = overlays;
        this.namespace = namespace;
    }

    /** Draws the overlay right after (on top of) other, or last when other is unknown. */
    public void registerAbove(ResourceLocation other, String id, IGuiOverlay overlay) {
        int index = overlays.size();
        for (int i = 0; i < overlays.size(); i++)
            if (overlays.get(i).getKey().equals(other)) index = i + 1;
        overlays.add(index, Map.entry(ResourceLocation.fromNamespaceAndPath(namespace, id), overlay));
    }
}
