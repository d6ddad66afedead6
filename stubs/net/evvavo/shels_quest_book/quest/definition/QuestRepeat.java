// Replacement for the quest book's QuestRepeat: whether a completed quest opens again each game day.
package net.evvavo.shels_quest_book.quest.definition;

public enum QuestRepeat {
    NONE,
    GAME_DAY;

    /** Day number of a level day time (24000 ticks a day). */
    public static long gameDay(long dayTime) {
        return Math.floorDiv(dayTime, 24000L);
    }
}
