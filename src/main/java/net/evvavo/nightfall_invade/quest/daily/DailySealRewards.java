/*
 * Holds two weighted loot tables for daily bonuses and packs one of them into a single
 * "shels_quest_book:random" reward. Every entry comes from the item or book helper with stock 0.
 * roll copies the chosen table into JSON candidates carrying weight, stock and the reward's id,
 * type and data, and asks for one roll.
 */
package net.evvavo.nightfall_invade.quest.daily;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import net.evvavo.shels_quest_book.quest.definition.QuestDefinition;
import net.evvavo.shels_quest_book.quest.reward.RandomRewardPool;

public class DailySealRewards {

    /**
     * The weights total 100 (55 from the five items plus nine books at 5 each), so iron ingots
     * hold 20 of every 100 weight.
     */
    public static final List<RandomRewardPool.Entry> COMMON = List.of(
            item(20, "iron_ingot", 6), item(15, "gold_ingot", 4), item(10, "golden_carrot", 6), item(5, "diamond", 1), item(5, "name_tag", 1),
            book(5, "efficiency", 5), book(5, "protection", 4), book(5, "unbreaking", 3), book(5, "sharpness", 5), book(5, "smite", 5),
            book(5, "power", 5), book(5, "feather_falling", 4), book(5, "fire_protection", 4), book(5, "respiration", 3));
    /**
     * The weights total 100 here as well: 25 + 20 + 8 + 2 = 55 from items, plus 45 from nine
     * books.
     */
    public static final List<RandomRewardPool.Entry> RARE = List.of(
            item(25, "diamond", 2), item(20, "golden_apple", 1), item(8, "name_tag", 2), item(2, "enchanted_golden_apple", 1),
            book(5, "fortune", 3), book(5, "looting", 3), book(5, "mending", 1), book(5, "silk_touch", 1), book(5, "infinity", 1),
            book(5, "punch", 2), book(5, "depth_strider", 3), book(5, "soul_speed", 3), book(5, "swift_sneak", 3));

    private DailySealRewards() {
    }

    public static QuestDefinition.Reward roll(int tier) {
        // Any tier other than 1 or 2 throws. Because daily quests call roll inside definition(), a
        // bad tier fails as soon as those definitions are built.
        if (tier != 1 && tier != 2) throw new IllegalArgumentException("藏品等级必须为一或二");
        var entries = new JsonArray();
        for (var entry : tier == 1 ? COMMON : RARE) {
            var reward = new JsonObject();
            reward.addProperty("id", entry.reward().id());
            reward.addProperty("type", entry.reward().type());
            reward.add("data", entry.reward().data());
            var candidate = new JsonObject();
            candidate.addProperty("weight", entry.weight());
            candidate.addProperty("stock", entry.stock());
            candidate.add("reward", reward);
            entries.add(candidate);
        }
        var data = new JsonObject();
        data.addProperty("rolls", 1);
        data.add("entries", entries);
        data.addProperty("label", "reward.nightfall_invade.daily_tier_" + tier);
        // Tier 1 gives a chest icon, the label "reward.nightfall_invade.daily_tier_1" and the
        // tooltip key "reward.nightfall_invade.daily_tier_1.tooltip"; tier 2 uses an ender chest.
        return new QuestDefinition.Reward("daily_bonus", "shels_quest_book:random", data)
                .withItemIcon(tier == 1 ? "minecraft:chest" : "minecraft:ender_chest")
                .withTooltip("reward.nightfall_invade.daily_tier_" + tier + ".tooltip");
    }

    private static RandomRewardPool.Entry item(int weight, String item, int count) {
        // The item name doubles as the reward id, for example "iron_ingot". The arguments after
        // the reward are weight, then stock 0.
        return new RandomRewardPool.Entry(QuestDefinition.Reward.item(item, "minecraft:" + item, count), weight, 0);
    }

    /**
     * Unlike QuestContentSupport.book, this entry sets count 1, uses the id "book_<enchantment>"
     * and carries no label.
     */
    private static RandomRewardPool.Entry book(int weight, String enchantment, int level) {
        var data = new JsonObject();
        data.addProperty("item", "minecraft:enchanted_book");
        data.addProperty("count", 1);
        data.addProperty("nbt", "{StoredEnchantments:[{id:\"minecraft:" + enchantment + "\",lvl:" + level + "s}]}");
        return new RandomRewardPool.Entry(new QuestDefinition.Reward("book_" + enchantment, "item", data), weight, 0);
    }
}
