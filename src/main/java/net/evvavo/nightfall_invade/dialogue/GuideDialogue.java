/*
 * Builds the guide character's branching conversations as Dialogue node graphs for the quest-book
 * library. forGuide builds the story menu from the player's QuestProgress and the given quest
 * definitions. The watcher quest's status picks which story branch is offered, SealSideDialogue
 * writes its seal research nodes into the same map, and remaining quests are merged in under an
 * extra_ prefix from forProgress. forProgress is the generic fallback: it copies the fixed
 * INTRODUCTION graph and adds one quest node for the most urgent quest. Every text is a
 * translation key built from a prefix and a numbered suffix.
 */
package net.evvavo.nightfall_invade.dialogue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.IntStream;

import net.evvavo.shels_quest_book.api.QuestApi;
import net.evvavo.shels_quest_book.dialogue.Dialogue;
import net.evvavo.shels_quest_book.quest.QuestDefinition;
import net.evvavo.shels_quest_book.quest.QuestProgress;

public final class GuideDialogue {
    private static final String PREFIX = "dialogue.nightfall_invade.guide.";
    /**
     * Fixed conversation whose nodes also seed every forProgress result; node ids double as text
     * keys, and the message count per node comes from the switch in node, e.g. start shows
     * welcome.1 to welcome.3.
     */
    public static final Dialogue INTRODUCTION = new Dialogue("start", Map.of(
            "start", node("welcome", choice("ask_gate", "gate"), choice("ask_watcher", "watcher"),
                    choice("ask_fragments", "fragments"), choice("farewell", "")),
            "gate", node("gate", choice("continue", "history"), choice("back", "start")),
            "history", node("history", choice("back", "start"), choice("farewell", "")),
            "watcher", node("watcher", choice("back", "start"), choice("farewell", "")),
            "fragments", node("fragments", choice("back", "start"), choice("farewell", ""))));

    private GuideDialogue() {
    }

    /**
     * 问候语情境的优先级：受伤、降雪、降雨（可能雷暴）、昼夜。
     */
    public static String greetingContext(boolean hurt, boolean raining, boolean thundering,
            boolean localRain, boolean localSnow, boolean night) {
        // Checks run in priority order and the first match wins: hurt beats weather, and snow
        // beats rain when both local flags are set. Local flags count only while it is raining,
        // e.g. raining=false, localRain=true, night=true gives night.
        if (hurt) return "hurt";
        if (raining && localSnow) return "snow";
        if (raining && localRain) return thundering ? "thunder" : "rain";
        return night ? "night" : "day";
    }

    public static Dialogue forGuide(QuestProgress progress, List<QuestDefinition> definitions,
            String greeting) {
        // Delegates with an empty daily set, so SealSideDialogue lists only daily quests that are
        // already ACTIVE or READY.
        return forGuide(progress, definitions, greeting, Set.of());
    }

    /**
     * 问候语的消息段数。
     */
    private static int greetingSegments(String greeting) {
        // Number of numbered message keys under greeting.<variant>; the three listed variants have
        // two lines, e.g. day_a gives story.greeting.day_a.1 and story.greeting.day_a.2.
        return switch (greeting) {
            case "day_a", "thunder_b", "hurt_b" -> 2;
            default -> 1;
        };
    }

