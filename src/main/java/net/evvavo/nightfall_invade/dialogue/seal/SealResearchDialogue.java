/*
 * Wires the seal side-quest content into the guide dialogue. available reports whether any side
 * quest is defined. append writes the "seal_intro" and "seal" submenu nodes, task nodes for the
 * first visible seal research quest, the daily and stamina branches, and nodes for completed side
 * quests. entrance builds the main-menu choice that leads into either submenu node, so it is only
 * useful after append has created them. memoryDialogue is a standalone template played when
 * reading a memory.
 */
package net.evvavo.nightfall_invade.dialogue.seal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.evvavo.nightfall_invade.dialogue.ChaosBookActions;
import net.evvavo.nightfall_invade.dialogue.common.TaskDialogue;
import net.evvavo.nightfall_invade.dialogue.daily.DailySealDialogue;
import net.evvavo.nightfall_invade.dialogue.stamina.SealStaminaDialogue;
import net.evvavo.nightfall_invade.quest.NFIQuestContent;
import net.evvavo.nightfall_invade.quest.daily.DailySealQuests;
import net.evvavo.nightfall_invade.quest.seal.SealResearchQuests;
import net.evvavo.shels_quest_book.action.DialogueAction;
import net.evvavo.shels_quest_book.dialogue.builder.DialogueBuilder;
import net.evvavo.shels_quest_book.dialogue.model.Dialogue;
import net.evvavo.shels_quest_book.dialogue.model.DialogueTemplate;
import net.evvavo.shels_quest_book.quest.definition.QuestDefinition;
import net.evvavo.shels_quest_book.quest.progress.QuestProgress;

/**
 * 封印研究支线在主对话中的入口。
 * <p>
 * 本类负责把封印研究任务、每日封印任务与封印体力相关内容接入主对话树，
 * 并使用 {@link #entrance} 让主对话菜单获得入口，
 * 使用 {@link #append} 构建封印子菜单与各任务节点。
 */
public class SealResearchDialogue {
    private static final String PREFIX = "dialogue.nightfall_invade.seal.";
    private static final String SPEAKER = "dialogue.nightfall_invade.guide.speaker";
    /** 记录玩家已在主菜单点开过封印选项，之后不再播放介绍。 */
    public static final String INTRODUCED = "nightfall_invade:seal_research_introduced";

    private SealResearchDialogue() {
    }

    /**
     * 阅读记忆时播放的对话：依次展示四段记忆文本后关闭。
     */
    public static DialogueTemplate memoryDialogue() {
        return DialogueBuilder.create(SPEAKER).entryNode("reading").node("reading", node -> node.messages(
                PREFIX + "memory.1",
                PREFIX + "memory.2",
                PREFIX + "memory.3",
                PREFIX + "memory.4"
        ).close(PREFIX + "option.remember")).build();
    }

    public static boolean available(List<QuestDefinition> definitions) {
        // Checks only that some side quest is defined, whatever its status.
        return definitions.stream().anyMatch(quest -> NFIQuestContent.side(quest.id()));
    }

    /**
     * 主对话菜单中的封印入口。尚未介绍且没有进行中或已完成的支线任务时，
     * 首次点开会先设置介绍标记并播放一段介绍。
     */
    public static Dialogue.Choice entrance(QuestProgress progress, List<QuestDefinition> definitions) {
        // A side quest that is ACTIVE, READY or COMPLETED counts as introduced even without the
        // flag. AVAILABLE quests do not.
        boolean introduced = progress.flag(INTRODUCED)
                || definitions.stream()
                        .filter(quest -> NFIQuestContent.side(quest.id()))
                        .anyMatch(quest -> {
                            QuestProgress.Status status = progress.status(quest);
                            return status == QuestProgress.Status.ACTIVE
                                    || status == QuestProgress.Status.READY
                                    || status == QuestProgress.Status.COMPLETED;
                        });
        // Both variants use the same label. The first-time variant sets the flag and opens
        // "seal_intro", which shows the same root menu as "seal" after three intro messages.
        return introduced
                ? new Dialogue.Choice(PREFIX + "option.seal", "seal")
                : new Dialogue.Choice(PREFIX + "option.seal", List.of(
                        DialogueAction.flag(INTRODUCED, true),
                        DialogueAction.goTo("seal_intro")
                ));
    }

