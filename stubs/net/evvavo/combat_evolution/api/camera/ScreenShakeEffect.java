// Stand-in for the behaviour engine's screen shake: a mode, an intensity and a duration in ticks.
package net.evvavo.combat_evolution.api.camera;

public record ScreenShakeEffect(ScreenShakeMode mode, float intensity, int duration) {
    public static ScreenShakeEffect of(ScreenShakeMode mode, float intensity, int duration) {
        return new ScreenShakeEffect(mode, intensity, duration);
    }
}
