/*
 * Builds the seal research branch of the guide dialogue and registers the memory reading dialogue
 * together with its custom action. append fills the caller's node map with a root menu, paged
 * quest lists and one topic node per quest, then returns whether the root holds any topic.
 * entrance then decides whether the player enters that menu through the one-time introduction.
 * Nodes refer to each other through topic ids derived from quest ids. The root's back choice
 * targets return, a node the caller has to supply.
 */
package net.evvavo.nightfall_invade.dialogue;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.evvavo.nightfall_invade.quest.SealSideQuests;
import net.evvavo.nightfall_invade.quest.SealStaminaQuests;
import net.evvavo.shels_quest_book.api.DialogueApi;
import net.evvavo.shels_quest_book.api.QuestApi;
import net.evvavo.shels_quest_book.dialogue.Dialogue;
import net.evvavo.shels_quest_book.dialogue.DialogueBuilder;
import net.evvavo.shels_quest_book.quest.QuestDefinition;
import net.evvavo.shels_quest_book.quest.QuestProgress;

public final class SealSideDialogue {
    private static final String PREFIX = "dialogue.nightfall_invade.seal.";
    private static final String SPEAKER = "dialogue.nightfall_invade.guide.speaker";
    public static final String READ_ACTION = "nightfall_invade:read_seal_memory";
    /**
     * Progress flag set by the first entrance; once it is set, or once any seal quest is ACTIVE,
     * READY or COMPLETED, the introduction is skipped.
     */
    public static final String INTRODUCED = "nightfall_invade:seal_research_introduced";
    private SealSideDialogue() {}
    public static void register() {
        DialogueApi.register("nightfall_invade:seal_memory_reading", DialogueBuilder.create(SPEAKER)
                .node("reading", n -> n.say(new String[]{
                        PREFIX + "memory.1", PREFIX + "memory.2", PREFIX + "memory.3", PREFIX + "memory.4"})
                        .close(PREFIX + "option.remember"))
                .build());
        // Opens the reading only while the seal_memory quest exists and is ACTIVE for the player,
        // the same condition under which task offers the read choice.
        DialogueApi.registerAction(READ_ACTION, (player, choice) -> {
            QuestDefinition quest = QuestApi.definition("nightfall_invade:seal_memory");
            if (quest != null && QuestApi.progress(player).status(quest) == QuestProgress.Status.ACTIVE) {
                DialogueApi.open(player, "nightfall_invade:seal_memory_reading");
            }
        });
    }
    public static boolean available(List<QuestDefinition> quests) { return quests.stream().anyMatch(q -> SealSideQuests.owns(q.id())); }

    public static Dialogue.Choice entrance(QuestProgress progress, List<QuestDefinition> quests) {
        boolean introduced = progress.flag(INTRODUCED) || quests.stream().filter(q -> SealSideQuests.owns(q.id())).anyMatch(q -> {
            QuestProgress.Status s = progress.status(q);
            return s == QuestProgress.Status.ACTIVE || s == QuestProgress.Status.READY || s == QuestProgress.Status.COMPLETED;
        });
        // Before the introduction, the choice opens seal_intro and sets the flag in the same step;
        // seal_intro and seal show the same root choices.
        return introduced ? new Dialogue.Choice(PREFIX + "option.seal", "seal")
                : new Dialogue.Choice(PREFIX + "option.seal", "seal_intro", Dialogue.Action.SET_FLAG, INTRODUCED);
    }

