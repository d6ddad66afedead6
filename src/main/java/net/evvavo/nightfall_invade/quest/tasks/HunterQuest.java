/*
 * Defines a main quest that unlocks after the watcher quest, with ordering 20. It asks for the
 * scarlet_hunter objective and collecting one red disaster fragment, and it points the player to
 * the ancient_church structure in the overworld.
 */
package net.evvavo.nightfall_invade.quest.tasks;

import java.util.List;

import net.evvavo.shels_quest_book.quest.Quest;
import net.evvavo.shels_quest_book.quest.QuestCategory;
import net.evvavo.shels_quest_book.quest.QuestDefinition;
import net.evvavo.shels_quest_book.quest.QuestLocation;

public final class HunterQuest implements Quest {
    public static final String ID="nightfall_invade:hunter";

    @Override public QuestDefinition definition() {
        return new QuestDefinition(ID,QuestCategory.MAIN,QuestDefinition.CompletionMode.DIALOGUE,List.of(
            new QuestDefinition.Objective("hunter","nightfall_invade:scarlet_hunter",1,"quest.nightfall_invade.hunter.objective_label"),
            QuestDefinition.Objective.collect("fragment","nightfall_invade:disaster_fragment_red",1,"item.nightfall_invade.disaster_fragment_red")
        ),List.of(WatcherQuest.ID),20,"quest.nightfall_invade.hunter")
        .withLocation(QuestLocation.structure("minecraft:overworld","nightfall_invade:ancient_church","quest.nightfall_invade.hunter.location"));
    }
}
