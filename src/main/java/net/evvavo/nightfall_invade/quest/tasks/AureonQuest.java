/*
 * Defines a main quest that unlocks after the watcher quest. It asks for the
 * nightfall_invade:aureon objective and collecting one yellow disaster fragment.
 */
package net.evvavo.nightfall_invade.quest.tasks;

import java.util.List;

import net.evvavo.shels_quest_book.quest.Quest;
import net.evvavo.shels_quest_book.quest.QuestCategory;
import net.evvavo.shels_quest_book.quest.QuestDefinition;

public final class AureonQuest implements Quest {
    public static final String ID="nightfall_invade:aureon";

    @Override public QuestDefinition definition() {
        return new QuestDefinition(ID,QuestCategory.MAIN,QuestDefinition.CompletionMode.DIALOGUE,List.of(
            new QuestDefinition.Objective("aureon","nightfall_invade:aureon",1,"quest.nightfall_invade.aureon.objective_label"),
            QuestDefinition.Objective.collect("fragment","nightfall_invade:disaster_fragment_yellow",1,"item.nightfall_invade.disaster_fragment_yellow")
        ),List.of(WatcherQuest.ID),30,"quest.nightfall_invade.aureon");
    }
}
