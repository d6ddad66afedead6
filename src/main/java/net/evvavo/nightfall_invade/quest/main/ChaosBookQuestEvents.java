/*
 * Accepts ChaosBookQuest for a server player when they earn nightfall_invade:obtain_chaos_book, by
 * listening to advancement events on the Forge bus. ensureAccepted is public, so other code can
 * trigger the same acceptance. It acts only while the quest is registered and the player's status
 * for it is AVAILABLE, so repeated calls do not accept it again.
 */
package net.evvavo.nightfall_invade.quest.main;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.AdvancementEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.evvavo.shels_quest_book.api.QuestApi;
import net.evvavo.shels_quest_book.quest.definition.QuestDefinition;
import net.evvavo.shels_quest_book.quest.progress.QuestProgress;

@Mod.EventBusSubscriber(modid = "nightfall_invade")
public class ChaosBookQuestEvents {
    public static final ResourceLocation ADVANCEMENT = ResourceLocation.parse("nightfall_invade:obtain_chaos_book");
    private ChaosBookQuestEvents() {
    }

    public static void ensureAccepted(ServerPlayer player) {
        if (player.m_213877_()) {
            return;
        }
        QuestDefinition quest = QuestApi.definition(ChaosBookQuest.ID);
        if (quest == null) {
            return;
        }
        // Any status other than AVAILABLE leaves the player's progress unchanged.
        if (QuestApi.progress(player).status(quest) == QuestProgress.Status.AVAILABLE) {
            QuestApi.accept(player, quest.id());
        }
    }

    @SubscribeEvent
    public static void earned(AdvancementEvent.AdvancementEarnEvent event) {
        // Only ServerPlayer entities go on, because ensureAccepted and QuestApi take a
        // ServerPlayer.
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        if (!event.getAdvancement().m_138327_().equals(ADVANCEMENT)) {
            return;
        }
        ensureAccepted(player);
    }
}
