// Stand-in for Epic Fight's BattleModeGui: the battle-mode HUD that skills draw their icons on.
package yesman.epicfight.client.gui;

import net.minecraft.client.gui.Font;

public class BattleModeGui {
    private final Font font;
    private final float slidingProgression = 0.0F;

    public BattleModeGui(Font font) {
        this.font = font;
    }

    public Font getFont() {
        return this.font;
    }

    public float getSlidingProgression() {
        return this.slidingProgression;
    }
}