    public static Dialogue forGuide(QuestProgress progress, List<QuestDefinition> definitions,
            String greeting, Set<String> daily) {
        // All story nodes are registered up front whatever the progress; which ones can be reached
        // depends on the choices put into start and return below.
        Map<String, Dialogue.Node> nodes = new HashMap<>();
        // Opening chain first, cure, power, cooperate, played only while the introduction flag is
        // unset; the cooperate choice also fires the custom introduce_chaos_book action.
        nodes.put("first", story("first", 5, option("cure", "cure")));
        nodes.put("cure", story("cure", 3, option("power", "power")));
        nodes.put("power", story("power", 5, new Dialogue.Choice(storyKey("option.cooperate"), "cooperate",
                Dialogue.Action.CUSTOM, "nightfall_invade:introduce_chaos_book")));
        // Narrations carry no choices and continue to the return menu through their next id.
        nodes.put("cooperate", narration("cooperate", 5, "return"));
        nodes.put("gate", narration("gate", 6, "return"));
        nodes.put("watcher", narration("watcher", 3, "return"));
        nodes.put("travel", story("travel", 3, new Dialogue.Choice(storyKey("option.understood"), "",
                Dialogue.Action.ACCEPT_QUEST, "nightfall_invade:watcher")));
        // One choice that accepts both keeper quests at once, used by after_watcher and later by
        // the menu while either keeper quest is still AVAILABLE.
        Dialogue.Choice fragments = new Dialogue.Choice(storyKey("option.fragments"), "fragments",
                Dialogue.Action.ACCEPT_QUEST,
                List.of("nightfall_invade:hunter", "nightfall_invade:aureon"), true);
        nodes.put("after_watcher", story("after_watcher", 6, fragments));
        nodes.put("fragments", narration("fragments", 1, "return"));
        // Keeper menu: each keeper entry becomes a report-and-confirm choice when that quest is
        // READY with dialogue completion; the astelia entry is built with enabled=false and no
        // quest ids.
        nodes.put("keepers", story("keepers", 1,
                keeperOption(progress, definitions, "nightfall_invade:hunter", "hunter"),
                keeperOption(progress, definitions, "nightfall_invade:aureon", "aureon"),
                new Dialogue.Choice(storyKey("option.astelia"), "", Dialogue.Action.NONE, List.of(), false),
                option("back", "return")));
        nodes.put("hunter", narration("hunter", 8, "return"));
        nodes.put("aureon", narration("aureon", 6, "return"));
        nodes.put("hunter_report", narration("hunter_report", 1, "return"));
        nodes.put("aureon_report", narration("aureon_report", 2, "return"));
        List<Dialogue.Choice> options = new ArrayList<>();
        QuestDefinition watcher = definitions.stream()
                .filter(q -> q.id().equals("nightfall_invade:watcher")).findFirst().orElse(null);
        // Without a watcher definition the generic quest dialogue is returned instead, and the
        // story nodes built above are dropped.
        if (watcher == null) return forProgress(progress, definitions);
        QuestProgress.Status state = progress.status(watcher);
        // Watcher status picks the story entry: READY with dialogue completion offers the report,
        // any status other than COMPLETED offers travel or watcher plus gate, and COMPLETED moves
        // on to the keepers.
        if (state == QuestProgress.Status.READY
                && watcher.completion() == QuestDefinition.CompletionMode.DIALOGUE) {
            options.add(new Dialogue.Choice(storyKey("option.report_watcher"), "after_watcher",
                    Dialogue.Action.CONFIRM_QUEST, "nightfall_invade:watcher"));
        } else if (state != QuestProgress.Status.COMPLETED) {
            // AVAILABLE leads to the travel story that accepts the quest; ACTIVE, LOCKED, or READY
            // without dialogue completion only repeat the watcher narration.
            options.add(state == QuestProgress.Status.AVAILABLE ? option("travel", "travel") : option("watcher", "watcher"));
            options.add(option("gate", "gate"));
        } else {
            boolean unaccepted = false;
            for (String id : List.of("nightfall_invade:hunter", "nightfall_invade:aureon")) {
                QuestDefinition quest = definitions.stream()
                        .filter(q -> q.id().equals(id)).findFirst().orElse(null);
                if (quest == null) continue;
                // Missing keeper definitions are skipped; if any keeper quest that is present is
                // still AVAILABLE, the combined accept choice is offered again instead of the
                // keepers menu.
                unaccepted |= progress.status(quest) == QuestProgress.Status.AVAILABLE;
            }
            options.add(unaccepted ? fragments : option("keepers", "keepers"));
        }
        // append writes its nodes into the map even when it returns false; the entrance is added
        // only when the seal root has at least one topic besides back.
        boolean sealTasks = SealSideDialogue.available(definitions);
        if (sealTasks && SealSideDialogue.append(nodes, progress, definitions, daily)) {
            options.add(SealSideDialogue.entrance(progress, definitions));
        }
        if (progress.hasAcceptedQuest()) {
            options.add(new Dialogue.Choice(
                    "dialogue.nightfall_invade.seal.option.assistance", "", Dialogue.Action.CUSTOM,
                    "nightfall_invade:read_assistance"));
        }
        // Generic quest handling is merged in only when no seal quests are defined, fewer than
        // four options exist so far, and some non-chain quest is neither LOCKED nor COMPLETED; the
        // count is taken before the journal and leave entries are appended.
        if (!sealTasks && options.size() < 4 && definitions.stream().anyMatch(q -> !List.of(
                "nightfall_invade:watcher", "nightfall_invade:hunter", "nightfall_invade:aureon")
                .contains(q.id()) && progress.status(q) != QuestProgress.Status.LOCKED
                        && progress.status(q) != QuestProgress.Status.COMPLETED)) {
            List<QuestDefinition> extra = definitions.stream()
                    .filter(q -> !List.of("nightfall_invade:watcher", "nightfall_invade:hunter", "nightfall_invade:aureon").contains(q.id()))
                    .toList();
            Dialogue generic = forProgress(progress, extra);
            // Each generic node is copied under an extra_ prefix, with its choice targets and next
            // ids renamed the same way and empty ids kept empty, so the two graphs cannot collide,
            // e.g. quest becomes extra_quest and back to start becomes extra_start.
            generic.nodes().forEach((id, node) -> nodes.put("extra_" + id, new Dialogue.Node(
                    node.speaker(), node.messages(), node.choices().stream().map(c -> new Dialogue.Choice(c.text(),
                            c.target().isEmpty() ? "" : "extra_" + c.target(), c.action(), c.questIds(), c.enabled())).toList(),
                    node.next().isEmpty() ? "" : "extra_" + node.next(), node.arguments())));
            // Replaces the copied generic start, so back choices inside the generic graph land on
            // a short node that leads to this guide's return menu.
            nodes.put("extra_start", story("return", 2, option("back", "return")));
            options.add(option("quests", "extra_quest"));
        }
        if (progress.hasAcceptedQuest()) {
            options.add(new Dialogue.Choice(storyKey("option.journal"), "", Dialogue.Action.OPEN_QUESTS));
        }
        options.add(option("leave", ""));
        // start and return get the same options, so the menu shown after any narration matches the
        // greeting menu; only the opening lines differ.
        nodes.put("start", story("greeting." + greeting, greetingSegments(greeting),
                options.toArray(Dialogue.Choice[]::new)));
        nodes.put("return", story("return", 2, options.toArray(Dialogue.Choice[]::new)));
        // 尚未介绍过引导者时从开场故事开始
        return new Dialogue(progress.flag("nightfall_invade:guide_introduced") ? "start" : "first", nodes);
    }

