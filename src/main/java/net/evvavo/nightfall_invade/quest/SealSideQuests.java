/*
 * Declares the seal side quests for the quest book: a five-step one-time chain in which each step
 * requires the one before it, and six dailies that all require the first step. ALL joins the
 * chain, SealStaminaQuests.ALL and the dailies, and the id sets built from it answer owns and
 * daily lookups. Every definition passes through one helper that fixes the SIDE category, DIALOGUE
 * completion and a title key taken from the id. Small builders produce item, kill and enchanted
 * book entries.
 */
package net.evvavo.nightfall_invade.quest;

import com.google.gson.JsonObject;

import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.evvavo.shels_quest_book.quest.Quest;
import net.evvavo.shels_quest_book.quest.QuestCategory;
import net.evvavo.shels_quest_book.quest.QuestDefinition;

public final class SealSideQuests {
    public static final String INK = "nightfall_invade:seal_ink";
    public static final String ECHO = "nightfall_invade:seal_echo";
    public static final String MEMORY = "nightfall_invade:seal_memory";
    public static final String DRAGON = "nightfall_invade:seal_dragon";
    public static final String WITHER = "nightfall_invade:seal_wither";
    public static final String MEMORY_DIALOGUE = "nightfall_invade:seal_memory_reading";
    /**
     * The chain follows the prerequisites INK, ECHO, MEMORY, DRAGON, WITHER, with orders 100 to
     * 140.
     */
    public static final List<Quest> ONCE = List.of(
            new SealInkQuest(), new SealEchoQuest(), new SealMemoryQuest(),
            new SealDragonQuest(), new SealWitherQuest());
    /**
     * The dailies use orders 200 to 250, after the chain.
     */
    public static final List<Quest> DAILY = List.of(
            new AshQuest(), new BoneQuest(), new RedstoneQuest(),
            new AmethystQuest(), new EnderQuest(), new NetherQuest());
    /**
     * Must stay below ONCE and DAILY: static fields initialize top-down, and a null list here
     * would make flatMap throw while the class loads.
     */
    private static final List<Quest> ALL = Stream.of(ONCE, SealStaminaQuests.ALL,
                    DAILY).flatMap(Collection::stream).toList();
    /**
     * Each quest's definition() is built once here; an id shared by two quests would collapse into
     * one entry.
     */
    private static final Set<String> IDS = ALL.stream()
            .map(quest -> quest.definition().id()).collect(Collectors.toUnmodifiableSet());
    private static final Set<String> DAILY_IDS = DAILY.stream()
            .map(quest -> quest.definition().id()).collect(Collectors.toUnmodifiableSet());

    private SealSideQuests() {
    }

    public static List<Quest> all() {
        return ALL;
    }

    /**
     * Matches any quest in ALL, stamina quests included, while daily matches only the DAILY ids.
     */
    public static boolean owns(String id) {
        return IDS.contains(id);
    }

    public static boolean daily(String id) {
        return DAILY_IDS.contains(id);
    }

    /**
     * The title key uses the id after its first colon, so nightfall_invade:seal_ink gives
     * quest.nightfall_invade.seal_ink. An id with no colon gives indexOf -1 + 1 = 0 and keeps the
     * whole id. Rewards are copied into an immutable list, which rejects null entries.
     */
    private static QuestDefinition definition(String id, int order,
            List<QuestDefinition.Objective> objectives, List<String> prerequisites,
            QuestDefinition.Reward... rewards) {
        return new QuestDefinition(id, QuestCategory.SIDE, QuestDefinition.CompletionMode.DIALOGUE,
                objectives, prerequisites, order, "quest.nightfall_invade."
                        + id.substring(id.indexOf(':') + 1), List.of(rewards));
    }

    /**
     * Builds a submit objective for a vanilla item with an item.minecraft key; for example,
     * ink_sac becomes minecraft:ink_sac and item.minecraft.ink_sac. Blocks that need a
     * block.minecraft key, like glass below, call submit directly.
     */
    private static QuestDefinition.Objective item(String name, String item, int count) {
        return QuestDefinition.Objective.submit(
                name, "minecraft:" + item, count, "item.minecraft." + item);
    }

