/*
 * Caps the total execution and finisher damage a boss takes between resets, as fractions of max
 * health (8% and 17% by default). limit trims a hit to what remains of its cap, and record adds
 * what was actually dealt.
 */
package net.evvavo.nightfall_invade.entity.boss;

public class BossExecutionDamageLimiter
{
    private float executionDamageCap;
    private float finisherDamageCap;
    private float executionDamage;
    private float finisherDamage;

    public BossExecutionDamageLimiter()
    {
        executionDamageCap = 0.08f;
        finisherDamageCap = 0.17f;
    }

    public float limit(float damage, float maxHealth, boolean finisher)
    {
        float cap = maxHealth * (finisher ? finisherDamageCap : executionDamageCap);
        float used = finisher ? finisherDamage : executionDamage;
        // With max health 400 and 20 execution damage recorded, the cap is 32, so a hit of 15 is
        // cut to 12; once used reaches the cap the result is 0.
        return Math.max(0.0f, Math.min(damage, cap - used));
    }

    public void record(float damage, boolean finisher)
    {
        // Non-finite or non-positive amounts are dropped, so the totals never shrink or become
        // NaN.
        if (!Float.isFinite(damage) || damage <= 0.0f)
        {
            return;
        }

        if (finisher)
        {
            finisherDamage += damage;
        }
        else
        {
            executionDamage += damage;
        }
    }

    public void reset()
    {
        executionDamage = 0.0f;
        finisherDamage = 0.0f;
    }

    public float getExecutionDamageCap()
    {
        return executionDamageCap;
    }

    public void setExecutionDamageCap(float executionDamageCap)
    {
        this.executionDamageCap = executionDamageCap;
    }

    public float getFinisherDamageCap()
    {
        return finisherDamageCap;
    }

    public void setFinisherDamageCap(float finisherDamageCap)
    {
        this.finisherDamageCap = finisherDamageCap;
    }
}
