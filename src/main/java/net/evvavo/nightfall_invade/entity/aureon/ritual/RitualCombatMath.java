/*
 * Static helpers for the ritual's numbers: the fixed-damage window on crystals, how counter hits
 * scale damage and stamina down, charge progress, and when charging speeds up. Counter hits are
 * clamped to the crystal count, so the shared remaining ratio always lies between 0 and 1.
 */
package net.evvavo.nightfall_invade.entity.aureon.ritual;

public class RitualCombatMath {

    public static final int CRYSTAL_COUNT = 6;

    // While protected hits remain, every accepted hit deals exactly 1 damage
    public static float crystalDamage(float damage, int acceptedHits, int protectedHits) {
        return damage > 0.0F && acceptedHits < protectedHits ? 1.0F : damage;
    }

    public static float damageMultiplier(int counterHits, int crystalCount) {
        float remaining = remainingCounterRatio(counterHits, crystalCount);
        // Returns remaining to the power 1.5. With 3 of 6 counters landed, 0.5 × √0.5 ≈ 0.354, and
        // 0 once all land.
        return remaining * (float) Math.sqrt(remaining);
    }

    private static float remainingCounterRatio(int counterHits, int crystalCount) {
        // A crystalCount below 1 counts as 1 and negative hits as 0. For example, 8 hits on 6
        // crystals clamps to 6/6, giving 0.
        return 1.0F - (float) Math.min(Math.max(1, crystalCount), Math.max(0, counterHits)) / Math.max(1, crystalCount);
    }

    public static float chargeProgress(int elapsed, int duration) {
        // Elapsed 50 of 200 gives 0.25. A duration of 0 is treated as 1, and the result is clamped
        // to 0..1.
        return Math.max(0.0F, Math.min(1.0F, (float) elapsed / Math.max(1, duration)));
    }

    // Charging speeds up once every crystal has been destroyed for at least 100 ticks
    public static int chargeSpeed(int destroyedCrystals, int crystalCount, int ticksSinceAllDestroyed,
                                  int acceleratedSpeed) {
        // Otherwise the speed is 1, and an acceleratedSpeed below 1 still yields 1.
        return crystalCount > 0
                && destroyedCrystals >= crystalCount
                && ticksSinceAllDestroyed >= 100
                ? Math.max(1, acceleratedSpeed)
                : 1;
    }

    public static float staminaAfterCounter(float maxStamina, int counterHits, int crystalCount) {
        // A maximum of 100 with 2 of 6 counters leaves about 66.7. A negative maxStamina becomes
        // 0.
        return Math.max(0.0F, maxStamina) * remainingCounterRatio(counterHits, crystalCount);
    }
}
