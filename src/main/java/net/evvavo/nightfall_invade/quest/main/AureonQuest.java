/*
 * Builds the definition of a main-line quest that completes automatically once both objectives are
 * met: one keyed to nightfall_invade:aureon with a count of 1, and collecting one yellow disaster
 * fragment. It lists WatcherQuest as its prerequisite and has order 30, after WatcherQuest (10)
 * and HunterQuest (20). Its rewards are two Epic Fight skill books.
 */
package net.evvavo.nightfall_invade.quest.main;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.evvavo.nightfall_invade.assets.NFISkills;
import net.evvavo.nightfall_invade.quest.NFIQuestCategories;
import net.evvavo.shels_quest_book.quest.definition.Quest;
import net.evvavo.shels_quest_book.quest.definition.QuestDefinition;
import net.evvavo.shels_quest_book.quest.definition.QuestPrimaryCategory;

import yesman.epicfight.world.item.EpicFightItems;
import yesman.epicfight.world.item.SkillBookItem;

public class AureonQuest implements Quest {

    public static final String ID = "nightfall_invade:aureon";

    @Override
    public QuestDefinition definition() {
        // Fresh stacks are built on every definition() call, so two returned definitions never
        // start from the same reward stack. setContainingSkill writes the skill onto each stack
        // before Reward.item wraps it.
        ItemStack reward1 = new ItemStack(EpicFightItems.SKILLBOOK.get());
        SkillBookItem.setContainingSkill(NFISkills.AERIAL_LIGHTNING_SPEAR, reward1);
        ItemStack reward2 = new ItemStack(EpicFightItems.SKILLBOOK.get());
        SkillBookItem.setContainingSkill(NFISkills.LIGHTNING_CHASE, reward2);
        // The arguments after the objectives are the prerequisite ids, the order, the translation
        // key and the rewards, in that order. These are the same positions the seal helper passes
        // as prerequisites and order.
        return new QuestDefinition(
                ID,
                QuestPrimaryCategory.MAIN,
                QuestDefinition.CompletionMode.AUTO,
                List.of(
                        new QuestDefinition.Objective(
                                "aureon",
                                "nightfall_invade:aureon",
                                1,
                                "quest.nightfall_invade.aureon.objective_label"
                        ),
                        QuestDefinition.Objective.collect(
                                "fragment",
                                "nightfall_invade:disaster_fragment_yellow",
                                1,
                                "item.nightfall_invade.disaster_fragment_yellow"
                        )
                ),
                List.of(WatcherQuest.ID),
                30,
                "quest.nightfall_invade.aureon",
                List.of(
                        QuestDefinition.Reward.item("skill1", reward1),
                        QuestDefinition.Reward.item("skill2", reward2)
                )
        ).withCategoryId(NFIQuestCategories.MAIN_ID);
    }
}