    /**
     * Kill objectives are named after the entity, so kill("ender_dragon", 1) yields the objective
     * name ender_dragon that SealResearchEvents sets progress on.
     */
    private static QuestDefinition.Objective kill(String entity, int count) {
        return new QuestDefinition.Objective(
                entity, "minecraft:" + entity, count, "entity.minecraft." + entity);
    }

    /**
     * Writes the enchanted book NBT as SNBT text. For example, ("protection", 4) gives
     * {StoredEnchantments:[{id:"minecraft:protection",lvl:4s}]}, where the s suffix marks a short,
     * and the label reward.nightfall_invade.book.protection_4.
     */
    private static QuestDefinition.Reward book(String enchantment, int level) {
        JsonObject data = new JsonObject();
        data.addProperty("item", "minecraft:enchanted_book");
        data.addProperty("nbt", "{StoredEnchantments:[{id:\"minecraft:" + enchantment
                + "\",lvl:" + level + "s}]}");
        data.addProperty("label", "reward.nightfall_invade.book."
                + enchantment + "_" + level);
        return new QuestDefinition.Reward("book", "item", data);
    }

    public static final class SealInkQuest implements Quest {
        @Override
        public QuestDefinition definition() {
            // First chain step, with no prerequisites; it carries SealGuard.reward(1) alongside
            // items and 30 experience.
            return SealSideQuests.definition(INK, 100, List.of(
                            item("ink", "ink_sac", 8),
                            item("lapis", "lapis_lazuli", 16),
                            item("gold", "gold_ingot", 4)), List.of(),
                    SealGuard.reward(1), QuestDefinition.Reward.item(
                            "food", "minecraft:bread", 6),
                    QuestDefinition.Reward.item("iron", "minecraft:iron_ingot", 4),
                    QuestDefinition.Reward.experience("xp", 30));
        }
    }

    public static final class SealEchoQuest implements Quest {
        @Override
        public QuestDefinition definition() {
            // Requires INK and pays a Protection IV book built by the book helper.
            return SealSideQuests.definition(ECHO, 110, List.of(
                            kill("zombie", 8),
                            kill("skeleton", 8)), List.of(INK),
                    book("protection", 4), QuestDefinition.Reward.item(
                            "gold", "minecraft:gold_ingot", 4),
                    QuestDefinition.Reward.experience("xp", 60));
        }
    }

    public static final class SealMemoryQuest implements Quest {
        @Override
        public QuestDefinition definition() {
            // Besides three item submissions, it needs the MEMORY_DIALOGUE reading, counted once
            // through a dialogue objective.
            return SealSideQuests.definition(MEMORY, 120, List.of(
                            item("amethyst", "amethyst_shard", 16),
                            item("blaze", "blaze_rod", 4),
                            item("pearl", "ender_pearl", 4),
                            QuestDefinition.Objective.dialogue("reading",
                                    MEMORY_DIALOGUE, 1,
                                    "quest.nightfall_invade.seal_memory.reading")), List.of(ECHO),
                    book("unbreaking", 3),
                    QuestDefinition.Reward.item("diamond", "minecraft:diamond", 2),
                    QuestDefinition.Reward.item("apple", "minecraft:golden_apple", 1),
                    QuestDefinition.Reward.experience("xp", 100));
        }
    }

    public static final class SealDragonQuest implements Quest {
        @Override
        public QuestDefinition definition() {
            // Its single ender_dragon kill is the objective SealResearchEvents fills; it carries
            // SealGuard.reward(2).
            return SealSideQuests.definition(DRAGON, 130, List.of(
                            kill("ender_dragon", 1)), List.of(MEMORY),
                    SealGuard.reward(2), QuestDefinition.Reward.item(
                            "diamond", "minecraft:diamond", 4),
                    QuestDefinition.Reward.item("food", "minecraft:golden_carrot", 8),
                    QuestDefinition.Reward.experience("xp", 200));
        }
    }

