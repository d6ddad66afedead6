// Stand-in for the behaviour engine's screen shake curves.
package net.evvavo.combat_evolution.api.camera;

public enum ScreenShakeMode {
    /** A strong hit that fades out. */
    IMPACT
}
