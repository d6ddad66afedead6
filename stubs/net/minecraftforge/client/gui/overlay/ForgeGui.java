// Stand-in for Forge's in-game HUD: the object handed to each overlay.
package net.minecraftforge.client.gui.overlay;

public class ForgeGui {
}