    public static final class SealWitherQuest implements Quest {
        @Override
        public QuestDefinition definition() {
            // Last chain step: a wither kill plus a collect objective for one nether star,
            // rewarded with SealGuard.reward(3) and a Mending book.
            return SealSideQuests.definition(WITHER, 140, List.of(
                            kill("wither", 1),
                            QuestDefinition.Objective.collect("nether_star",
                                    "minecraft:nether_star", 1,
                                    "item.minecraft.nether_star")), List.of(DRAGON),
                    SealGuard.reward(3), book("mending", 1),
                    QuestDefinition.Reward.item("apple", "minecraft:golden_apple", 2),
                    QuestDefinition.Reward.experience("xp", 300));
        }
    }

    public static final class AshQuest implements Quest {
        @Override
        public QuestDefinition definition() {
            // Every daily requires only INK and ends its rewards with DailySealRewards.roll; this
            // one and the next three pass 1.
            return SealSideQuests.definition("nightfall_invade:daily_ash", 200,
                    List.of(kill("zombie", 6), item("ash", "rotten_flesh", 8)),
                    List.of(INK),
                    QuestDefinition.Reward.item("food", "minecraft:cooked_beef", 4),
                    QuestDefinition.Reward.item("iron", "minecraft:iron_ingot", 3),
                    DailySealRewards.roll(1));
        }
    }

    public static final class BoneQuest implements Quest {
        @Override
        public QuestDefinition definition() {
            return SealSideQuests.definition("nightfall_invade:daily_bone", 210,
                    List.of(kill("skeleton", 5), item("bone", "bone", 6)),
                    List.of(INK),
                    QuestDefinition.Reward.item("food", "minecraft:baked_potato", 6),
                    QuestDefinition.Reward.item("lapis", "minecraft:lapis_lazuli", 8),
                    DailySealRewards.roll(1));
        }
    }

    public static final class RedstoneQuest implements Quest {
        @Override
        public QuestDefinition definition() {
            return SealSideQuests.definition("nightfall_invade:daily_redstone", 220,
                    List.of(item("redstone", "redstone", 16),
                            item("copper", "copper_ingot", 6)),
                    List.of(INK),
                    QuestDefinition.Reward.item("gold", "minecraft:gold_ingot", 3),
                    QuestDefinition.Reward.item("food", "minecraft:cooked_chicken", 4),
                    DailySealRewards.roll(1));
        }
    }

    public static final class AmethystQuest implements Quest {
        @Override
        public QuestDefinition definition() {
            // Glass is submitted with a block.minecraft key, which the item helper cannot produce.
            return SealSideQuests.definition("nightfall_invade:daily_amethyst", 230,
                    List.of(item("amethyst", "amethyst_shard", 8),
                            QuestDefinition.Objective.submit("glass",
                                    "minecraft:glass", 8, "block.minecraft.glass")),
                    List.of(INK),
                    QuestDefinition.Reward.item("emerald", "minecraft:emerald", 4),
                    QuestDefinition.Reward.item("food", "minecraft:pumpkin_pie", 3),
                    DailySealRewards.roll(1));
        }
    }

    public static final class EnderQuest implements Quest {
        @Override
        public QuestDefinition definition() {
            // The Ender and Nether dailies pass 2 to DailySealRewards.roll instead of 1.
            return SealSideQuests.definition("nightfall_invade:daily_ender", 240,
                    List.of(kill("enderman", 2),
                            item("pearl", "ender_pearl", 2)),
                    List.of(INK),
                    QuestDefinition.Reward.item("diamond", "minecraft:diamond", 1),
                    QuestDefinition.Reward.item("food", "minecraft:golden_carrot", 4),
                    DailySealRewards.roll(2));
        }
    }

    public static final class NetherQuest implements Quest {
        @Override
        public QuestDefinition definition() {
            // Last daily by order, 250; like EnderQuest it passes 2 to roll.
            return SealSideQuests.definition("nightfall_invade:daily_nether", 250,
                    List.of(kill("blaze", 3),
                            item("quartz", "quartz", 12)),
                    List.of(INK),
                    QuestDefinition.Reward.item("gold", "minecraft:gold_ingot", 6),
                    QuestDefinition.Reward.item("food", "minecraft:golden_carrot", 4),
                    DailySealRewards.roll(2));
        }
    }
}
