/*
 * Builds dialogue nodes that list seal quests and let the player accept or confirm them. pages
 * splits a quest list into linked pages and calls append for each quest to write its topic node.
 * Both store nodes in the caller's map by id, replacing any entry with the same id. Bodies go
 * through dynamicNode, so their text is resolved when shown, while the choices are fixed from the
 * progress passed in at build time.
 */
package net.evvavo.nightfall_invade.dialogue.common;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.evvavo.shels_quest_book.action.DialogueAction;
import net.evvavo.shels_quest_book.api.QuestApi;
import net.evvavo.shels_quest_book.dialogue.model.Dialogue;
import net.evvavo.shels_quest_book.dialogue.text.DialogueMessage;
import net.evvavo.shels_quest_book.quest.definition.QuestDefinition;
import net.evvavo.shels_quest_book.quest.progress.QuestProgress;

/**
 * 封印任务的通用对话片段。
 */
public class TaskDialogue {

    private static final String PREFIX = "dialogue.nightfall_invade.seal.";

    private static final String SPEAKER = "dialogue.nightfall_invade.guide.speaker";

    /**
     * Holds one message per quest id, created on first use and reused by later append calls.
     */
    private static final Map<String, DialogueMessage<String>> TASK_MESSAGES = new ConcurrentHashMap<>();

    private TaskDialogue() {
    }

    /** 未锁定且未完成的任务才出现在任务列表。 */
    public static boolean visible(QuestProgress progress, QuestDefinition quest) {
        QuestProgress.Status status = progress.status(quest);
        // Any status other than LOCKED or COMPLETED counts as visible, for example AVAILABLE,
        // ACTIVE or READY.
        return status != QuestProgress.Status.LOCKED
                && status != QuestProgress.Status.COMPLETED;
    }

    /** 话题 ID 直接由任务 ID 推导。 */
    public static String topic(QuestDefinition quest) {
        // Colons become slashes, so quest id ns:seal_one gives topic seal_task_ns/seal_one.
        return "seal_task_" + quest.id().replace(':', '/');
    }

    /**
     * 生成分页任务列表；任务总数不超过 3 条时每页 3 条，否则每页 2 条。多于一页时追加循环的“下一页”选项。
     */
    public static void pages(Map<String, Dialogue.Node> nodes,
                             QuestProgress progress,
                             List<QuestDefinition> quests,
                             String prefix, DialogueMessage<?> message, String back,
                             boolean offersOnly) {
        int size = quests.size() <= 3 ? 3 : 2;
        // Example: 5 quests give size 2 and 3 pages, holding quests 0–1, 2–3 and 4. Three quests
        // give one page of 3, and 0 quests still give one page with only the back choice.
        int pages = Math.max(1, (quests.size() + size - 1) / size);
        for (int page = 0; page < pages; page++) {
            ArrayList<Dialogue.Choice> choices = new ArrayList<>();
            String id = prefix + "_" + page;
            // Each quest's topic node gets this page's id as its back target, so backing out
            // returns to the page that listed it.
            for (int i = page * size; i < Math.min(quests.size(), page * size + size); i++) {
                QuestDefinition quest = quests.get(i);
                String topic = topic(quest);
                choices.add(new Dialogue.Choice(quest.textKey("title"), topic));
                append(nodes, progress, quest, topic, id, offersOnly, List.of());
            }
            if (pages > 1) {
                // Next wraps around: with 3 pages, page 2 links back to prefix_0.
                choices.add(new Dialogue.Choice("dialogue.nightfall_invade.seal.option.next",
                        prefix + "_" + ((page + 1) % pages)));
            }
            choices.add(new Dialogue.Choice("dialogue.nightfall_invade.seal.option.back", back));
            nodes.put(id, dynamicNode(message, choices));
        }
    }

    /**
     * 写入单条任务话题节点。{@code offersOnly} 为真时，仅在任务可接取时写入只含“接受”与“返回”的节点。
     */
    public static void append(Map<String, Dialogue.Node> nodes, QuestProgress progress,
                              QuestDefinition quest, String topic, String back, boolean offersOnly, List<Dialogue.Choice> extraChoices) {
        QuestProgress.Status status = progress.status(quest);
        // In offer-only mode, a quest that is not AVAILABLE gets no node. The offer node shows the
        // fixed offer text, not a phase-based message.
        if (offersOnly) {
            if (status == QuestProgress.Status.AVAILABLE) {
                nodes.put(topic, new Dialogue.Node(SPEAKER, List.of(quest.textKey("dialogue.offer")),
                        List.of(new Dialogue.Choice("dialogue.nightfall_invade.seal.option.accept",
                                List.of(DialogueAction.accept(quest.id()),
                                        DialogueAction.goTo(back))),
                                new Dialogue.Choice("dialogue.nightfall_invade.seal.option.back", back))));
            }
            return;
        }
        ArrayList<Dialogue.Choice> choices = new ArrayList<>();
        if (status == QuestProgress.Status.AVAILABLE) {
            // The accept actions end with goTo(topic), returning to this same topic, and confirm
            // does the same.
            choices.add(new Dialogue.Choice("dialogue.nightfall_invade.seal.option.accept",
                    List.of(DialogueAction.accept(quest.id()),
                            DialogueAction.goTo(topic))));
        }
        if (status == QuestProgress.Status.READY
                && quest.completion() == QuestDefinition.CompletionMode.DIALOGUE) {
            choices.add(new Dialogue.Choice("dialogue.nightfall_invade.seal.option.confirm",
                    List.of(DialogueAction.confirm(quest.id()),
                            DialogueAction.goTo(topic))));
        }
        choices.addAll(extraChoices);
        choices.add(new Dialogue.Choice("dialogue.nightfall_invade.seal.option.back", back));
        DialogueMessage<String> message = TASK_MESSAGES.computeIfAbsent(quest.id(),
                id -> context -> {
                    QuestDefinition definition = QuestApi.definition(id);
                    // Status is read from the context's progress when the text is shown, so the
                    // text follows the quest's phase even though the choices were built earlier.
                    return definition.textKey("dialogue." + phase(context.progress().status(definition)));
                });
        nodes.put(topic, dynamicNode(message, choices));
    }

    public static String phase(QuestProgress.Status status) {
        // Any other status, including ACTIVE and LOCKED, maps to active.
        return status == QuestProgress.Status.AVAILABLE ? "offer"
                : status == QuestProgress.Status.READY ? "ready"
                : status == QuestProgress.Status.COMPLETED ? "complete" : "active";
    }

    public static Dialogue.Node dynamicNode(DialogueMessage<?> message, List<Dialogue.Choice> choices) {
        // Uses one placeholder body line with its message at index 0, the same layout
        // ChaosBookGreetings.node uses per segment.
        return new Dialogue.Node(SPEAKER,
                List.of("dialogue.shels_quest_book.dynamic_message"), choices, "",
                List.of("player.name"), List.of(), Map.<Integer, DialogueMessage<?>>of(0, message));
    }
}
