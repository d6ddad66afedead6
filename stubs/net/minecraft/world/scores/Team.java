// Stand-in for the game's Team: a named group whose members are allies.
package net.minecraft.world.scores;

import javax.annotation.Nullable;

public abstract class Team {
    public abstract String m_5758_();

    public boolean m_83536_(@Nullable Team other) {
        return other != null && this == other;
    }
}
