/*
 * Scales down each hit a boss takes, using state that limit builds up and tick drains. Each hit is
 * capped at damageCap times max health. A protection share grows with recently accumulated damage,
 * and a hit counter cuts damage from rapid hits. Distant attackers lose damage as well.
 */
package net.evvavo.nightfall_invade.entity.boss;

public class BossDamageLimiter
{
    private int hitCount;
    private float accumulatedDamage;

    public float limit(float damage, float maxHealth, double attackerDistanceSquared, Settings settings, boolean recordDamage)
    {
        damage = Math.max(0.0f, Math.min(damage, maxHealth * settings.damageCap()));

        float damageProtect = 1.0f - Math.min(getProtectionPercent(maxHealth, settings), settings.maxReduction());
        float hitProtect = 1.0f - Math.min(hitCount / 5.0f, 0.90f);
        // Distances are squared: there is no reduction inside 6 blocks (36) and full reduction at
        // 180; at 108 the share is (108 - 36) / 144 = 0.5, which halves the damage.
        float distanceProtect = attackerDistanceSquared < 36.0 ? 0.0f :
                (float) Math.max(0.0, Math.min((attackerDistanceSquared - 36.0) / 144.0, 1.0));

        damage *= damageProtect;
        damage *= 1.0f - distanceProtect;

        // Five or more recent hits replace the damage with a flat 0.1, whatever the reductions
        // above gave.
        if (hitCount >= 5)
        {
            damage = 0.1f;
        }
        else
        {
            damage *= hitProtect;
        }

        if (recordDamage)
        {
            hitCount++;
            accumulatedDamage += damage;
        }
        return damage;
    }

    public void tick(int tickCount, float maxHealth, Settings settings)
    {
        if (accumulatedDamage > 0.0f)
        {
            // With DEFAULT and max health 400, the threshold of 28 drains by 400 * 0.07 / 160 =
            // 0.175 per tick, so a full threshold clears in 160 ticks.
            accumulatedDamage = settings.decayTicks() == 0 || settings.damageThreshold() == 0.0f ?
                    0.0f :
                    Math.max(0.0f, accumulatedDamage - maxHealth * settings.damageThreshold() / settings.decayTicks());
        }

        if (tickCount % 4 == 0 && hitCount > 0)
        {
            // The counter drops by one every fourth tick, so five stacked hits wear off after
            // about 20 ticks.
            hitCount = Math.max(0, Math.min(hitCount - 1, 5));
        }
    }

    public float getProtectionPercent(float maxHealth, Settings settings)
    {
        float limit = maxHealth * settings.damageThreshold();
        return limit > 0.0f ? Math.max(0.0f, Math.min(accumulatedDamage / limit, 1.0f)) : 0.0f;
    }

    public void reset()
    {
        hitCount = 0;
        accumulatedDamage = 0.0f;
    }

    public record Settings(float damageCap, float damageThreshold, float maxReduction, int decayTicks)
    {
        public static final Settings DEFAULT = new Settings(0.05f, 0.07f, 0.9f, 160);
    }
}
