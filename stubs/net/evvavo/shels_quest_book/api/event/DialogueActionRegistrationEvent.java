// Replacement for the quest book's DialogueActionRegistrationEvent: posted on the mod bus at load to collect dialogue action types.
package net.evvavo.shels_quest_book.api.event;

import com.google.gson.JsonObject;

import java.util.function.Function;

import net.minecraftforge.eventbus.api.Event;
import net.evvavo.shels_quest_book.action.DialogueAction;
import net.evvavo.shels_quest_book.dialogue.runtime.DialogueManager;

public class DialogueActionRegistrationEvent extends Event {

    /** The configured fields a factory builds an action from. */
    public record ActionConfig(JsonObject fields) {
    }

    public void registerActionType(String type, DialogueAction defaultAction, Function<ActionConfig, DialogueAction> factory) {
        DialogueManager.ACTION_TYPES.put(type, new DialogueManager.ActionType(defaultAction, factory));
    }
}
