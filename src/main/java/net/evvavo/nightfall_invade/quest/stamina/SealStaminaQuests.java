/*
 * Defines three side quests that form a chain: supplies needs nightfall_invade:seal_ink, combat
 * needs supplies, and trial needs combat. Each nested quest's definition() passes its id, sort
 * order, one prerequisite, objectives and level to the shared private builder. That builder fixes
 * the category, dialogue completion, translation key and level-scaled rewards. ALL holds one
 * instance of each, and owns tests whether an id belongs to this chain.
 */
package net.evvavo.nightfall_invade.quest.stamina;

import java.util.List;

import net.evvavo.nightfall_invade.assistance.stamina.SealStamina;
import net.evvavo.nightfall_invade.quest.NFIQuestCategories;
import net.evvavo.shels_quest_book.quest.definition.Quest;
import net.evvavo.shels_quest_book.quest.definition.QuestDefinition;
import net.evvavo.shels_quest_book.quest.definition.QuestPrimaryCategory;

/**
 * Stamina Seal progression chain.
 */
public class SealStaminaQuests {
    public static final String SUPPLIES = "nightfall_invade:stamina_supplies";
    public static final String COMBAT = "nightfall_invade:stamina_combat";
    public static final String TRIAL = "nightfall_invade:stamina_trial";

    /**
     * Built once at class load and listed in chain order; each call to definition() on these
     * instances constructs a new QuestDefinition.
     */
    public static final List<Quest> ALL = List.of(new Supplies(), new Combat(), new Trial());

    private SealStaminaQuests() {}

    /**
     * Exact string match against the three ids; a null questId throws NullPointerException because
     * equals is called on it.
     */
    public static boolean owns(String questId) {
        return questId.equals(SUPPLIES) || questId.equals(COMBAT) || questId.equals(TRIAL);
    }

    private static QuestDefinition definition(String id, int order, String prerequisite,
                                              List<QuestDefinition.Objective> objectives, int level) {
        // The translation key drops everything up to the first colon, so
        // nightfall_invade:stamina_trial gives quest.nightfall_invade.stamina_trial; experience is
        // level times 50, giving 50, 100 and 150 for levels 1 to 3.
        return new QuestDefinition(
                id,
                QuestPrimaryCategory.SIDE,
                QuestDefinition.CompletionMode.DIALOGUE,
                objectives,
                List.of(prerequisite),
                order,
                "quest.nightfall_invade." + id.substring(id.indexOf(':') + 1),
                List.of(SealStamina.reward(level), QuestDefinition.Reward.experience("xp", level * 50))
        ).withCategoryId(NFIQuestCategories.STAMINA_ID);
    }

    /** Deliver food supplies. */
    public static class Supplies implements Quest {
        @Override
        public QuestDefinition definition() {
            return SealStaminaQuests.definition(SUPPLIES, 150, "nightfall_invade:seal_ink", List.of(
                    QuestDefinition.Objective.submit("honey", "minecraft:honey_bottle", 4, "item.minecraft.honey_bottle"),
                    QuestDefinition.Objective.submit("sugar", "minecraft:sugar", 16, "item.minecraft.sugar"),
                    QuestDefinition.Objective.submit("wheat", "minecraft:wheat", 16, "item.minecraft.wheat")
            ), 1);
        }
    }

    /** Kill common mobs. */
    public static class Combat implements Quest {
        @Override
        public QuestDefinition definition() {
            // Order values step by 10 (150, 160, 170) along the chain, and each prerequisite is
            // the previous quest's id.
            return SealStaminaQuests.definition(COMBAT, 160, SUPPLIES, List.of(
                    new QuestDefinition.Objective("husk", "minecraft:zombie", 8, "entity.minecraft.zombie"),
                    new QuestDefinition.Objective("stray", "minecraft:spider", 8, "entity.minecraft.spider")
            ), 2);
        }
    }

    /** Kill a ravager and an evoker. */
    public static class Trial implements Quest {
        @Override
        public QuestDefinition definition() {
            return SealStaminaQuests.definition(TRIAL, 170, COMBAT, List.of(
                    new QuestDefinition.Objective("ravager", "minecraft:ravager", 1, "entity.minecraft.ravager"),
                    new QuestDefinition.Objective("evoker", "minecraft:evoker", 1, "entity.minecraft.evoker")
            ), 3);
        }
    }
}
