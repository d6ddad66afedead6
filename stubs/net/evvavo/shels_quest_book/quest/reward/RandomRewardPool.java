// Replacement for the quest book's RandomRewardPool: weighted reward entries drawn by the random reward type.
package net.evvavo.shels_quest_book.quest.reward;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.util.RandomSource;
import net.evvavo.shels_quest_book.quest.definition.QuestDefinition;

public final class RandomRewardPool {
    public static final String TYPE = "shels_quest_book:random";

    private RandomRewardPool() {
    }

    /** stock 0 means unlimited; a positive stock limits how often one player can draw the entry. */
    public record Entry(QuestDefinition.Reward reward, int weight, int stock) {
    }

    /** Reads {"rolls": n, "entries": [{"weight", "stock", "reward": {"id", "type", "data"}}]}. */
    public static List<Entry> entries(JsonObject data) {
        List<Entry> entries = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("entries")) {
            JsonObject entry = element.getAsJsonObject();
            JsonObject reward = entry.getAsJsonObject("reward");
            JsonObject rewardData = reward.has("data") ? reward.getAsJsonObject("data") : new JsonObject();
            entries.add(new Entry(new QuestDefinition.Reward(reward.get("id").getAsString(), reward.get("type").getAsString(), rewardData),
                    entry.has("weight") ? entry.get("weight").getAsInt() : 1, entry.has("stock") ? entry.get("stock").getAsInt() : 0));
        }
        return entries;
    }

    public static int rolls(JsonObject data) {
        return data.has("rolls") ? data.get("rolls").getAsInt() : 1;
    }

    /** Index of a weighted draw among the entries the filter allows, or -1 when none is left. */
    public static int draw(List<Entry> entries, Predicate<Integer> allowed, RandomSource random) {
        int total = 0;
        for (int i = 0; i < entries.size(); i++) {
            if (allowed.test(i)) total += Math.max(0, entries.get(i).weight());
        }
        if (total <= 0) {
            return -1;
        }
        int pick = random.m_188503_(total);
        for (int i = 0; i < entries.size(); i++) {
            if (!allowed.test(i)) continue;
            pick -= Math.max(0, entries.get(i).weight());
            if (pick < 0) return i;
        }
        return -1;
    }
}
