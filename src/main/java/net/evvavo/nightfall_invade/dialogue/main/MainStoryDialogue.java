/*
 * Builds a fresh guide dialogue on each call, made of fixed story and narration nodes plus one
 * main-menu option list. The menu depends on the watcher quest's status, whether hunter or aureon
 * are still unaccepted, the seal research branch and seal_ink completion. The same list backs both
 * the "start" greeting node and the "return" node, so every narration that ends at "return" lands
 * on the current menu. ENTRY opens at "first" until the guide_introduced flag is set, then at
 * "start". The three boss-information finish nodes are static and shared by every built dialogue.
 */
package net.evvavo.nightfall_invade.dialogue.main;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.IntStream;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.evvavo.nightfall_invade.dialogue.ChaosBookActions;
import net.evvavo.nightfall_invade.dialogue.common.ChaosBookGreetings;
import net.evvavo.nightfall_invade.dialogue.seal.SealResearchDialogue;
import net.evvavo.nightfall_invade.encyclopedia.BossEncyclopedia;
import net.evvavo.shels_quest_book.action.DialogueAction;
import net.evvavo.shels_quest_book.content.callback.LifecycleCallbacks;
import net.evvavo.shels_quest_book.dialogue.model.Dialogue;
import net.evvavo.shels_quest_book.dialogue.runtime.DialogueManager;
import net.evvavo.shels_quest_book.dialogue.text.DialogueTextContext;
import net.evvavo.shels_quest_book.encyclopedia.runtime.EncyclopediaManager;
import net.evvavo.shels_quest_book.quest.definition.QuestDefinition;
import net.evvavo.shels_quest_book.quest.progress.QuestProgress;

/**
 * 主线对话树。
 * <p>
 * 主线对话包括：
 * <ul>
 *   <li>引子（{@code first} → {@code cure} → {@code power} → {@code cooperate} → 返回菜单）；
 *   <li>守门之战介绍（{@code gate}，无按钮，仅叙事后返回）；
 *   <li>守门者（{@code watcher}：描述 + {@code travel} 旅行提示）；
 *   <li>汇报守门者任务（{@code after_watcher}：通过 {@code CONFIRM} 完成守门者任务）；
 *   <li>BOSS 目标信息（{@code fragments} / {@code keepers} / {@code hunter} / {@code aureon}）；
 * </ul>
 * 当 {@code nightfall_invade:watcher} 状态为 READY 且以对话完成时，主菜单提供汇报守门者任务的选项。
 * <p>
 * 守门者任务完成后，若猎手与奥瑞恩任务仍有未接取的，提供 {@code fragments}，否则提供 {@code keepers}；
 * 封印部分通过 {@link SealResearchDialogue} 接入。
 */
public class MainStoryDialogue {
    private static final String PREFIX = "dialogue.nightfall_invade.guide.";
    private static final Function<DialogueTextContext, String> ENTRY = context -> context.progress().flag("nightfall_invade:guide_introduced") ? "start" : "first";
    /**
     * Built once when the class loads and reused by every dialogue instance, so it must not hold
     * per-player state.
     */
    private static final Dialogue.Node WATCHER_FINISH = finishBossInformation(BossEncyclopedia.WATCHER.id(), "watcher");
    private static final Dialogue.Node HUNTER_FINISH = finishBossInformation(BossEncyclopedia.HUNTER.id(), "hunter");
    private static final Dialogue.Node AUREON_FINISH = finishBossInformation(BossEncyclopedia.AUREON.id(), "aureon");

    private MainStoryDialogue() {
    }

