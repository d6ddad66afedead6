// Replacement for the quest book's DialogueMessage: a message line computed when it is shown (a key String or a Component).
package net.evvavo.shels_quest_book.dialogue.text;

@FunctionalInterface
public interface DialogueMessage<T> {
    T resolve(DialogueTextContext context);
}
