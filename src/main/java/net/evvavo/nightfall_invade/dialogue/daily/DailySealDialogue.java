/*
 * Adds the "daily tasks" branch to the seal submenu by choosing which daily seal quests to list
 * and whether the branch appears at all. The chosen quests go to TaskDialogue.pages. The caller
 * passes in the submenu's root choice list and the shared node map, and this method adds to both.
 */
package net.evvavo.nightfall_invade.dialogue.daily;

import java.util.List;
import java.util.Map;
import java.util.Set;

import net.evvavo.nightfall_invade.dialogue.common.TaskDialogue;
import net.evvavo.nightfall_invade.quest.daily.DailySealQuests;
import net.evvavo.nightfall_invade.quest.daily.DailySealTasks;
import net.evvavo.shels_quest_book.dialogue.model.Dialogue;
import net.evvavo.shels_quest_book.dialogue.text.DialogueMessage;
import net.evvavo.shels_quest_book.quest.definition.QuestDefinition;
import net.evvavo.shels_quest_book.quest.progress.QuestProgress;

/**
 * 每日封印任务在封印子菜单中的入口。
 * <p>
 * 根据今日已分配的任务显示"每日任务"分支，
 * 并以 {@link TaskDialogue#pages} 渲染每日任务专属的列表提示文字
 * （区分"今日已有任务"与"今日暂无任务"两种语境）。
 */
public class DailySealDialogue {
    private static final String PREFIX = "dialogue.nightfall_invade.seal.";
    /**
     * The key is picked each time the text is rendered, using DailySealTasks.offered for the
     * viewing player rather than the offered set given to append, so the prompt can say "daily" or
     * "daily_empty" independently of the listed quests.
     */
    private static final DialogueMessage<String> LIST_MESSAGE = context -> PREFIX
            + (DailySealTasks.offered(context.player()).isEmpty() ? "daily_empty" : "daily");

    private DailySealDialogue() {
    }

    public static void append(
            List<Dialogue.Choice> root,
            Map<String, Dialogue.Node> nodes,
            QuestProgress progress,
            List<QuestDefinition> definitions,
            Set<String> offered
    ) {
        // Lists only daily-owned quests offered today that are still AVAILABLE. Accepted, ready or
        // completed ones drop out.
        List<QuestDefinition> quests = definitions.stream()
                .filter(quest -> DailySealQuests.owns(quest.id()))
                .filter(quest -> offered.contains(quest.id())
                        && progress.status(quest) == QuestProgress.Status.AVAILABLE)
                .toList();
        // Unlocked needs seal_ink COMPLETED and at least one daily quest defined at all, whatever
        // its status.
        boolean unlocked = definitions.stream()
                .filter(quest -> quest.id().equals("nightfall_invade:seal_ink"))
                .anyMatch(quest -> progress.status(quest) == QuestProgress.Status.COMPLETED)
                && definitions.stream().anyMatch(quest -> DailySealQuests.owns(quest.id()));
        // The branch shows if either test passes. Example: seal_ink is completed and every offered
        // daily is already accepted, so quests is empty but unlocked is true, and the branch still
        // appears with an empty list.
        if (!unlocked && quests.isEmpty()) return;
        // The entry target uses the same "seal_daily" base that is passed to pages on the next
        // line.
        root.add(new Dialogue.Choice(PREFIX + "option.daily", "seal_daily_0"));
        TaskDialogue.pages(nodes, progress, quests, "seal_daily", LIST_MESSAGE, "seal", true);
    }
}
