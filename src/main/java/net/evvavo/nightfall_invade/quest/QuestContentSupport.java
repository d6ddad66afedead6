/*
 * Turns bare vanilla names into quest-book objectives and rewards by prefixing "minecraft:" for
 * the registry id and a vanilla translation-key prefix for the label.
 */
package net.evvavo.nightfall_invade.quest;

import com.google.gson.JsonObject;

import net.evvavo.shels_quest_book.quest.definition.QuestDefinition;

public class QuestContentSupport {

    private QuestContentSupport() {
    }

    /**
     * For example, item("ash", "rotten_flesh", 8) gives objective id "ash", target
     * "minecraft:rotten_flesh", count 8 and label "item.minecraft.rotten_flesh".
     */
    public static QuestDefinition.Objective item(String id, String item, int count) {
        return QuestDefinition.Objective.submit(id, "minecraft:" + item, count, "item.minecraft." + item);
    }

    /**
     * The entity name doubles as the objective id, so two kill objectives for the same mob in one
     * quest would share an id.
     */
    public static QuestDefinition.Objective kill(String entity, int count) {
        return new QuestDefinition.Objective(entity, "minecraft:" + entity, count, "entity.minecraft." + entity);
    }

    public static QuestDefinition.Reward book(String enchantment, int level) {
        var data = new JsonObject();
        data.addProperty("item", "minecraft:enchanted_book");
        // The "s" suffix stores the level as a short; for example, book("mending", 1) writes
        // {StoredEnchantments:[{id:"minecraft:mending",lvl:1s}]}. Every reward built here has id
        // "book" and type "item".
        data.addProperty("nbt", "{StoredEnchantments:[{id:\"minecraft:" + enchantment + "\",lvl:" + level + "s}]}");
        data.addProperty("label", "reward.nightfall_invade.book." + enchantment + "_" + level);
        return new QuestDefinition.Reward("book", "item", data);
    }
}