    /**
     * Equals PREFIX followed by story. and the key.
     */
    private static String storyKey(String key) {
        return "dialogue.nightfall_invade.guide.story." + key;
    }

    private static Dialogue.Choice keeperOption(QuestProgress progress, List<QuestDefinition> definitions,
            String id, String keeper) {
        QuestDefinition quest = definitions.stream().filter(q -> q.id().equals(id))
                .findFirst().orElse(null);
        // A missing definition, a status other than READY, or a non-dialogue completion falls back
        // to the plain narration choice.
        return quest != null && progress.status(quest) == QuestProgress.Status.READY
                && quest.completion() == QuestDefinition.CompletionMode.DIALOGUE
                ? new Dialogue.Choice(storyKey("option.report_" + keeper), keeper + "_report",
                        Dialogue.Action.CONFIRM_QUEST, id)
                : option(keeper, keeper);
    }

    private static Dialogue.Choice option(String text, String target) {
        return new Dialogue.Choice(storyKey("option." + text), target);
    }
    /**
     * Expands count numbered keys, e.g. story("cure", 3) yields cure.1, cure.2, cure.3; story
     * nodes end in choices, while narration nodes end in a next id.
     */
    private static Dialogue.Node story(String text, int count, Dialogue.Choice... choices) {
        return new Dialogue.Node(PREFIX + "speaker",
                IntStream.rangeClosed(1, count).mapToObj(i -> storyKey(text + "." + i)).toList(),
                List.of(choices));
    }

