/*
 * Rewrites a saved map of quest-id keys to status strings into the current layout, on a new map in
 * both methods. migrate namespaces bare keys and splits the shared fragments quest into per-keeper
 * states. It then turns the old guide flag, or progress in any main quest, into an @-prefixed flag
 * key. requireFragments separately demotes keeper quests marked READY that lack a fragment marker.
 */
package net.evvavo.nightfall_invade.quest;

import java.util.HashMap;
import java.util.Map;

import net.evvavo.shels_quest_book.quest.QuestProgress;

/**
 * Translates pre-overhaul quest status keys into the current namespaced layout.
 */
public final class LegacyQuestMigration {

    private LegacyQuestMigration() {
    }

    public static Map<String, String> requireFragments(Map<String, String> source) {
        var data = new HashMap<>(source);
        for (String keeper : new String[]{"hunter", "aureon"}) {
            String id = "nightfall_invade:" + keeper;
            // A READY keeper with no "#fragment" key returns to ACTIVE and gains a marker such as
            // "nightfall_invade:hunter#hunter" set to "1".
            if ("READY".equals(data.get(id)) && !data.containsKey(id + "#fragment")) {
                data.put(id, "ACTIVE");
                data.put(id + '#' + keeper, "1");
            }
        }
        return data;
    }

    public static Map<String, String> migrate(Map<String, String> source) {
        var data = new HashMap<String, String>();
        // Keys starting with @ or containing a colon stay as they are, and "watcher" becomes
        // "nightfall_invade:watcher"; if both forms exist, the surviving value depends on the
        // source's iteration order.
        source.forEach((id, value) -> data.put(
                id.startsWith("@") || id.contains(":") ? id : "nightfall_invade:" + id,
                value));

        // The old shared fragments quest is split into per-keeper states.
        String fragments = data.remove("nightfall_invade:fragments");
        for (String keeper : new String[]{"hunter", "aureon"}) {
            // Count keys are removed even when no split happens.
            String count = data.remove("nightfall_invade:fragments#" + keeper);
            if (fragments != null && (fragments.equals("ACTIVE") || fragments.equals("READY") || fragments.equals("COMPLETED"))) {
                boolean achieved = false;
                try {
                    achieved = count != null && Integer.parseInt(count) > 0;
                } catch (NumberFormatException ignored) {
                }
                // COMPLETED carries over, and READY or a positive count gives READY, else ACTIVE;
                // a non-numeric count counts as not achieved, and putIfAbsent lets an existing
                // per-keeper state win.
                String inherited = fragments.equals("COMPLETED") ? "COMPLETED"
                        : fragments.equals("READY") || achieved ? "READY" : "ACTIVE";
                data.putIfAbsent("nightfall_invade:" + keeper, inherited);
            }
        }

        boolean introduced = "true".equals(data.remove("nightfall_invade:guide_introduced"));
        for (String task : new String[]{"watcher", "hunter", "aureon"}) {
            String state = data.get("nightfall_invade:" + task);
            introduced |= QuestProgress.Status.ACTIVE.name().equals(state)
                    || QuestProgress.Status.READY.name().equals(state)
                    || QuestProgress.Status.COMPLETED.name().equals(state);
        }
        if (introduced) {
            data.put("@nightfall_invade:guide_introduced", "true");
        }
        return data;
    }
}
