/*
 * Defines the chain of three side quests that feed the seal stamina level. Supplies requires
 * seal_ink, combat requires supplies, and trial requires combat, with ordering values 150, 160 and
 * 170. Every quest completes through dialogue and pays a seal stamina reward at its level plus 50
 * experience per level. The id constants are also the task list SealStamina checks.
 */
package net.evvavo.nightfall_invade.quest;

import java.util.List;

import net.evvavo.shels_quest_book.quest.Quest;
import net.evvavo.shels_quest_book.quest.QuestCategory;
import net.evvavo.shels_quest_book.quest.QuestDefinition;

public final class SealStaminaQuests {
    private SealStaminaQuests() {}
    public static final String SUPPLIES="nightfall_invade:stamina_supplies";
    public static final String COMBAT="nightfall_invade:stamina_combat";
    public static final String TRIAL="nightfall_invade:stamina_trial";
    public static final List<Quest> ALL=List.of(new Supplies(),new Combat(),new Trial());

    /**
     * Only exact matches against the three ids count.
     */
    public static boolean owns(String id){return id.equals(SUPPLIES)||id.equals(COMBAT)||id.equals(TRIAL);}

    /**
     * The name key drops the namespace, so "nightfall_invade:stamina_trial" becomes
     * "quest.nightfall_invade.stamina_trial". Level 3 pays 150 experience. The level must be 1 to
     * 3, or SealStamina.reward throws.
     */
    private static QuestDefinition definition(String id,int order,String prerequisite,List<QuestDefinition.Objective> objectives,int level){
        return new QuestDefinition(id,QuestCategory.SIDE,QuestDefinition.CompletionMode.DIALOGUE,objectives,List.of(prerequisite),order,
            "quest.nightfall_invade."+id.substring(id.indexOf(':')+1),List.of(
                SealStamina.reward(level),
                QuestDefinition.Reward.experience("xp",level*50)));
    }

    public static final class Supplies implements Quest{
        @Override public QuestDefinition definition(){return SealStaminaQuests.definition(SUPPLIES,150,"nightfall_invade:seal_ink",List.of(
            QuestDefinition.Objective.submit("honey","minecraft:honey_bottle",4,"item.minecraft.honey_bottle"),
            QuestDefinition.Objective.submit("sugar","minecraft:sugar",16,"item.minecraft.sugar"),
            QuestDefinition.Objective.submit("wheat","minecraft:wheat",16,"item.minecraft.wheat")),1);}
    }
    public static final class Combat implements Quest{
        /**
         * Requires eight zombie kills and eight spider kills, whatever the objective keys say.
         */
        @Override public QuestDefinition definition(){return SealStaminaQuests.definition(COMBAT,160,SUPPLIES,List.of(
            new QuestDefinition.Objective("husk","minecraft:zombie",8,"entity.minecraft.zombie"),
            new QuestDefinition.Objective("stray","minecraft:spider",8,"entity.minecraft.spider")),2);}
    }
    public static final class Trial implements Quest{
        /**
         * The final tier asks for one ravager and one evoker.
         */
        @Override public QuestDefinition definition(){return SealStaminaQuests.definition(TRIAL,170,COMBAT,List.of(
            new QuestDefinition.Objective("ravager","minecraft:ravager",1,"entity.minecraft.ravager"),
            new QuestDefinition.Objective("evoker","minecraft:evoker",1,"entity.minecraft.evoker")),3);}
    }
}
