/*
 * Clears a boss's execution damage totals whenever an execution starts on it, so each execution
 * gets its full caps again.
 */
package net.evvavo.nightfall_invade.entity.boss;

import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.evvavo.combat_evolution.api.event.OnExecutionStartEvent;

@Mod.EventBusSubscriber(modid = "nightfall_invade")
public class BossExecutionEvents
{
    /**
     * LOWEST priority runs this after listeners with higher priority on the same event.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void executionStart(OnExecutionStartEvent event)
    {
        if (event.getTarget().getOriginal() instanceof DamageLimitedBoss boss)
        {
            boss.resetExecutionDamageLimit();
        }
    }
}
