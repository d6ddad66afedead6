/*
 * Adds at most one stamina topic to the seal's root dialogue. It keeps the quests that
 * SealStaminaQuests owns and that TaskDialogue shows for this progress, and takes the first of
 * them. That quest gets a root choice and its TaskDialogue nodes under one shared topic key. If no
 * quest qualifies, both collections are left unchanged.
 */
package net.evvavo.nightfall_invade.dialogue.stamina;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

import net.evvavo.nightfall_invade.dialogue.common.TaskDialogue;
import net.evvavo.nightfall_invade.quest.stamina.SealStaminaQuests;
import net.evvavo.shels_quest_book.dialogue.model.Dialogue;
import net.evvavo.shels_quest_book.quest.definition.QuestDefinition;
import net.evvavo.shels_quest_book.quest.progress.QuestProgress;

public class SealStaminaDialogue {

    private SealStaminaDialogue() {
    }

    public static void append(List<Dialogue.Choice> rootChoices, Map<String, Dialogue.Node> nodes,
                              QuestProgress progress, List<QuestDefinition> definitions) {
        definitions.stream()
                .filter(quest -> SealStaminaQuests.owns(quest.id()) && TaskDialogue.visible(progress, quest))
                .sorted(Comparator.comparingInt(QuestDefinition::order).thenComparing(QuestDefinition::id))
                .findFirst()
                .ifPresent(quest -> {
                    rootChoices.add(new Dialogue.Choice("dialogue.nightfall_invade.seal.option.stamina",
                            TaskDialogue.topic(quest)));
                    TaskDialogue.append(nodes, progress, quest, TaskDialogue.topic(quest), "seal", false, List.of());
                });
    }
}
