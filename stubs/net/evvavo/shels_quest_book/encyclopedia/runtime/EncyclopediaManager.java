// Replacement for the quest book's EncyclopediaManager: the registered entries and each player's unlocks.
package net.evvavo.shels_quest_book.encyclopedia.runtime;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.evvavo.shels_quest_book.api.QuestApi;
import net.evvavo.shels_quest_book.encyclopedia.definition.EncyclopediaEntry;

public final class EncyclopediaManager {
    public static final Map<ResourceLocation, EncyclopediaEntry> ENTRIES = new LinkedHashMap<>();

    private EncyclopediaManager() {
    }

    /** Unlocks a registered entry for the player (kept as a progress flag); false if unknown or already unlocked. */
    public static boolean unlock(ServerPlayer player, ResourceLocation id) {
        if (!ENTRIES.containsKey(id) || isUnlocked(player, id)) {
            return false;
        }
        QuestApi.progress(player).setFlag(flag(id), true);
        return true;
    }

    public static boolean isUnlocked(ServerPlayer player, ResourceLocation id) {
        EncyclopediaEntry entry = ENTRIES.get(id);
        return entry != null && (entry.unlockedByDefault() || QuestApi.progress(player).flag(flag(id)));
    }

    private static String flag(ResourceLocation id) {
        return "encyclopedia/" + id;
    }
}
