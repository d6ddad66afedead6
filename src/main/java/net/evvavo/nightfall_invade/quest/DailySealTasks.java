/*
 * Chooses up to two daily seal contracts per player per day and keeps their repeat state in step
 * with that day. day gives a day number that never drops below the stored one. selected shuffles
 * the unlocked daily pool with a seed from world seed, player UUID and day, and canAccept gates
 * acceptance on that choice plus renewal and finish records. prepare runs from a throttled player
 * tick and after completions: it stores the day, renews selected quests not finished today and
 * syncs only when something changed.
 */
package net.evvavo.nightfall_invade.quest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.evvavo.shels_quest_book.api.DialogueApi;
import net.evvavo.shels_quest_book.api.QuestApi;
import net.evvavo.shels_quest_book.api.event.QuestEvent;
import net.evvavo.shels_quest_book.quest.QuestDefinition;
import net.evvavo.shels_quest_book.quest.QuestProgress;

/**
 * Up to two deterministic daily contracts from the unlocked seal-side pool.
 */
@Mod.EventBusSubscriber(modid = "nightfall_invade")
public final class DailySealTasks {

    public static final String DAY = "nightfall_invade:seal_daily_day";

    /**
     * Prefix of per-quest keys holding the day a daily contract was last finished.
     */
    private static final String FINISHED = "nightfall_invade:seal_daily_finished/";

    private DailySealTasks() {
    }

    /**
     * Larger of the stored day and whole 24000-tick days of world time clamped at zero: time 50000
     * gives 2, but a stored 5 keeps 5; nothing stored and negative time give 0.
     */
    public static long day(QuestProgress progress, long worldTime) {
        return Math.max(
                progress.value(DAY, -1L),
                Math.max(0L, Math.floorDiv(worldTime, 24000)));
    }

    public static List<String> selected(UUID player, long worldSeed, long day, List<QuestDefinition> definitions, QuestProgress progress) {
        if (!progress.flag("nightfall_invade:guide_introduced")) {
            return List.of();
        }
        // Keeps daily quests whose every prerequisite matches a definition that is COMPLETED; an
        // unknown prerequisite id excludes the quest. Sorting fixes the order before shuffling.
        ArrayList<String> candidates = new ArrayList<>(definitions.stream()
                .filter(quest -> SealSideQuests.daily(quest.id()))
                .filter(quest -> quest.prerequisites().stream().allMatch(id -> definitions.stream()
                        .filter(definition -> definition.id().equals(id)).anyMatch(definition ->
                                progress.status(definition) == QuestProgress.Status.COMPLETED)))
                .map(QuestDefinition::id)
                .sorted()
                .toList());
        // Same world seed, player and day give the same shuffle, so the pair of at most two stays
        // stable within a day.
        Collections.shuffle(candidates, new Random(worldSeed ^ player.getMostSignificantBits()
                ^ player.getLeastSignificantBits() ^ day * 341873128712L));
        return List.copyOf(candidates.subList(0, Math.min(2, candidates.size())));
    }

    public static List<String> selected(ServerPlayer player) {
        QuestProgress progress = QuestApi.progress(player);
        var overworld = player.m_20194_().m_129783_();
        return selected(player.m_20148_(), overworld.m_7328_(), day(progress, overworld.m_46468_()), QuestApi.quests(), progress);
    }

    public static boolean canAccept(ServerPlayer player, QuestDefinition quest) {
        QuestProgress progress = QuestApi.progress(player);
        if (!progress.flag("nightfall_invade:guide_introduced")) {
            return false;
        }
        // Quests outside the daily pool need only the guide flag.
        if (!SealSideQuests.daily(quest.id())) {
            return true;
        }
        long day = day(progress, player.m_20194_().m_129783_().m_46468_());
        return canAccept(progress, quest, day, selected(player));
    }

    /**
     * All must hold: available, renewed for this day, not finished today, and selected. Finishing
     * on day 7 stores 7, so 7 < 7 fails until day 8.
     */
    public static boolean canAccept(QuestProgress progress, QuestDefinition quest, long day, List<String> selected) {
        return progress.flag("nightfall_invade:guide_introduced")
                && progress.status(quest) == QuestProgress.Status.AVAILABLE
                && progress.repeatCycle(quest.id()) == day
                && progress.value(finishedKey(quest.id()), -1L) < day
                && selected.contains(quest.id());
    }

    public static List<String> offered(ServerPlayer player) {
        QuestProgress progress = QuestApi.progress(player);
        long today = day(progress, player.m_20194_().m_129783_().m_46468_());
        List<String> selected = selected(player);
        return selected.stream().filter(id -> {
            QuestDefinition quest = QuestApi.definition(id);
            return quest != null && canAccept(progress, quest, today, selected);
        }).toList();
    }

    public static void prepare(ServerPlayer player) {
        if (player.m_213877_()) {
            return;
        }
        QuestProgress progress = QuestApi.progress(player);
        // Read before DAY is overwritten so that a day change alone counts as a change.
        long previous = progress.value(DAY, -1L);
        long today = day(progress, player.m_20194_().m_129783_().m_46468_());
        progress.setValue(DAY, today);

        boolean changed = previous != today;
        // Quests already finished today are skipped, so a finished contract is not reopened until
        // the day advances.
        for (String id : selected(player)) {
            if (progress.value(finishedKey(id), -1L) >= today) {
                continue;
            }
            QuestDefinition quest = QuestApi.definition(id);
            if (quest != null) {
                changed |= progress.renew(quest, today);
            }
        }
        // Sync and dialogue refresh run only when the day moved or a renew reported a change.
        if (changed) {
            QuestApi.sync(player);
            DialogueApi.refresh(player);
        }
    }

    private static String finishedKey(String id) {
        // Keeps the part after the first colon: "nightfall_invade:seal_ink" gives
        // "nightfall_invade:seal_daily_finished/seal_ink"; an id without a colon is used whole,
        // since indexOf returns -1.
        return FINISHED + id.substring(id.indexOf(':') + 1);
    }

    @SubscribeEvent
    public static void tick(TickEvent.PlayerTickEvent event) {
        // End phase, server players only, and only when the counter field is a multiple of 20, so
        // prepare does not run every tick.
        if (event.phase == TickEvent.Phase.END && event.player instanceof ServerPlayer player && player.f_19797_ % 20 == 0) {
            prepare(player);
        }
    }

    @SubscribeEvent
    public static void completed(QuestEvent.Completed event) {
        if (SealSideQuests.daily(event.quest().id())) {
            QuestProgress progress = QuestApi.progress(event.player());
            // Storing the finish day before prepare stops prepare from renewing this quest again
            // today.
            progress.setValue(finishedKey(event.quest().id()),
                    day(progress, event.player().m_20194_().m_129783_().m_46468_()));
        }
        prepare(event.player());
    }

    @SubscribeEvent
    public static void administered(QuestEvent.Administered event) {
        // Only the COMPLETE admin action is handled like a normal completion.
        if (!event.action().equals("COMPLETE")) {
            return;
        }
        if (SealSideQuests.daily(event.quest().id())) {
            QuestProgress progress = QuestApi.progress(event.player());
            progress.setValue(finishedKey(event.quest().id()),
                    day(progress, event.player().m_20194_().m_129783_().m_46468_()));
        }
        prepare(event.player());
    }
}
