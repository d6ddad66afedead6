/*
 * Keeps a tick counter that rises while a distant phase lasts and falls otherwise, and allows a
 * trigger only when the counter is full and the target is still distant.
 */
package net.evvavo.nightfall_invade.entity.arterius;

public class ArteriusRangedSpecial {

    public static final double DISTANCE = 16.0D;
    public static final double HEIGHT_DIFFERENCE = 5.0D;
    public static final int REQUIRED_TICKS = 30 * 20;

    private ArteriusRangedSpecial() {
    }

    /**
     * The horizontal input must already be squared, so it is compared against 256. A height gap of
     * exactly 5 in either direction also counts as distant.
     */
    public static boolean isDistant(double horizontalDistanceSqr, double heightDifference) {
        return horizontalDistanceSqr > DISTANCE * DISTANCE || Math.abs(heightDifference) >= HEIGHT_DIFFERENCE;
    }

    public static int updateTimer(int currentTicks, boolean distantOutputPhase) {
        // Clamping to 0..600 first means an out-of-range count such as 700 becomes 600 on rising,
        // or 599 on falling, instead of drifting further.
        int clamped = Math.max(0, Math.min(REQUIRED_TICKS, currentTicks));

        if (distantOutputPhase) {
            return Math.min(REQUIRED_TICKS, clamped + 1);
        }

        return Math.max(0, clamped - 1);
    }

    public static boolean canTrigger(int distantOutputTicks, double horizontalDistanceSqr, double heightDifference) {
        return distantOutputTicks >= REQUIRED_TICKS && isDistant(horizontalDistanceSqr, heightDifference);
    }
}
