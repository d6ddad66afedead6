// Replacement for the quest book's ActionContext: the player, open session and speaking entity an action runs for.
package net.evvavo.shels_quest_book.action;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.evvavo.shels_quest_book.dialogue.runtime.DialogueManager;

public record ActionContext(ServerPlayer player, DialogueManager.Session session, Entity speaker) {
}
