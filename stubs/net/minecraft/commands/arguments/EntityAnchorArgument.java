// Stand-in for the game's EntityAnchorArgument: the anchor (feet or eyes) an entity looks from or at.
package net.minecraft.commands.arguments;

public final class EntityAnchorArgument {
    private EntityAnchorArgument() {
    }

    public enum Anchor {
        FEET, EYES
    }
}
