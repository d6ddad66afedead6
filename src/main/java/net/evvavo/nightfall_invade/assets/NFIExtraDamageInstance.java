/*
 * Defines an extra-damage type worth a fraction, args[0], of the target's m_21233_ value, plus its
 * tooltip line. The damage lambda hands both to calculateMaxHealthDamage. The tooltip shows
 * args[0] times 100 with a percent sign, in red, inside a dark gray translated line.
 */
package net.evvavo.nightfall_invade.assets;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

import yesman.epicfight.world.damagesource.ExtraDamageInstance;

public class NFIExtraDamageInstance {
    public static final ExtraDamageInstance.ExtraDamage TARGET_MAX_HEALTH = new ExtraDamageInstance.ExtraDamage(
            (attacker, itemStack, livingEntity, base, args) -> calculateMaxHealthDamage(livingEntity.m_21233_(), args[0]),
            (itemStack, tooltip, currentDamage, args) ->
                    tooltip.m_7220_(Component.m_237110_("damage_source.nightfall_invade.target_max_health",
                            Component.m_237113_(ItemStack.f_41584_.format(args[0]*100) + "%").m_130940_(ChatFormatting.RED)
                    ).m_130940_(ChatFormatting.DARK_GRAY))
    );

    /**
     * Negative inputs clamp to 0, so 40 with ratio 0.08 gives 3.2, while -5 gives 0.
     */
    public static float calculateMaxHealthDamage(float maxHealth, float ratio){
        return Math.max(0, maxHealth) * ratio;
    }

}
