/*
 * Registers a Forge handler for living damage events whose body does nothing, so damage passes
 * through unchanged.
 */
package net.evvavo.nightfall_invade.event.forge;

import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "nightfall_invade",bus = Mod.EventBusSubscriber.Bus.FORGE)
public class EntityEvent {

    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {

    }
}
