// Stand-in for the behaviour engine's stamina state of a mob: fighting normally or guard-broken.
package net.evvavo.combat_evolution.ai;

public enum StaminaStatus {
    COMMON,
    BREAK
}
