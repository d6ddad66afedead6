/*
 * Defines the first main-line quest: order 10, no prerequisites, and a single objective keyed to
 * nightfall_invade:arterius with a count of 1. Unlike AureonQuest and HunterQuest it uses DIALOGUE
 * completion, and both of those quests list its ID as their prerequisite. Its location points to
 * the gate_of_disaster structure in the overworld.
 */
package net.evvavo.nightfall_invade.quest.main;

import java.util.List;

import net.evvavo.nightfall_invade.quest.NFIQuestCategories;
import net.evvavo.shels_quest_book.quest.definition.Quest;
import net.evvavo.shels_quest_book.quest.definition.QuestDefinition;
import net.evvavo.shels_quest_book.quest.definition.QuestLocation;
import net.evvavo.shels_quest_book.quest.definition.QuestPrimaryCategory;

public class WatcherQuest implements Quest {

    public static final String ID = "nightfall_invade:watcher";

    @Override
    public QuestDefinition definition() {
        // No reward list is passed in this constructor form.
        return new QuestDefinition(
                ID,
                QuestPrimaryCategory.MAIN,
                QuestDefinition.CompletionMode.DIALOGUE,
                List.of(
                        new QuestDefinition.Objective(
                                "watcher",
                                "nightfall_invade:arterius",
                                1,
                                "quest.nightfall_invade.watcher.objective_label"
                        )
                ),
                List.of(),
                10,
                "quest.nightfall_invade.watcher"
        ).withCategoryId(NFIQuestCategories.MAIN_ID)
                .withLocation(QuestLocation.structure(
                        "minecraft:overworld",
                        "nightfall_invade:gate_of_disaster",
                        "quest.nightfall_invade.watcher.location"));
    }

}
