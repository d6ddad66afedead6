// Replacement for the quest book's QuestHudLayout: where the quest tracker HUD is drawn on screen.
package net.evvavo.shels_quest_book.client.quest.hud;

public record QuestHudLayout(int x, int y, int screenWidth, int screenHeight) {
}
