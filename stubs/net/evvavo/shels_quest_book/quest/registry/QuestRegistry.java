// Replacement for the quest book's quest registry: the categories, quests, acceptance rules and icons registered at load.
package net.evvavo.shels_quest_book.quest.registry;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiPredicate;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.evvavo.shels_quest_book.quest.definition.QuestCategory;
import net.evvavo.shels_quest_book.quest.definition.QuestDefinition;

public final class QuestRegistry {
    public static final Map<ResourceLocation, QuestCategory> CATEGORIES = new LinkedHashMap<>();
    /** In registration order. */
    public static final Map<String, QuestDefinition> QUESTS = new LinkedHashMap<>();
    /** Acceptance rules by the id of the quest they guard. */
    public static final Map<String, List<BiPredicate<ServerPlayer, QuestDefinition>>> RULES = new HashMap<>();
    /** Notification icon by namespace. */
    public static final Map<String, ResourceLocation> NOTIFICATION_ICONS = new HashMap<>();

    private QuestRegistry() {
    }

    public static void clear() {
        CATEGORIES.clear();
        QUESTS.clear();
        RULES.clear();
        NOTIFICATION_ICONS.clear();
        QuestRewardTypes.reset();
    }
}
