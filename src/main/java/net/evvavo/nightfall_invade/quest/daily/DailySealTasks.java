/*
 * Picks at most two daily seal quests per player and day, and gates acceptance on that pick. The
 * overload taking a UUID, seed and day is deterministic, so the same inputs always give the same
 * pick. The ServerPlayer overload fills those inputs from the server. canAccept and offered both
 * call selected, so any change to the pick changes what can be taken.
 */
package net.evvavo.nightfall_invade.quest.daily;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.evvavo.shels_quest_book.api.QuestApi;
import net.evvavo.shels_quest_book.quest.definition.QuestDefinition;
import net.evvavo.shels_quest_book.quest.definition.QuestRepeat;
import net.evvavo.shels_quest_book.quest.progress.QuestProgress;

public class DailySealTasks {

    private DailySealTasks() {
    }

    public static List<String> selected(UUID player, long worldSeed, long day, List<QuestDefinition> definitions, QuestProgress progress) {
        if (!progress.flag("nightfall_invade:guide_introduced")) return List.of();
        // Candidates are daily quests whose every prerequisite matches a definition with COMPLETED
        // status; a prerequisite id missing from definitions excludes the quest. Sorting makes the
        // shuffle input independent of the order of definitions.
        var candidates = new ArrayList<>(definitions.stream().filter(quest -> DailySealQuests.owns(quest.id())).filter(quest -> quest.prerequisites().stream().allMatch(id -> definitions.stream().filter(definition -> definition.id().equals(id)).anyMatch(definition -> progress.status(definition) == QuestProgress.Status.COMPLETED))).map(QuestDefinition::id).sorted().toList());
        // The seed XORs the world seed, both halves of the UUID and day times a constant, so a new
        // day changes the shuffle, while the same player and day repeat it.
        Collections.shuffle(candidates, new Random(worldSeed ^ player.getMostSignificantBits() ^ player.getLeastSignificantBits() ^ day * 341873128712L));
        // Two or more candidates give two ids, a single candidate gives one, and none gives an
        // empty list.
        return List.copyOf(candidates.subList(0, Math.min(2, candidates.size())));
    }

    public static List<String> selected(ServerPlayer player) {
        var progress = QuestApi.progress(player);
        ServerLevel overworld = player.m_20194_().m_129783_();
        // The player's m_20148_ value and the level's m_7328_ value fill the UUID and seed
        // parameters, and QuestRepeat.gameDay of m_46468_ fills the day.
        return selected(player.m_20148_(), overworld.m_7328_(), QuestRepeat.gameDay(overworld.m_46468_()), QuestApi.quests(), progress);
    }

    /**
     * Before the guide flag is set, nothing is accepted. After that, non-daily quests pass, and
     * daily quests must also be AVAILABLE and among today's picks.
     */
    public static boolean canAccept(ServerPlayer player, QuestDefinition quest) {
        var progress = QuestApi.progress(player);
        if (!progress.flag("nightfall_invade:guide_introduced")) return false;
        if (!DailySealQuests.owns(quest.id())) return true;
        return canAccept(progress, quest, selected(player));
    }

    public static boolean canAccept(QuestProgress progress, QuestDefinition quest, List<String> selected) {
        return progress.flag("nightfall_invade:guide_introduced") && progress.status(quest) == QuestProgress.Status.AVAILABLE && selected.contains(quest.id());
    }

    /**
     * Ids with no definition are dropped, and so are picks that are no longer AVAILABLE, so the
     * result can be shorter than selected.
     */
    public static List<String> offered(ServerPlayer player) {
        var progress = QuestApi.progress(player);
        var selected = selected(player);
        return selected.stream().filter(id -> {
            var quest = QuestApi.definition(id);
            return quest != null && canAccept(progress, quest, selected);
        }).toList();
    }
}
