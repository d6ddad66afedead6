/*
 * Gathers every quest the mod registers into two lists, then joins them in ALL. MAIN holds four
 * main-story quests, and SIDE is flattened from the seal, stamina and daily collections. Each
 * list's definition ids are cached once as an unmodifiable set, so main(id) and side(id) are plain
 * membership checks.
 */
package net.evvavo.nightfall_invade.quest;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.evvavo.nightfall_invade.quest.daily.DailySealQuests;
import net.evvavo.nightfall_invade.quest.main.AureonQuest;
import net.evvavo.nightfall_invade.quest.main.ChaosBookQuest;
import net.evvavo.nightfall_invade.quest.main.HunterQuest;
import net.evvavo.nightfall_invade.quest.main.WatcherQuest;
import net.evvavo.nightfall_invade.quest.seal.SealResearchQuests;
import net.evvavo.nightfall_invade.quest.stamina.SealStaminaQuests;
import net.evvavo.shels_quest_book.quest.definition.Quest;

public class NFIQuestContent {

    public static final List<Quest> MAIN = List.of(
            new ChaosBookQuest(),
            new WatcherQuest(),
            new HunterQuest(),
            new AureonQuest()
    );
    /**
     * Flattening keeps the order seal, then stamina, then daily, and toList returns an
     * unmodifiable list.
     */
    public static final List<Quest> SIDE = Stream.of(SealResearchQuests.ALL, SealStaminaQuests.ALL, DailySealQuests.ALL).flatMap(List::stream).toList();
    public static final List<Quest> ALL = Stream.concat(MAIN.stream(), SIDE.stream()).toList();
    /**
     * These sets must be declared after MAIN and SIDE. Duplicate ids collapse into one entry, and
     * a null id would make the collector throw.
     */
    private static final Set<String> MAIN_IDS = ids(MAIN), SIDE_IDS = ids(SIDE);

    private NFIQuestContent() {
    }

    private static Set<String> ids(List<Quest> quests) {
        return quests.stream().map(quest -> quest.definition().id()).collect(Collectors.toUnmodifiableSet());
    }

    /**
     * The set is an unmodifiable Set, so a null id throws NullPointerException instead of
     * returning false; side behaves the same way.
     */
    public static boolean main(String id) {
        return MAIN_IDS.contains(id);
    }

    public static boolean side(String id) {
        return SIDE_IDS.contains(id);
    }
}
