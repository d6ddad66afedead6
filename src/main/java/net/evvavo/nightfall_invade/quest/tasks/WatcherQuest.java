/*
 * Defines the first main quest, which has no prerequisites and ordering 10. It asks for a single
 * arterius objective and points to the gate_of_disaster structure in the overworld.
 */
package net.evvavo.nightfall_invade.quest.tasks;

import java.util.List;

import net.evvavo.shels_quest_book.quest.Quest;
import net.evvavo.shels_quest_book.quest.QuestCategory;
import net.evvavo.shels_quest_book.quest.QuestDefinition;
import net.evvavo.shels_quest_book.quest.QuestLocation;

public final class WatcherQuest implements Quest {
    public static final String ID="nightfall_invade:watcher";

    @Override public QuestDefinition definition() {
        return new QuestDefinition(ID,QuestCategory.MAIN,QuestDefinition.CompletionMode.DIALOGUE,List.of(
            new QuestDefinition.Objective("watcher","nightfall_invade:arterius",1,"quest.nightfall_invade.watcher.objective_label")
        ),List.of(),10,"quest.nightfall_invade.watcher")
        .withLocation(QuestLocation.structure("minecraft:overworld","nightfall_invade:gate_of_disaster","quest.nightfall_invade.watcher.location"));
    }
}
