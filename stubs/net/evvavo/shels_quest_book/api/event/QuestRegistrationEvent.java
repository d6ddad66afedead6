// Replacement for the quest book's QuestRegistrationEvent: posted on the mod bus at load to collect categories, quests, rules, reward types and dialogues.
package net.evvavo.shels_quest_book.api.event;

import java.util.ArrayList;
import java.util.function.BiPredicate;
import java.util.function.Function;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Event;
import net.evvavo.shels_quest_book.dialogue.model.Dialogue;
import net.evvavo.shels_quest_book.dialogue.model.DialogueTemplate;
import net.evvavo.shels_quest_book.dialogue.runtime.DialogueManager;
import net.evvavo.shels_quest_book.quest.definition.Quest;
import net.evvavo.shels_quest_book.quest.definition.QuestCategory;
import net.evvavo.shels_quest_book.quest.definition.QuestDefinition;
import net.evvavo.shels_quest_book.quest.registry.QuestRegistry;
import net.evvavo.shels_quest_book.quest.registry.QuestRewardTypes;
import net.evvavo.shels_quest_book.quest.reward.QuestRewardType;

public class QuestRegistrationEvent extends Event {

    public void setNotificationIcon(String namespace, ResourceLocation icon) {
        QuestRegistry.NOTIFICATION_ICONS.put(namespace, icon);
    }

    public void registerQuestCategory(QuestCategory category) {
        QuestRegistry.CATEGORIES.put(category.id(), category);
    }

    public void registerRewardType(String id, QuestRewardType type) {
        QuestRewardTypes.TYPES.put(id, type);
    }

    /** Builds the definition once; every reward must name a registered type and pass its validation. */
    public void registerQuest(Quest quest) {
        QuestDefinition definition = quest.definition();
        definition.rewards().forEach(QuestRewardTypes::validate);
        QuestRegistry.QUESTS.put(definition.id(), definition);
    }

    /** The rule guards accepting the quest whose id is questId. */
    public void registerAcceptanceRule(String questId, BiPredicate<ServerPlayer, QuestDefinition> rule) {
        QuestRegistry.RULES.computeIfAbsent(questId, id -> new ArrayList<>()).add(rule);
    }

    public void registerDialogue(String id, DialogueTemplate template) {
        DialogueManager.DIALOGUES.put(id, new DialogueManager.Registered("", player -> template.dialogue()));
    }

    /** The factory builds the dialogue for each player when it opens. */
    public void registerDialogue(String id, String titleKey, Function<ServerPlayer, Dialogue> factory) {
        DialogueManager.DIALOGUES.put(id, new DialogueManager.Registered(titleKey, factory));
    }
}
