// Replacement for the quest book's QuestDefinition: a quest's id, category, objectives, prerequisites, rewards and repeat.
package net.evvavo.shels_quest_book.quest.definition;

import com.google.gson.JsonObject;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public record QuestDefinition(String id, QuestPrimaryCategory primary, CompletionMode completion,
                              List<Objective> objectives, List<String> prerequisites, int order, String key,
                              List<Reward> rewards, ResourceLocation categoryId, QuestLocation location,
                              QuestRepeat repeat) {

    public QuestDefinition {
        objectives = List.copyOf(objectives);
        prerequisites = List.copyOf(prerequisites);
        rewards = List.copyOf(rewards);
    }

    public QuestDefinition(String id, QuestPrimaryCategory primary, CompletionMode completion, List<Objective> objectives,
                           List<String> prerequisites, int order, String key) {
        this(id, primary, completion, objectives, prerequisites, order, key, List.of());
    }

    public QuestDefinition(String id, QuestPrimaryCategory primary, CompletionMode completion, List<Objective> objectives,
                           List<String> prerequisites, int order, String key, List<Reward> rewards) {
        this(id, primary, completion, objectives, prerequisites, order, key, rewards, null, null, QuestRepeat.NONE);
    }

    /** Translation key of one part of the quest, e.g. textKey("title") -> "<key>.title". */
    public String textKey(String part) {
        return key + "." + part;
    }

    public QuestDefinition withCategoryId(ResourceLocation category) {
        return new QuestDefinition(id, primary, completion, objectives, prerequisites, order, key, rewards, category, location, repeat);
    }

    public QuestDefinition withLocation(QuestLocation where) {
        return new QuestDefinition(id, primary, completion, objectives, prerequisites, order, key, rewards, categoryId, where, repeat);
    }

    public QuestDefinition withRepeat(QuestRepeat mode) {
        return new QuestDefinition(id, primary, completion, objectives, prerequisites, order, key, rewards, categoryId, location, mode);
    }

    public Objective objective(String objectiveId) {
        return objectives.stream().filter(objective -> objective.id().equals(objectiveId)).findFirst().orElse(null);
    }

    /** AUTO completes as soon as every objective is met; DIALOGUE waits in READY for a confirm. */
    public enum CompletionMode {
        AUTO,
        DIALOGUE
    }

    /** One counted goal. target is an entity type id (KILL), item id (COLLECT, SUBMIT) or dialogue id (DIALOGUE). */
    public record Objective(String id, Type type, String target, int count, String label) {

        /** A kill objective. */
        public Objective(String id, String entity, int count, String label) {
            this(id, Type.KILL, entity, count, label);
        }

        /** Items held in the inventory; once counted they stay counted. */
        public static Objective collect(String id, String item, int count, String label) {
            return new Objective(id, Type.COLLECT, item, count, label);
        }

        /** Items held in the inventory, taken away when the quest completes. */
        public static Objective submit(String id, String item, int count, String label) {
            return new Objective(id, Type.SUBMIT, item, count, label);
        }

        /** Counts each time the player finishes a session of the named dialogue. */
        public static Objective dialogue(String id, String dialogue, int count, String label) {
            return new Objective(id, Type.DIALOGUE, dialogue, count, label);
        }

        public enum Type {
            KILL,
            COLLECT,
            SUBMIT,
            DIALOGUE
        }
    }

    /** A reward granted by the reward type registered under type; stack is set only for item rewards built from a stack. */
    public record Reward(String id, String type, JsonObject data, String icon, List<String> tooltip, ItemStack stack) {

        public Reward(String id, String type, JsonObject data) {
            this(id, type, data, null, List.of(), null);
        }

        public static Reward item(String id, String item, int count) {
            JsonObject data = new JsonObject();
            data.addProperty("item", item);
            data.addProperty("count", count);
            return new Reward(id, "item", data);
        }

        public static Reward item(String id, ItemStack stack) {
            return new Reward(id, "item", new JsonObject(), null, List.of(), stack.m_41777_());
        }

        public static Reward experience(String id, int amount) {
            JsonObject data = new JsonObject();
            data.addProperty("amount", amount);
            return new Reward(id, "experience", data);
        }

        public Reward withItemIcon(String item) {
            return new Reward(id, type, data, item, tooltip, stack);
        }

        public Reward withTooltip(String... keys) {
            return new Reward(id, type, data, icon, List.of(keys), stack);
        }
    }
}
