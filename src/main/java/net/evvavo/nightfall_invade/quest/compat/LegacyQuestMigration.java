/*
 * Rewrites quest progress saved in an older key layout into the current one. migrate qualifies
 * bare keys, spreads one shared fragments state onto the hunter and aureon quests, and derives the
 * guide-introduced flag. requireFragments sends READY keepers that lack a fragment count back to
 * ACTIVE. migrateDailyCooldown turns old per-quest daily finish days into completions on a live
 * QuestProgress. The two map methods build new maps and only read their argument.
 */
package net.evvavo.nightfall_invade.quest.compat;

import java.time.Clock;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.evvavo.nightfall_invade.quest.daily.DailySealQuests;
import net.evvavo.shels_quest_book.quest.definition.QuestDefinition;
import net.evvavo.shels_quest_book.quest.progress.QuestProgress;

public class LegacyQuestMigration {

    private LegacyQuestMigration() {
    }

    /**
     * Returns true when removeValue reported a removal for the old global day key or for any
     * per-quest key.
     */
    public static boolean migrateDailyCooldown(QuestProgress progress, List<QuestDefinition> definitions, Clock clock) {
        boolean changed = progress.removeValue("nightfall_invade:seal_daily_day");
        for (var quest : definitions) {
            if (!DailySealQuests.owns(quest.id())) continue;
            // The quest id loses its namespace here, so "nightfall_invade:daily_ash" reads from
            // "nightfall_invade:seal_daily_finished/daily_ash".
            String key = "nightfall_invade:seal_daily_finished/" + quest.id().substring(quest.id().indexOf(':') + 1);
            // A missing key yields the -1 default, which the day >= 0 test skips. A stored day of
            // 3 records a completion at 3 * 24000 = 72000.
            long day = progress.value(key, -1L);
            // upper bound keeps day * 24000 within the long range
            if (day >= 0L && day < 384307168202282L)
                progress.completed(quest, clock, day * 24000L);
            // The key is removed even when the day was missing or out of range, so such a value is
            // dropped rather than kept.
            changed |= progress.removeValue(key);
        }
        return changed;
    }

    /**
     * Works on a copy. A keeper still READY with no "#fragment" count saved becomes ACTIVE with a
     * "#<keeper>" count of 1, unless that count is already stored. Other states are untouched.
     */
    public static Map<String, String> requireFragments(Map<String, String> source) {
        var data = new HashMap<String, String>(source);
        for (String keeper : new String[]{"hunter", "aureon"}) {
            String id = "nightfall_invade:" + keeper;
            if ("READY".equals(data.get(id)) && !data.containsKey(id + "#fragment")) {
                data.put(id, "ACTIVE");
                data.putIfAbsent(id + "#" + keeper, "1");
            }
        }
        return data;
    }

    /**
     * Keys starting with "@" or containing ':' are kept as they are, and any other key gains the
     * "nightfall_invade:" prefix. If "hunter" and "nightfall_invade:hunter" both exist, whichever
     * comes later in the source's iteration order wins.
     */
    public static Map<String, String> migrate(Map<String, String> source) {
        var data = new HashMap<String, String>();
        source.forEach((id, value) -> data.put(id.startsWith("@") || id.contains(":") ? id : "nightfall_invade:" + id, value));
        // The shared state and both per-keeper counts are removed even when fragments is missing
        // or holds another state.
        String fragments = data.remove("nightfall_invade:fragments");
        for (String keeper : new String[]{"hunter", "aureon"}) {
            String count = data.remove("nightfall_invade:fragments#" + keeper);
            if (fragments != null && (fragments.equals("ACTIVE") || fragments.equals("READY") || fragments.equals("COMPLETED"))) {
                boolean achieved = false;
                try {
                    achieved = count != null && Integer.parseInt(count) > 0;
                } catch (NumberFormatException ignored) {
                }
                // For example, ACTIVE with a count of "2" becomes READY, while a count of "0", a
                // missing count or "x" leaves it ACTIVE. COMPLETED carries over regardless of the
                // count.
                String inherited = fragments.equals("COMPLETED") ? "COMPLETED" : fragments.equals("READY") || achieved ? "READY" : "ACTIVE";
                // putIfAbsent keeps any keeper state the source already held.
                data.putIfAbsent("nightfall_invade:" + keeper, inherited);
            }
        }
        // The new flag key starts with "@", which the renaming step leaves alone. It is set when
        // the old flag was "true" or when any of the three tasks is ACTIVE, READY or COMPLETED;
        // otherwise no flag is written.
        boolean introduced = "true".equals(data.remove("nightfall_invade:guide_introduced"));
        for (String task : new String[]{"watcher", "hunter", "aureon"}) {
            String state = data.get("nightfall_invade:" + task);
            introduced |= QuestProgress.Status.ACTIVE.name().equals(state) || QuestProgress.Status.READY.name().equals(state) || QuestProgress.Status.COMPLETED.name().equals(state);
        }
        if (introduced) data.put("@nightfall_invade:guide_introduced", "true");
        return data;
    }
}