    /**
     * 把封印研究分支追加到主对话节点表中，并构建子菜单条目。
     *
     * @return 若封印子菜单中除返回外还有其他条目，返回 {@code true}，即主对话菜单应额外显示封印入口。
     */
    public static boolean append(
            Map<String, Dialogue.Node> nodes,
            QuestProgress progress,
            List<QuestDefinition> definitions,
            Set<String> daily
    ) {
        // Keeps at most one seal research quest: the lowest order, with the id breaking ties.
        // Example: visible quests with orders 2 and 1 leave only the order-1 quest.
        List<QuestDefinition> single = definitions.stream()
                .filter(quest -> SealResearchQuests.owns(quest.id()))
                .filter(quest -> TaskDialogue.visible(progress, quest))
                .sorted(Comparator.comparingInt(QuestDefinition::order).thenComparing(QuestDefinition::id))
                .limit(1)
                .toList();
        ArrayList<Dialogue.Choice> root = new ArrayList<>();
        if (single.size() == 1) {
            QuestDefinition quest = single.get(0);
            String topic = TaskDialogue.topic(quest);
            root.add(new Dialogue.Choice(quest.textKey("title"), topic));
            // readingChoices adds the Read button only while seal_memory is ACTIVE.
            TaskDialogue.append(nodes, progress, quest, topic, "seal", false,
                    readingChoices(progress, quest));
        }
        // Root choices come in a fixed order: the research quest, then daily, then stamina, then
        // back.
        DailySealDialogue.append(root, nodes, progress, definitions, daily);
        SealStaminaDialogue.append(root, nodes, progress, definitions);
        root.add(new Dialogue.Choice(PREFIX + "option.back", "return"));
        // "seal_intro" and "seal" share the same root list object.
        nodes.put("seal_intro", new Dialogue.Node(SPEAKER, List.of(PREFIX + "intro.1", PREFIX + "intro.2", PREFIX + "intro.3"), root));
        nodes.put("seal", new Dialogue.Node(SPEAKER, List.of(PREFIX + "return.1", PREFIX + "return.2"), root));
        // A size above 1 means some entry besides back exists. Example: no visible research quest
        // and no daily or stamina entries leaves size 1 and returns false.
        boolean hasTopics = root.size() > 1;
        // Completed non-daily side quests get task nodes. Their back target is "seal" only when
        // the submenu has topics; otherwise it is "return", because the main menu then shows no
        // seal entrance.
        for (QuestDefinition quest : definitions) {
            if (!NFIQuestContent.side(quest.id()) || DailySealQuests.owns(quest.id())
                    || progress.status(quest) != QuestProgress.Status.COMPLETED) continue;
            TaskDialogue.append(nodes, progress, quest, TaskDialogue.topic(quest), hasTopics ? "seal" : "return",
                    false, List.of());
        }
        return hasTopics;
    }

    /**
     * 仅在封印记忆任务进行中时提供"阅读"按钮，避免重复触发阅读动作。
     */
    private static List<Dialogue.Choice> readingChoices(QuestProgress progress, QuestDefinition quest) {
        if (quest.id().equals("nightfall_invade:seal_memory")
                && progress.status(quest) == QuestProgress.Status.ACTIVE) {
            return List.of(new Dialogue.Choice(PREFIX + "option.read", List.of(new ChaosBookActions.ReadMemory())));
        }
        // Any other quest or status adds no extra choices to the task node.
        return List.of();
    }

}
