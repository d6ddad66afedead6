// Replacement for the quest book's QuestHud: the client's quest tracker, shown while the local player has open quests.
package net.evvavo.shels_quest_book.client.quest.hud;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;

public final class QuestHud {
    private static final int MAX_ROWS = 5;
    private static final Map<UUID, Integer> OPEN_QUESTS = new ConcurrentHashMap<>();

    private QuestHud() {
    }

    /** Receives a player's count of ACTIVE and READY quests (QuestApi.sync). */
    public static void sync(UUID player, int openQuests) {
        OPEN_QUESTS.put(player, openQuests);
    }

    /** The tracker's bounds (left side, a third down, one row per open quest up to 5), or null when nothing is tracked. */
    public static QuestHudLayout visibleLayout(float partialTick, int width, int height) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft == null || minecraft.f_91074_ == null) {
            return null;
        }
        int rows = Math.min(MAX_ROWS, OPEN_QUESTS.getOrDefault(minecraft.f_91074_.m_20148_(), 0));
        if (rows <= 0) {
            return null;
        }
        int panelHeight = 14 + rows * 22;
        return new QuestHudLayout(8, Math.max(4, height / 3 - panelHeight / 2), Math.min(160, Math.max(0, width - 16)), panelHeight);
    }
}
