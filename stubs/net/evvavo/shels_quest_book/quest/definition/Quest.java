// Replacement for the quest book's Quest: a registrable quest that builds its definition.
package net.evvavo.shels_quest_book.quest.definition;

public interface Quest {
    QuestDefinition definition();
}