    public static boolean append(Map<String, Dialogue.Node> nodes, QuestProgress progress, List<QuestDefinition> quests, Set<String> daily) {
        // Daily and stamina quests are left out here because they get their own root entries
        // below.
        List<QuestDefinition> single = quests.stream().filter(q -> SealSideQuests.owns(q.id()) && !SealSideQuests.daily(q.id()) && !SealStaminaQuests.owns(q.id())).filter(q -> visible(progress, q))
                .sorted(Comparator.comparingInt(QuestDefinition::order).thenComparing(QuestDefinition::id)).limit(1).toList();
        // A daily quest appears when it is listed in the daily set or already ACTIVE or READY, and
        // it must still be visible.
        List<QuestDefinition> everyday = quests.stream().filter(q -> SealSideQuests.daily(q.id()))
                .filter(q -> daily.contains(q.id()) || progress.status(q) == QuestProgress.Status.ACTIVE || progress.status(q) == QuestProgress.Status.READY)
                .filter(q -> visible(progress, q)).toList();
        // Visible quests from other sources, minus the guide chain, go to the paged extra list.
        List<QuestDefinition> extra = quests.stream().filter(q -> !SealSideQuests.owns(q.id()) && !List.of(
                "nightfall_invade:watcher", "nightfall_invade:hunter", "nightfall_invade:aureon").contains(q.id())).filter(q -> visible(progress, q)).toList();
        ArrayList<Dialogue.Choice> root = new ArrayList<>();
        if (single.size() == 1) {
            // 只列出排序最靠前的一条可见的单次封印任务
            QuestDefinition q = single.get(0); String topic = topic(q);
            root.add(new Dialogue.Choice(q.textKey("title"), topic)); task(nodes, progress, q, topic, "seal");
        }
        // The daily entry also appears once seal_ink is COMPLETED and any daily quest is defined,
        // even with nothing offered; its page then uses the daily_empty message.
        boolean dailyUnlocked = quests.stream().filter(q -> q.id().equals("nightfall_invade:seal_ink"))
                .anyMatch(q -> progress.status(q) == QuestProgress.Status.COMPLETED)
                && quests.stream().anyMatch(q -> SealSideQuests.daily(q.id()));
        if (dailyUnlocked || !everyday.isEmpty()) { root.add(new Dialogue.Choice(PREFIX + "option.daily", "seal_daily_0"));
            pages(nodes, progress, everyday, "seal_daily", PREFIX + (everyday.isEmpty() ? "daily_empty" : "daily"), "seal"); }
        // Like the one-shot quest, only the lowest-ordered visible stamina quest is offered.
        quests.stream().filter(q -> SealStaminaQuests.owns(q.id()) && visible(progress, q))
                .sorted(Comparator.comparingInt(QuestDefinition::order).thenComparing(QuestDefinition::id)).findFirst()
                .ifPresent(q -> { root.add(new Dialogue.Choice(PREFIX + "option.stamina", topic(q))); task(nodes, progress, q, topic(q), "seal"); });
        if (!extra.isEmpty()) { root.add(new Dialogue.Choice(PREFIX + "option.extra", "seal_extra_0"));
            pages(nodes, progress, extra, "seal_extra", PREFIX + "extra", "seal"); }
        root.add(new Dialogue.Choice(PREFIX + "option.back", "return"));
        nodes.put("seal_intro", new Dialogue.Node(SPEAKER, List.of(PREFIX + "intro.1", PREFIX + "intro.2", PREFIX + "intro.3"), root));
        nodes.put("seal", new Dialogue.Node(SPEAKER, List.of(PREFIX + "return.1", PREFIX + "return.2"), root));
        // root always holds the back choice, so a size above one means at least one topic.
        boolean hasTopics = root.size() > 1;
        // Completed quests also get topic nodes in the complete phase, which the visible-only
        // lists above never build; their back leads to seal, or to return when the seal menu has
        // no topics.
        quests.stream().filter(q -> !List.of("nightfall_invade:watcher", "nightfall_invade:hunter", "nightfall_invade:aureon").contains(q.id()))
                .filter(q -> progress.status(q) == QuestProgress.Status.COMPLETED)
                .forEach(q -> task(nodes, progress, q, topic(q), hasTopics ? "seal" : "return"));
        return hasTopics;
    }
    private static boolean visible(QuestProgress progress, QuestDefinition quest) {
        QuestProgress.Status status = progress.status(quest);
        return status != QuestProgress.Status.LOCKED && status != QuestProgress.Status.COMPLETED;
    }
    /**
     * Turns an id into a node id, e.g. nightfall_invade:seal_ink becomes
     * seal_task_nightfall_invade/seal_ink.
     */
    private static String topic(QuestDefinition quest) { return "seal_task_" + quest.id().replace(':', '/'); }
    private static void pages(Map<String, Dialogue.Node> nodes, QuestProgress progress, List<QuestDefinition> quests, String prefix, String message, String back) {
        // Up to three quests fit on one page, otherwise two per page. E.g. five quests give limit
        // 2 and three pages holding items 0-1, 2-3 and 4; no quests still give one page with only
        // back.
        int limit = quests.size() <= 3 ? 3 : 2; int page = 0; int pages = Math.max(1, (quests.size() + limit - 1) / limit);
        for (; page < pages; page++) { ArrayList<Dialogue.Choice> choices = new ArrayList<>();
            String id = prefix + "_" + page;
            for (int i = page * limit; i < Math.min(quests.size(), page * limit + limit); i++) { QuestDefinition quest = quests.get(i); String topic = topic(quest);
                // Each task's back choice returns to the page it was listed on.
                choices.add(new Dialogue.Choice(quest.textKey("title"), topic)); task(nodes, progress, quest, topic, id); }
            // Next wraps around with the modulo, e.g. with three pages 0 goes to 1, 1 to 2 and 2
            // back to 0.
            if (pages > 1) choices.add(new Dialogue.Choice(PREFIX + "option.next", prefix + "_" + ((page + 1) % pages)));
            choices.add(new Dialogue.Choice(PREFIX + "option.back", back));
            nodes.put(id, new Dialogue.Node(SPEAKER, List.of(message), choices)); }
    }
    private static void task(Map<String, Dialogue.Node> nodes, QuestProgress progress, QuestDefinition quest, String topic, String back) {
        QuestProgress.Status status = progress.status(quest);
        // Any status not named here, LOCKED included, is treated as the active phase.
        String phase = status == QuestProgress.Status.AVAILABLE ? "offer" : status == QuestProgress.Status.READY ? "ready" : status == QuestProgress.Status.COMPLETED ? "complete" : "active";
        ArrayList<Dialogue.Choice> choices = new ArrayList<>();
        // Accept and confirm choices target this same topic node.
        if (status == QuestProgress.Status.AVAILABLE) choices.add(new Dialogue.Choice(PREFIX + "option.accept", topic, Dialogue.Action.ACCEPT_QUEST, quest.id()));
        if (status == QuestProgress.Status.READY && quest.completion() == QuestDefinition.CompletionMode.DIALOGUE)
            choices.add(new Dialogue.Choice(PREFIX + "option.confirm", topic, Dialogue.Action.CONFIRM_QUEST, quest.id()));
        if (status == QuestProgress.Status.ACTIVE && quest.id().equals("nightfall_invade:seal_memory"))
            choices.add(new Dialogue.Choice(PREFIX + "option.read", "", Dialogue.Action.CUSTOM, READ_ACTION));
        choices.add(new Dialogue.Choice(PREFIX + "option.back", back));
        boolean singleLine = SealSideQuests.owns(quest.id());
        // Seal quests use a single dialogue.<phase> line; other quests use two lines, and once
        // completed they show their ready lines.
        nodes.put(topic, new Dialogue.Node(SPEAKER, singleLine ? List.of(quest.textKey("dialogue." + phase))
                : List.of(quest.textKey("dialogue." + (status == QuestProgress.Status.COMPLETED ? "ready" : phase) + ".1"),
                quest.textKey("dialogue." + (status == QuestProgress.Status.COMPLETED ? "ready" : phase) + ".2")), choices));
    }
}
