/*
 * Builds seal cache quest rewards and grants them by a weighted draw from one of two fixed tables.
 * roll only writes the tier into the reward data. register pairs a check that admits tiers 1 and 2
 * with a grant callback: it seeds a Random from the player's UUID, the quest's repeat cycle and
 * the quest id, draws 0–99 and resolves the entry with pick. give then turns that entry into a
 * stack and hands it to the player. The seed holds no time value, so granting again within one
 * cycle yields the same entry.
 */
package net.evvavo.nightfall_invade.quest;

import com.google.gson.JsonObject;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.List;
import java.util.Random;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.TagParser;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.evvavo.shels_quest_book.api.QuestApi;
import net.evvavo.shels_quest_book.quest.QuestDefinition;

/**
 * Weighted reward tables for daily seal contracts, rolled per player and repeat cycle.
 */
public final class DailySealRewards {

    /**
     * weight is a share out of 100; item and enchantment are paths placed under the minecraft
     * namespace; an empty enchantment means a plain item; level is written into the tag as a
     * short.
     */
    public record Entry(int weight, String item, int count, String enchantment, int level) {

    }

    /**
     * Weights total exactly 100 (55 for plain items plus nine books at 5), which pick requires, so
     * changing one weight means rebalancing another.
     */
    public static final List<Entry> COMMON = List.of(
            new Entry(20, "iron_ingot", 6, "", 0),
            new Entry(15, "gold_ingot", 4, "", 0),
            new Entry(10, "golden_carrot", 6, "", 0),
            new Entry(5, "diamond", 1, "", 0),
            new Entry(5, "name_tag", 1, "", 0),
            new Entry(5, "enchanted_book", 1, "efficiency", 5),
            new Entry(5, "enchanted_book", 1, "protection", 4),
            new Entry(5, "enchanted_book", 1, "unbreaking", 3),
            new Entry(5, "enchanted_book", 1, "sharpness", 5),
            new Entry(5, "enchanted_book", 1, "smite", 5),
            new Entry(5, "enchanted_book", 1, "power", 5),
            new Entry(5, "enchanted_book", 1, "feather_falling", 4),
            new Entry(5, "enchanted_book", 1, "fire_protection", 4),
            new Entry(5, "enchanted_book", 1, "respiration", 3));
    /**
     * Also totals 100: 25+20+8+2 plus nine books at 5.
     */
    public static final List<Entry> RARE = List.of(
            new Entry(25, "diamond", 2, "", 0),
            new Entry(20, "golden_apple", 1, "", 0),
            new Entry(8, "name_tag", 2, "", 0),
            new Entry(2, "enchanted_golden_apple", 1, "", 0),
            new Entry(5, "enchanted_book", 1, "fortune", 3),
            new Entry(5, "enchanted_book", 1, "looting", 3),
            new Entry(5, "enchanted_book", 1, "mending", 1),
            new Entry(5, "enchanted_book", 1, "silk_touch", 1),
            new Entry(5, "enchanted_book", 1, "infinity", 1),
            new Entry(5, "enchanted_book", 1, "punch", 2),
            new Entry(5, "enchanted_book", 1, "depth_strider", 3),
            new Entry(5, "enchanted_book", 1, "soul_speed", 3),
            new Entry(5, "enchanted_book", 1, "swift_sneak", 3));

    private DailySealRewards() {
    }

    /**
     * The tier is not range-checked here; that is left to the first callback passed in register.
     */
    public static QuestDefinition.Reward roll(int tier) {
        JsonObject data = new JsonObject();
        data.addProperty("tier", tier);
        data.addProperty("label", "reward.nightfall_invade.daily_tier_" + tier);
        return new QuestDefinition.Reward("daily_bonus", "nightfall_invade:seal_cache", data)
                .withItemIcon(tier == 1 ? "minecraft:chest" : "minecraft:ender_chest");
    }

    public static void register() {
        QuestApi.registerRewardType("nightfall_invade:seal_cache", reward -> {
            int tier = reward.data().get("tier").getAsInt();
            if (tier < 1 || tier > 2) {
                throw new IllegalArgumentException("封印藏品档次只能为一或二");
            }
        }, context -> {
            int tier = context.reward().data().get("tier").getAsInt();
            long cycle = QuestApi.progress(context.player()).repeatCycle(context.quest().id());
            // XORs both UUID halves with the scaled cycle and the id hash, so each player draws
            // independently per quest and cycle, and consecutive cycles differ by a large multiple
            // rather than by one.
            Random random = new Random(context.player().m_20148_().getMostSignificantBits()
                    ^ context.player().m_20148_().getLeastSignificantBits()
                    ^ (cycle * 341873128712L) ^ context.quest().id().hashCode());
            // Tier 1 draws from COMMON and the only other admitted tier, 2, from RARE;
            // nextInt(100) matches pick's range of 0–99.
            Entry entry = pick(tier == 1 ? COMMON : RARE, random.nextInt(100));
            give(context.player(), entry);
        });
    }

    /**
     * Subtracts weights in list order until the roll goes negative, so each entry owns a
     * consecutive range. With COMMON, roll 37 gives 17, then 2, then -8, which picks
     * golden_carrot; roll 0 picks iron_ingot.
     */
    public static Entry pick(List<Entry> entries, int roll) {
        // An empty list sums to 0, so it fails here too; the final throw is therefore reached only
        // if these checks pass yet no entry takes the roll below zero.
        if (roll < 0 || roll >= 100 || entries.stream().mapToInt(Entry::weight).sum() != 100) {
            throw new IllegalArgumentException("奖励表权重或抽取值无效");
        }
        for (Entry entry : entries) {
            roll -= entry.weight();
            if (roll < 0) {
                return entry;
            }
        }
        throw new IllegalStateException("奖励表为空");
    }

    private static void give(ServerPlayer player, Entry entry) {
        Item item = BuiltInRegistries.f_257033_.m_7745_(ResourceLocation.parse("minecraft:" + entry.item()));
        ItemStack stack = new ItemStack(item, entry.count());
        if (!entry.enchantment().isEmpty()) {
            try {
                // Builds text such as {StoredEnchantments:[{id:"minecraft:mending",lvl:1s}]} and
                // parses it onto the stack; a parse failure is rethrown as
                // IllegalArgumentException.
                stack.m_41751_(TagParser.m_129359_("{StoredEnchantments:[{id:\"minecraft:" + entry.enchantment()
                        + "\",lvl:" + entry.level() + "s}]}"));
            } catch (CommandSyntaxException error) {
                throw new IllegalArgumentException("附魔藏品配置无效", error);
            }
        }
        // When the first call returns false, the same stack is passed to the fallback call.
        if (!player.m_150109_().m_36054_(stack)) {
            player.m_36176_(stack, false);
        }
    }
}
