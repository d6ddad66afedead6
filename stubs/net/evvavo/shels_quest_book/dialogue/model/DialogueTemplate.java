// Replacement for the quest book's DialogueTemplate: a dialogue built once and shared by every player.
package net.evvavo.shels_quest_book.dialogue.model;

public record DialogueTemplate(Dialogue dialogue) {
}
