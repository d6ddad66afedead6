// Replacement for the quest book's QuestPrimaryCategory: main story or side content.
package net.evvavo.shels_quest_book.quest.definition;

public enum QuestPrimaryCategory {
    MAIN,
    SIDE
}