    public static Dialogue forGuide(
            QuestProgress progress,
            List<QuestDefinition> definitions,
            ServerPlayer player,
            Set<String> daily
    ) {
        // Keys in this map are the ids that choice targets, goTo actions and narration "next"
        // values refer to.
        Map<String, Dialogue.Node> nodes = new HashMap<>();
        nodes.put("first", story("first", 5, option("cure", "cure")));
        nodes.put("cure", story("cure", 3, option("power", "power")));
        // The flag action comes before goTo, so reaching "cooperate" already counts as introduced
        // and later openings go to "start".
        nodes.put("power", story("power", 5, new Dialogue.Choice(storyKey("option.cooperate"), List.of(
                DialogueAction.flag("nightfall_invade:guide_introduced", true),
                DialogueAction.goTo("cooperate")
        ))));
        nodes.put("cooperate", narration("cooperate", 5, "return"));
        nodes.put("gate", narration("gate", 6, "return"));
        // After the watcher narration, the player moves to the finish node, which unlocks the
        // watcher encyclopedia entry.
        nodes.put("watcher", narration("watcher", 3, "watcher_finish"));
        nodes.put("watcher_finish", WATCHER_FINISH);
        // Choosing "understood" accepts the watcher quest and ends the conversation.
        nodes.put("travel", story("travel", 3, new Dialogue.Choice(storyKey("option.understood"), List.of(
                DialogueAction.accept("nightfall_invade:watcher"),
                DialogueAction.close()
        ))));
        // Collects the hunter and aureon ids that are still AVAILABLE so they can be accepted
        // together. Example: hunter is ACTIVE and aureon is AVAILABLE, giving
        // ["nightfall_invade:aureon"].
        String[] unacceptedFragments = definitions.stream()
                .filter(quest -> List.of("nightfall_invade:hunter", "nightfall_invade:aureon").contains(quest.id()))
                .filter(quest -> progress.status(quest) == QuestProgress.Status.AVAILABLE)
                .map(QuestDefinition::id)
                .toArray(String[]::new);
        ArrayList<DialogueAction> fragmentActions = new ArrayList<>();
        // With nothing left to accept, the choice only navigates to "fragments".
        if (unacceptedFragments.length > 0) fragmentActions.add(DialogueAction.accept(unacceptedFragments));
        fragmentActions.add(DialogueAction.goTo("fragments"));
        // This one Choice object is used both in "after_watcher" and, after the watcher is
        // completed, in the main menu.
        Dialogue.Choice fragments = new Dialogue.Choice(storyKey("option.fragments"), fragmentActions);
        nodes.put("after_watcher", story("after_watcher", 6, fragments));
        nodes.put("fragments", narration("fragments", 1, "return"));
        nodes.put("keepers", story("keepers", 1, option("hunter", "hunter"), option("aureon", "aureon"),
                new Dialogue.Choice(storyKey("option.astelia"), List.of(), false), option("back", "return")));
        nodes.put("hunter", narration("hunter", 8, "hunter_finish"));
        nodes.put("aureon", narration("aureon", 6, "aureon_finish"));
        nodes.put("hunter_finish", HUNTER_FINISH);
        nodes.put("aureon_finish", AUREON_FINISH);
        List<Dialogue.Choice> options = new ArrayList<>();
        // If no watcher definition exists, the menu holds no story choices, only the seal,
        // assistance and leave options.
        QuestDefinition watcher = definitions.stream().filter(q -> q.id().equals("nightfall_invade:watcher")).findFirst().orElse(null);
        if (watcher != null) {
            QuestProgress.Status state = progress.status(watcher);
            // Reporting confirms the watcher quest and then plays "after_watcher". A READY watcher
            // with another completion mode falls through to the next branch and shows the watcher
            // description instead.
            if (state == QuestProgress.Status.READY && watcher.completion() == QuestDefinition.CompletionMode.DIALOGUE) {
                options.add(new Dialogue.Choice(storyKey("option.report_watcher"), List.of(DialogueAction.confirm("nightfall_invade:watcher"), DialogueAction.goTo("after_watcher"))));
            } else if (state != QuestProgress.Status.COMPLETED) {
                // AVAILABLE offers "travel", which accepts the quest. Any other status that is not
                // COMPLETED offers the watcher description.
                options.add(state == QuestProgress.Status.AVAILABLE
                        ? option("travel", "travel")
                        : option("watcher", "watcher"));
                options.add(option("gate", "gate"));
            } else {
                // Quests that are not defined are skipped. If either hunter or aureon is still
                // AVAILABLE, the menu offers the accepting fragments choice; otherwise it offers
                // "keepers".
                boolean unaccepted = false;
                for (String id : List.of("nightfall_invade:hunter", "nightfall_invade:aureon")) {
                    QuestDefinition quest = definitions.stream().filter(q -> q.id().equals(id)).findFirst().orElse(null);
                    if (quest == null) continue;
                    unaccepted |= progress.status(quest) == QuestProgress.Status.AVAILABLE;
                }
                options.add(unaccepted ? fragments : option("keepers", "keepers"));
            }
        }
        // append runs only when some side quest exists. It writes the seal nodes into the map even
        // when it returns false, but the menu entrance is added only when the seal submenu has
        // more than a back option.
        if (SealResearchDialogue.available(definitions) && SealResearchDialogue.append(nodes, progress, definitions, daily)) {
            options.add(SealResearchDialogue.entrance(progress, definitions));
        }
        // The assistance option appears once seal_ink is COMPLETED.
        if (definitions.stream().anyMatch(quest -> quest.id().equals("nightfall_invade:seal_ink")
                && progress.status(quest) == QuestProgress.Status.COMPLETED)) {
            options.add(new Dialogue.Choice("dialogue.nightfall_invade.seal.option.assistance",
                    List.of(new ChaosBookActions.ReadAssistance())));
        }
        options.add(option("leave", ""));
        nodes.put("start", ChaosBookGreetings.node(player, options));
        // "return" gets its own array copy of the menu plus two return messages, while "start"
        // uses the greeting node built from the same list.
        nodes.put("return", story("return", 2, options.toArray(Dialogue.Choice[]::new)));
        return new Dialogue("first", nodes, LifecycleCallbacks.EMPTY, "", ENTRY);
    }

