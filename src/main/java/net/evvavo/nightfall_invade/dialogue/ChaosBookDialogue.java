/*
 * Builds and opens the guide dialogue shown by the chaos book, including which greeting variant it
 * uses.
 */
package net.evvavo.nightfall_invade.dialogue;

import java.util.HashSet;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.evvavo.nightfall_invade.dialogue.main.MainStoryDialogue;
import net.evvavo.nightfall_invade.quest.NFIQuestContent;
import net.evvavo.nightfall_invade.quest.daily.DailySealTasks;
import net.evvavo.shels_quest_book.api.DialogueApi;
import net.evvavo.shels_quest_book.api.QuestApi;
import net.evvavo.shels_quest_book.dialogue.model.Dialogue;
import net.evvavo.shels_quest_book.quest.definition.QuestDefinition;

public class ChaosBookDialogue {

    public static final String ID = "nightfall_invade:chaos_book";

    public static final String INTRODUCED = "nightfall_invade:guide_introduced";

    private ChaosBookDialogue() {}

    public static Dialogue create(ServerPlayer player) {
        // Only quests that NFIQuestContent marks as main or side are passed on, in the order
        // QuestApi.quests() streams them. The offered daily tasks are copied into a new HashSet.
        List<QuestDefinition> story = QuestApi.quests().stream()
                .filter(definition -> NFIQuestContent.main(definition.id())
                        || NFIQuestContent.side(definition.id()))
                .toList();
        return MainStoryDialogue.forGuide(
                QuestApi.progress(player),
                story,
                player,
                new HashSet<>(DailySealTasks.offered(player)));
    }

    public static void open(ServerPlayer player) {
        // Stores 0 when m_188499_ returns true and 1 otherwise, and does so before opening.
        // ChaosBookGreetings.greeting reads this key with default 0, mapping 0 to _a and anything
        // else to _b.
        QuestApi.progress(player).setValue(
                "nightfall_invade:book_greeting",
                player.m_217043_().m_188499_() ? 0L : 1L);
        DialogueApi.open(player, ID);
    }
}
