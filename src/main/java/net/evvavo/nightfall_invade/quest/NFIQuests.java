/*
 * Registers the mod's quest content in order: notification icon, the three main quests, the reward
 * and stamina hooks, every seal side quest with an acceptance rule, and the side dialogue last.
 */
package net.evvavo.nightfall_invade.quest;

import net.minecraft.resources.ResourceLocation;
import net.evvavo.nightfall_invade.dialogue.SealSideDialogue;
import net.evvavo.nightfall_invade.quest.tasks.AureonQuest;
import net.evvavo.nightfall_invade.quest.tasks.HunterQuest;
import net.evvavo.nightfall_invade.quest.tasks.WatcherQuest;
import net.evvavo.shels_quest_book.api.QuestApi;

public final class NFIQuests {

    private NFIQuests() {
    }

    public static void register() {
        QuestApi.setNotificationIcon("nightfall_invade", ResourceLocation.parse("nightfall_invade:guide_book"));
        QuestApi.register(new WatcherQuest());
        QuestApi.register(new HunterQuest());
        QuestApi.register(new AureonQuest());
        DailySealRewards.register();
        SealGuard.register();
        SealStamina.register();

        for (var quest : SealSideQuests.all()) {
            QuestApi.register(quest);
            // canAccept lets non-daily side quests through once the guide is introduced.
            QuestApi.registerAcceptanceRule(quest.definition().id(), DailySealTasks::canAccept);
        }
        SealSideDialogue.register();
    }
}
