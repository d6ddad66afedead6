/*
 * Defines a five-step side quest chain filed under the seal category. Each quest requires the one
 * before it (INK, ECHO, MEMORY, DRAGON, WITHER), and their orders run from 100 to 140 in steps of
 * 10. Every quest is built by the private definition helper, which fixes SIDE category and
 * DIALOGUE completion and derives the name key from the id. ALL holds one instance of each quest
 * class, owns tells whether an id is one of the five, and SealResearchEvents sets the DRAGON kill
 * objective.
 */
package net.evvavo.nightfall_invade.quest.seal;

import java.util.List;

import net.evvavo.nightfall_invade.assistance.shield.SealGuard;
import net.evvavo.nightfall_invade.quest.NFIQuestCategories;
import net.evvavo.nightfall_invade.quest.QuestContentSupport;
import net.evvavo.shels_quest_book.quest.definition.Quest;
import net.evvavo.shels_quest_book.quest.definition.QuestDefinition;
import net.evvavo.shels_quest_book.quest.definition.QuestPrimaryCategory;

public class SealResearchQuests {
    public static final String INK = "nightfall_invade:seal_ink";
    public static final String ECHO = "nightfall_invade:seal_echo";
    public static final String MEMORY = "nightfall_invade:seal_memory";
    public static final String DRAGON = "nightfall_invade:seal_dragon";
    public static final String WITHER = "nightfall_invade:seal_wither";
    /**
     * Dialogue id for the reading objective of SealMemoryQuest, kept separate from the quest id
     * MEMORY.
     */
    public static final String MEMORY_DIALOGUE = "nightfall_invade:seal_memory_reading";

    /**
     * Holds one instance per quest, in chain order. List.of makes the list immutable.
     */
    public static final List<Quest> ALL = List.of(
            new SealInkQuest(),
            new SealEchoQuest(),
            new SealMemoryQuest(),
            new SealDragonQuest(),
            new SealWitherQuest()
    );

    private SealResearchQuests() {
    }

    /**
     * Compares the id exactly against the five quest ids. MEMORY_DIALOGUE is not among them, so
     * owns(MEMORY_DIALOGUE) is false, and a null id throws from id.equals.
     */
    public static boolean owns(String id) {
        return id.equals(INK) || id.equals(ECHO) || id.equals(MEMORY)
                || id.equals(DRAGON) || id.equals(WITHER);
    }

    private static QuestDefinition definition(
            String id,
            int order,
            List<QuestDefinition.Objective> objectives,
            List<String> prerequisites,
            QuestDefinition.Reward... rewards
    ) {
        // Keeps the text after the first colon: nightfall_invade:seal_echo gives seal_echo and the
        // name key quest.nightfall_invade.seal_echo. With no colon, indexOf returns -1, so the
        // whole id is kept.
        String key = id.substring(id.indexOf(':') + 1);
        // The varargs rewards are wrapped by List.of, which throws on a null reward.
        return new QuestDefinition(
                id,
                QuestPrimaryCategory.SIDE,
                QuestDefinition.CompletionMode.DIALOGUE,
                objectives,
                prerequisites,
                order,
                "quest.nightfall_invade." + key,
                List.of(rewards)
        ).withCategoryId(NFIQuestCategories.SEAL_ID);
    }

    /**
     * First step, with no prerequisites. It collects 8 ink sacs, 16 lapis and 4 gold ingots, and
     * rewards SealGuard.reward(1), bread, iron and 30 experience.
     */
    public static class SealInkQuest implements Quest {

        @Override
        public QuestDefinition definition() {
            return SealResearchQuests.definition(
                    INK,
                    100,
                    List.of(
                            QuestContentSupport.item("ink", "ink_sac", 8),
                            QuestContentSupport.item("lapis", "lapis_lazuli", 16),
                            QuestContentSupport.item("gold", "gold_ingot", 4)
                    ),
                    List.of(),
                    SealGuard.reward(1),
                    QuestDefinition.Reward.item("food", "minecraft:bread", 6),
                    QuestDefinition.Reward.item("iron", "minecraft:iron_ingot", 4),
                    QuestDefinition.Reward.experience("xp", 30)
            );
        }
    }

    /**
     * Second step, after INK. It asks for 8 zombie kills and 8 skeleton kills, and rewards a
     * protection book built with 4, gold and 60 experience.
     */
    public static class SealEchoQuest implements Quest {

        @Override
        public QuestDefinition definition() {
            return SealResearchQuests.definition(
                    ECHO,
                    110,
                    List.of(
                            QuestContentSupport.kill("zombie", 8),
                            QuestContentSupport.kill("skeleton", 8)
                    ),
                    List.of(INK),
                    QuestContentSupport.book("protection", 4),
                    QuestDefinition.Reward.item("gold", "minecraft:gold_ingot", 4),
                    QuestDefinition.Reward.experience("xp", 60)
            );
        }
    }

    /**
     * Third step, after ECHO. Besides three item objectives it has a dialogue objective keyed to
     * MEMORY_DIALOGUE rather than the quest id, so the reading is tracked under its own id.
     */
    public static class SealMemoryQuest implements Quest {

        @Override
        public QuestDefinition definition() {
            return SealResearchQuests.definition(
                    MEMORY,
                    120,
                    List.of(
                            QuestContentSupport.item("amethyst", "amethyst_shard", 16),
                            QuestContentSupport.item("blaze", "blaze_rod", 4),
                            QuestContentSupport.item("pearl", "ender_pearl", 4),
                            QuestDefinition.Objective.dialogue(
                                    "reading",
                                    MEMORY_DIALOGUE,
                                    1,
                                    "quest.nightfall_invade.seal_memory.reading"
                            )
                    ),
                    List.of(ECHO),
                    QuestContentSupport.book("unbreaking", 3),
                    QuestDefinition.Reward.item("diamond", "minecraft:diamond", 2),
                    QuestDefinition.Reward.item("apple", "minecraft:golden_apple", 1),
                    QuestDefinition.Reward.experience("xp", 100)
            );
        }
    }

    /**
     * Fourth step, after MEMORY. Its single objective has the id ender_dragon, the id
     * SealResearchEvents passes to setObjectiveProgress, so the two must stay equal.
     */
    public static class SealDragonQuest implements Quest {

        @Override
        public QuestDefinition definition() {
            return SealResearchQuests.definition(
                    DRAGON,
                    130,
                    List.of(QuestContentSupport.kill("ender_dragon", 1)),
                    List.of(MEMORY),
                    SealGuard.reward(2),
                    QuestDefinition.Reward.item("diamond", "minecraft:diamond", 4),
                    QuestDefinition.Reward.item("food", "minecraft:golden_carrot", 8),
                    QuestDefinition.Reward.experience("xp", 200)
            );
        }
    }

    /**
     * Last step, after DRAGON. It needs a wither kill and one collected nether star, and rewards
     * SealGuard.reward(3), a mending book, golden apples and 300 experience.
     */
    public static class SealWitherQuest implements Quest {

        @Override
        public QuestDefinition definition() {
            return SealResearchQuests.definition(
                    WITHER,
                    140,
                    List.of(
                            QuestContentSupport.kill("wither", 1),
                            QuestDefinition.Objective.collect(
                                    "nether_star",
                                    "minecraft:nether_star",
                                    1,
                                    "item.minecraft.nether_star"
                            )
                    ),
                    List.of(DRAGON),
                    SealGuard.reward(3),
                    QuestContentSupport.book("mending", 1),
                    QuestDefinition.Reward.item("apple", "minecraft:golden_apple", 2),
                    QuestDefinition.Reward.experience("xp", 300)
            );
        }
    }
}
