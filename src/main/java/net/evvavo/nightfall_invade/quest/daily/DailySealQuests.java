/*
 * Defines the six repeatable daily seal quests. Each nested class rebuilds its QuestDefinition on
 * every definition() call through one private helper. That helper fixes the SIDE primary category,
 * AUTO completion, the daily category id and the GAME_DAY repeat, and derives the translation key
 * from the id. Every quest requires "nightfall_invade:seal_ink" and ends with a DailySealRewards
 * random bonus. owns lets other code recognise a daily quest by id, checked against an id set
 * computed once at class load.
 */
package net.evvavo.nightfall_invade.quest.daily;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.evvavo.nightfall_invade.quest.NFIQuestCategories;
import net.evvavo.nightfall_invade.quest.QuestContentSupport;
import net.evvavo.shels_quest_book.quest.definition.Quest;
import net.evvavo.shels_quest_book.quest.definition.QuestDefinition;
import net.evvavo.shels_quest_book.quest.definition.QuestPrimaryCategory;
import net.evvavo.shels_quest_book.quest.definition.QuestRepeat;

public class DailySealQuests {

    /**
     * The order of this list has no effect on which quests are picked each day, because
     * DailySealTasks sorts the ids before shuffling.
     */
    public static final List<Quest> ALL = List.of(new AshQuest(), new BoneQuest(), new RedstoneQuest(), new AmethystQuest(), new EnderQuest(), new NetherQuest());
    /**
     * Computing IDS calls every definition(), which also calls DailySealRewards.roll, so that
     * class initialises here too.
     */
    private static final Set<String> IDS = ALL.stream().map(quest -> quest.definition().id()).collect(Collectors.toUnmodifiableSet());

    private DailySealQuests() {
    }

    public static boolean owns(String id) {
        return IDS.contains(id);
    }

    /**
     * For example, "nightfall_invade:daily_ash" gives the key "quest.nightfall_invade.daily_ash".
     * An id without ':' has indexOf -1, so substring(0) keeps the whole id. List.of rejects a null
     * reward.
     */
    private static QuestDefinition definition(String id, int order, List<QuestDefinition.Objective> objectives, List<String> prerequisites, QuestDefinition.Reward... rewards) {
        return new QuestDefinition(id, QuestPrimaryCategory.SIDE, QuestDefinition.CompletionMode.AUTO, objectives, prerequisites, order, "quest.nightfall_invade." + id.substring(id.indexOf(':') + 1), List.of(rewards))
                .withCategoryId(NFIQuestCategories.DAILY_ID).withRepeat(QuestRepeat.GAME_DAY);
    }

    public static class AshQuest implements Quest {
        @Override
        public QuestDefinition definition() {
            // Orders run from 200 to 250 in steps of 10. This quest asks for six zombie kills and
            // eight rotten flesh, pays beef and iron, and adds a tier-1 roll.
            return DailySealQuests.definition("nightfall_invade:daily_ash", 200, List.of(QuestContentSupport.kill("zombie", 6), QuestContentSupport.item("ash", "rotten_flesh", 8)), List.of("nightfall_invade:seal_ink"), QuestDefinition.Reward.item("food", "minecraft:cooked_beef", 4), QuestDefinition.Reward.item("iron", "minecraft:iron_ingot", 3), DailySealRewards.roll(1));
        }
    }

    public static class BoneQuest implements Quest {
        @Override
        public QuestDefinition definition() {
            // Asks for five skeleton kills and six bones, and adds a tier-1 roll.
            return DailySealQuests.definition("nightfall_invade:daily_bone", 210, List.of(QuestContentSupport.kill("skeleton", 5), QuestContentSupport.item("bone", "bone", 6)), List.of("nightfall_invade:seal_ink"), QuestDefinition.Reward.item("food", "minecraft:baked_potato", 6), QuestDefinition.Reward.item("lapis", "minecraft:lapis_lazuli", 8), DailySealRewards.roll(1));
        }
    }

    public static class RedstoneQuest implements Quest {
        @Override
        public QuestDefinition definition() {
            // Has two hand-in objectives and no kill objective.
            return DailySealQuests.definition("nightfall_invade:daily_redstone", 220, List.of(QuestContentSupport.item("redstone", "redstone", 16), QuestContentSupport.item("copper", "copper_ingot", 6)), List.of("nightfall_invade:seal_ink"), QuestDefinition.Reward.item("gold", "minecraft:gold_ingot", 3), QuestDefinition.Reward.item("food", "minecraft:cooked_chicken", 4), DailySealRewards.roll(1));
        }
    }

    public static class AmethystQuest implements Quest {
        @Override
        public QuestDefinition definition() {
            // Glass is built with submit directly because its label key starts with
            // "block.minecraft." rather than the "item.minecraft." prefix that
            // QuestContentSupport.item uses.
            return DailySealQuests.definition("nightfall_invade:daily_amethyst", 230, List.of(QuestContentSupport.item("amethyst", "amethyst_shard", 8), QuestDefinition.Objective.submit("glass", "minecraft:glass", 8, "block.minecraft.glass")), List.of("nightfall_invade:seal_ink"), QuestDefinition.Reward.item("emerald", "minecraft:emerald", 4), QuestDefinition.Reward.item("food", "minecraft:pumpkin_pie", 3), DailySealRewards.roll(1));
        }
    }

    public static class EnderQuest implements Quest {
        @Override
        public QuestDefinition definition() {
            // Ender and Nether are the only daily quests that use the tier-2 RARE pool.
            return DailySealQuests.definition("nightfall_invade:daily_ender", 240, List.of(QuestContentSupport.kill("enderman", 2), QuestContentSupport.item("pearl", "ender_pearl", 2)), List.of("nightfall_invade:seal_ink"), QuestDefinition.Reward.item("diamond", "minecraft:diamond", 1), QuestDefinition.Reward.item("food", "minecraft:golden_carrot", 4), DailySealRewards.roll(2));
        }
    }

    public static class NetherQuest implements Quest {
        @Override
        public QuestDefinition definition() {
            return DailySealQuests.definition("nightfall_invade:daily_nether", 250, List.of(QuestContentSupport.kill("blaze", 3), QuestContentSupport.item("quartz", "quartz", 12)), List.of("nightfall_invade:seal_ink"), QuestDefinition.Reward.item("gold", "minecraft:gold_ingot", 6), QuestDefinition.Reward.item("food", "minecraft:golden_carrot", 4), DailySealRewards.roll(2));
        }
    }
}
