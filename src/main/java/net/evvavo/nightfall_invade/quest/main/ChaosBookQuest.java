/*
 * Defines a main-line quest with no prerequisites and order 0, which completes automatically
 * through one dialogue objective whose dialogue id is the quest's own ID. ChaosBookQuestEvents
 * accepts it for a player once they earn the obtain_chaos_book advancement.
 */
package net.evvavo.nightfall_invade.quest.main;

import java.util.List;

import net.evvavo.nightfall_invade.quest.NFIQuestCategories;
import net.evvavo.shels_quest_book.quest.definition.Quest;
import net.evvavo.shels_quest_book.quest.definition.QuestDefinition;
import net.evvavo.shels_quest_book.quest.definition.QuestPrimaryCategory;

public class ChaosBookQuest implements Quest {

    public static final String ID = "nightfall_invade:chaos_book";

    @Override
    public QuestDefinition definition() {
        // This constructor form passes no reward list, unlike AureonQuest and HunterQuest.
        return new QuestDefinition(
                ID,
                QuestPrimaryCategory.MAIN,
                QuestDefinition.CompletionMode.AUTO,
                List.of(
                        QuestDefinition.Objective.dialogue(
                                "conversation",
                                ID,
                                1,
                                "quest.nightfall_invade.chaos_book.objective_label"
                        )
                ),
                List.of(),
                0,
                "quest.nightfall_invade.chaos_book"
        ).withCategoryId(NFIQuestCategories.MAIN_ID);
    }
}