    /**
     * Example: storyKey("cure.2") gives "dialogue.nightfall_invade.guide.story.cure.2".
     */
    private static String storyKey(String key) {
        return PREFIX + "story." + key;
    }

    private static Dialogue.Choice option(String text, String target) {
        return new Dialogue.Choice(storyKey("option." + text), target);
    }

    /**
     * Message keys are numbered from 1 to count inclusive. Example: story("cure", 3, ...) shows
     * cure.1, cure.2 and cure.3, then the given choices.
     */
    private static Dialogue.Node story(String text, int count, Dialogue.Choice... choices) {
        return new Dialogue.Node(
                PREFIX + "speaker",
                IntStream.rangeClosed(1, count).mapToObj(i -> storyKey(text + "." + i)).toList(),
                List.of(choices)
        );
    }

    /**
     * A node with no choices that moves on to the node id in next once its messages end.
     */
    private static Dialogue.Node narration(String text, int count, String next) {
        return new Dialogue.Node(
                PREFIX + "speaker",
                IntStream.rangeClosed(1, count).mapToObj(i -> storyKey(text + "." + i)).toList(),
                List.of(),
                next
        );
    }

    /** 阅读目标信息节点：展示发现消息后关闭，并在对话关闭后解锁对应百科条目。 */
    private static Dialogue.Node finishBossInformation(ResourceLocation entry, String topic) {
        // The single message reuses the topic's menu button key, e.g. story.option.hunter. The
        // custom action registers the unlock with afterClose before close runs.
        return new Dialogue.Node(
                PREFIX + "speaker",
                List.of(storyKey("option." + topic)),
                List.of(option("leave", "")),
                "",
                List.of(),
                List.of(
                        DialogueAction.custom(context -> DialogueManager.afterClose(context.player(), context.session(),
                                () -> EncyclopediaManager.unlock(context.player(), entry))),
                        DialogueAction.close()
                )
        );
    }
}
