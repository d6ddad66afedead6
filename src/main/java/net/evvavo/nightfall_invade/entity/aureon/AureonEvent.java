/*
 * Forge-bus listeners for Aureon, static and sharing no state. When an Aureon dies,
 * m_146915_(true) is called on each of its drops. Damage that an Aureon deals directly is scaled
 * up against marked or BROKEN targets.
 */
package net.evvavo.nightfall_invade.entity.aureon;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.evvavo.nightfall_invade.assets.animations.HitAnimations;
import net.evvavo.nightfall_invade.effect.NFIMobEffects;

import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

@Mod.EventBusSubscriber(modid = "nightfall_invade", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class AureonEvent {

    @SubscribeEvent
    public static void onLivingDrops(LivingDropsEvent event){
        if(event.getEntity() instanceof Aureon){
            for (ItemEntity itemEntity : event.getDrops()) {
                itemEntity.m_146915_(true);
            }
        }
    }

    /**
     * LOWEST priority runs this after higher-priority listeners, so both multipliers act on the
     * amount they leave. They stack: 10 becomes 11.5 and then 17.25.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onLivingDamageEvent(LivingDamageEvent event){
        DamageSource damageSource = event.getSource();
        Entity trueAttacker = damageSource.m_7639_();
        Entity attacker = damageSource.m_7640_();
        // Both source entities must be Aureon and m_7270_ must be non-null. The
        // LIGHTNING_STEP_CHASE source built in AureonPatch returns its initial position there.
        if(trueAttacker instanceof Aureon && attacker instanceof Aureon && damageSource.m_7270_() != null){
            if(event.getEntity().m_21023_(NFIMobEffects.LIGHTNING_MARK.get())){
                event.setAmount(event.getAmount() * 1.15f);
            }
            // Entities without an Epic Fight patch skip the BROKEN check.
            EpicFightCapabilities.getUnparameterizedEntityPatch(event.getEntity(),LivingEntityPatch.class).ifPresent(targetEntityPatch -> {
                if(targetEntityPatch.getAnimator().getPlayerFor(null).getRealAnimation() == HitAnimations.BROKEN){
                    event.setAmount(event.getAmount() * 1.5f);
                }
            });
        }
    }
}
