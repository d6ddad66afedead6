/*
 * Eases a displayed yaw and pitch towards target angles over time, turning yaw the short way
 * round.
 */
package net.evvavo.nightfall_invade.entity.scarlet_hunter.client;

class WarningRotation {

    private static final double RESPONSE_TICKS = 0.75;

    private float yaw;
    private float pitch;
    private double lastRenderTime;

    WarningRotation(float yaw, float pitch, double gameTime) {
        this.yaw = yaw;
        this.pitch = pitch;
        this.lastRenderTime = gameTime;
    }

    void update(float targetYaw, float targetPitch, double gameTime) {
        // A repeated or earlier time leaves the angles unchanged.
        if (gameTime <= lastRenderTime) return;

        // Gap capped at 4 ticks; blend is 1 − e^(−elapsed/0.75), so 0.75 ticks covers about 63% of
        // the distance.
        double elapsed = Math.min(4.0, gameTime - lastRenderTime);
        // Exponential smoothing towards the target, independent of frame rate
        float blend = (float) -Math.expm1(-elapsed / RESPONSE_TICKS);
        // From 170 towards −170 the difference −340 wraps to 20, and the sum 190 wraps back to
        // −170.
        yaw = wrapDegrees(yaw + wrapDegrees(targetYaw - yaw) * blend);
        pitch += (targetPitch - pitch) * blend;
        lastRenderTime = gameTime;
    }

    float yaw() {
        return yaw;
    }

    float pitch() {
        return pitch;
    }

    /**
     * Maps into [−180, 180): 350 becomes −10 and −190 becomes 170.
     */
    private static float wrapDegrees(float degrees) {
        float wrapped = degrees % 360.0F;
        if (wrapped >= 180.0F) wrapped -= 360.0F;
        if (wrapped < -180.0F) wrapped += 360.0F;
        return wrapped;
    }
}
