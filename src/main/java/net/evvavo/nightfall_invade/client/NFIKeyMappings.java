package net.evvavo.nightfall_invade.client;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.evvavo.nightfall_invade.assets.NFISkillSlots;

import yesman.epicfight.network.EpicFightNetworkManager;
import yesman.epicfight.network.client.CPExecuteSkill;

/**
 * The key of the mod's combat art slot. Epic Fight's own keys only cast its built-in slots, so each
 * press asks the server to execute the skill in NFI_COMBAT_ART, as Epic Fight's keys do for theirs.
 */
@Mod.EventBusSubscriber(modid = "nightfall_invade", value = Dist.CLIENT)
public class NFIKeyMappings {

    // 71 is the G key.
    public static final KeyMapping COMBAT_ART = new KeyMapping("key.nightfall_invade.combat_art", 71, "key.categories.nightfall_invade");

    private NFIKeyMappings() {
    }

    @SubscribeEvent
    public static void clientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        while (COMBAT_ART.m_90859_()) {
            EpicFightNetworkManager.sendToServer(new CPExecuteSkill(NFISkillSlots.NFI_COMBAT_ART.universalOrdinal()));
        }
    }
}
