/*
 * Builds the definition of the main-line quest with order 20, which requires WatcherQuest and
 * completes automatically once both objectives are met. One objective is keyed to
 * nightfall_invade:scarlet_hunter with a count of 1; the other collects one red disaster fragment.
 * It rewards two Epic Fight skill books holding BLOOD_BOOM and BLOOD_SLASH, and its location
 * points players to the ancient_church structure in the overworld.
 */
package net.evvavo.nightfall_invade.quest.main;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.evvavo.nightfall_invade.assets.NFISkills;
import net.evvavo.nightfall_invade.quest.NFIQuestCategories;
import net.evvavo.shels_quest_book.quest.definition.Quest;
import net.evvavo.shels_quest_book.quest.definition.QuestDefinition;
import net.evvavo.shels_quest_book.quest.definition.QuestLocation;
import net.evvavo.shels_quest_book.quest.definition.QuestPrimaryCategory;

import yesman.epicfight.world.item.EpicFightItems;
import yesman.epicfight.world.item.SkillBookItem;

public class HunterQuest implements Quest {

    public static final String ID = "nightfall_invade:hunter";

    @Override
    public QuestDefinition definition() {
        // New stacks are created on each definition() call. setContainingSkill stores the skill on
        // a stack before Reward.item wraps it under the ids skill1 and skill2.
        ItemStack reward1 = new ItemStack(EpicFightItems.SKILLBOOK.get());
        SkillBookItem.setContainingSkill(NFISkills.BLOOD_BOOM, reward1);
        ItemStack reward2 = new ItemStack(EpicFightItems.SKILLBOOK.get());
        SkillBookItem.setContainingSkill(NFISkills.BLOOD_SLASH, reward2);
        // withCategoryId and withLocation are chained onto the built definition. The location
        // gives a dimension, a structure id and a translation key for its label.
        return new QuestDefinition(
                ID,
                QuestPrimaryCategory.MAIN,
                QuestDefinition.CompletionMode.AUTO,
                List.of(
                        new QuestDefinition.Objective(
                                "hunter",
                                "nightfall_invade:scarlet_hunter",
                                1,
                                "quest.nightfall_invade.hunter.objective_label"
                        ),
                        QuestDefinition.Objective.collect(
                                "fragment",
                                "nightfall_invade:disaster_fragment_red",
                                1,
                                "item.nightfall_invade.disaster_fragment_red"
                        )
                ),
                List.of(WatcherQuest.ID),
                20,
                "quest.nightfall_invade.hunter",
                List.of(
                        QuestDefinition.Reward.item("skill1", reward1),
                        QuestDefinition.Reward.item("skill2", reward2)
                )
        ).withCategoryId(NFIQuestCategories.MAIN_ID)
                .withLocation(QuestLocation.structure(
                "minecraft:overworld",
                "nightfall_invade:ancient_church",
                "quest.nightfall_invade.hunter.location"));
    }
}
