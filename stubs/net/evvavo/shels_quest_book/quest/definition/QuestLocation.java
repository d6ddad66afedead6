// Replacement for the quest book's QuestLocation: a hint naming where a quest takes place.
package net.evvavo.shels_quest_book.quest.definition;

public record QuestLocation(String dimension, String structure, String labelKey) {
    public static QuestLocation structure(String dimension, String structure, String labelKey) {
        return new QuestLocation(dimension, structure, labelKey);
    }
}
