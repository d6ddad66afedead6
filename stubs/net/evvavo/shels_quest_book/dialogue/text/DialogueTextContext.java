// Replacement for the quest book's DialogueTextContext: the player and dialogue a message or entry node is resolved for.
package net.evvavo.shels_quest_book.dialogue.text;

import net.minecraft.server.level.ServerPlayer;
import net.evvavo.shels_quest_book.api.QuestApi;
import net.evvavo.shels_quest_book.quest.progress.QuestProgress;

public record DialogueTextContext(ServerPlayer player, String dialogueId) {

    public QuestProgress progress() {
        return QuestApi.progress(player);
    }

    /** Whether the player has entered the node of this dialogue before (kept as a progress flag). */
    public boolean hasRead(String node) {
        return progress().flag(readFlag(node));
    }

    public void markRead(String node) {
        progress().setFlag(readFlag(node), true);
    }

    private String readFlag(String node) {
        return dialogueId + "/read/" + node;
    }
}