    private static Dialogue.Node narration(String text, int count, String next) {
        return new Dialogue.Node(PREFIX + "speaker",
                IntStream.rangeClosed(1, count).mapToObj(i -> storyKey(text + "." + i)).toList(),
                List.of(), next);
    }

    /**
     * Uses every quest registered with QuestApi.
     */
    public static Dialogue forProgress(QuestProgress progress) {
        return forProgress(progress, QuestApi.quests());
    }


    public static Dialogue forProgress(QuestProgress progress, List<QuestDefinition> definitions) {
        // Works on a copy of the INTRODUCTION nodes so the puts below leave the static map as it
        // is, then overrides start and adds the quest, accepted and confirmed nodes.
        Map<String, Dialogue.Node> nodes = new HashMap<>(INTRODUCTION.nodes());
        boolean anyDone = definitions.stream().anyMatch(quest -> progress.status(quest) == QuestProgress.Status.COMPLETED);
        nodes.put("start", node(anyDone ? "after_task" : "welcome",
                choice("quest", "quest"),
                choice("ask_gate", "gate"),
                new Dialogue.Choice(PREFIX + "option.panel", "", Dialogue.Action.OPEN_QUESTS),
                choice("farewell", "")));
        nodes.put("accepted", node("accepted", choice("back", "start"), choice("farewell", "")));
        nodes.put("confirmed", node("confirmed", choice("quest", "quest"), choice("back", "start"), choice("farewell", "")));

        // Picks the quest to talk about by urgency: the first READY quest in list order, else the
        // first ACTIVE, else the first AVAILABLE; null when every quest is LOCKED or COMPLETED.
        QuestDefinition current = definitions.stream()
                .filter(quest -> progress.status(quest) == QuestProgress.Status.READY)
                .findFirst()
                .orElseGet(() -> definitions.stream().filter(quest -> progress.status(quest) == QuestProgress.Status.ACTIVE)
                        .findFirst()
                        .orElseGet(() -> definitions.stream().filter(quest -> progress.status(quest) == QuestProgress.Status.AVAILABLE)
                                .findFirst().orElse(null)));
        if (current == null) {
            nodes.put("quest", node("chain_complete", choice("back", "start"), choice("farewell", "")));
        } else {
            QuestProgress.Status state = progress.status(current);
            String phase = state == QuestProgress.Status.AVAILABLE ? "offer"
                    : state == QuestProgress.Status.READY ? "ready" : "active";
            List<Dialogue.Choice> options = new ArrayList<>();
            // ACTIVE quests, and READY quests completed outside dialogue, get only the back
            // choice.
            if (state == QuestProgress.Status.AVAILABLE) {
                options.add(new Dialogue.Choice(PREFIX + "option.accept", "accepted", Dialogue.Action.ACCEPT_QUEST, current.id()));
            } else if (state == QuestProgress.Status.READY && current.completion() == QuestDefinition.CompletionMode.DIALOGUE) {
                options.add(new Dialogue.Choice(PREFIX + "option.confirm", "confirmed", Dialogue.Action.CONFIRM_QUEST, current.id()));
            }
            options.add(choice("back", "start"));
            // Shows the quest's own dialogue.<phase>.1 and .2 keys, e.g. an AVAILABLE quest shows
            // dialogue.offer.1 and dialogue.offer.2.
            nodes.put("quest", new Dialogue.Node(PREFIX + "speaker",
                    List.of(current.textKey("dialogue." + phase + ".1"),
                            current.textKey("dialogue." + phase + ".2")),
                    options));
        }
        return new Dialogue("start", nodes);
    }

    private static Dialogue.Node node(String text, Dialogue.Choice... choices) {
        // Message count per fixed text: welcome and gate have three lines, history, watcher and
        // fragments four, and any other text, such as after_task, two.
        int count = switch (text) { case "welcome", "gate" -> 3; case "history", "watcher", "fragments" -> 4; default -> 2; };
        return new Dialogue.Node(PREFIX + "speaker",
                IntStream.rangeClosed(1, count).mapToObj(i -> PREFIX + text + "." + i).toList(),
                List.of(choices));
    }

    private static Dialogue.Choice choice(String text, String target) {
        return new Dialogue.Choice(PREFIX + "option." + text, target);
    }

}
