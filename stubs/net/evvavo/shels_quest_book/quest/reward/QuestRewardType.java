// Replacement for the quest book's QuestRewardType: validates and grants one kind of quest reward.
package net.evvavo.shels_quest_book.quest.reward;

import com.google.gson.JsonObject;

import java.util.List;

import net.evvavo.shels_quest_book.api.authoring.AuthoringParameter;
import net.evvavo.shels_quest_book.quest.definition.QuestDefinition;
import net.evvavo.shels_quest_book.quest.registry.QuestRewardTypes;

public interface QuestRewardType {
    List<AuthoringParameter> editorParameters();

    /** Throws IllegalArgumentException when the reward's data is unusable; called when a quest is registered. */
    void validate(QuestDefinition.Reward reward);

    void grant(QuestRewardTypes.Context context);

    /** Requires data[key] to be an integer in 1..max. */
    default void positive(JsonObject data, String key, int max) {
        int value;
        try {
            value = data.get(key).getAsInt();
        } catch (RuntimeException e) {
            throw new IllegalArgumentException("Reward data needs an integer '" + key + "'");
        }
        if (value < 1 || value > max) {
            throw new IllegalArgumentException("Reward data '" + key + "' must be 1.." + max + ", was " + value);
        }
    }
}
