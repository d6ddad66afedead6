// Stand-in for the game's CombatTracker: the combat log is not kept; damage records are accepted.
package net.minecraft.world.damagesource;

public class CombatTracker {
    public void m_289194_(DamageSource source, float damage) {
    }
}
