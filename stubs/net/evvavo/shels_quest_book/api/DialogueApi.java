// Replacement for the quest book's DialogueApi: opening dialogues and the HUD lines sent to each player.
package net.evvavo.shels_quest_book.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.evvavo.shels_quest_book.dialogue.runtime.DialogueManager;

public final class DialogueApi {
    private static final int HUD_LIMIT = 100;
    private static final Map<UUID, List<HudLine>> HUD = new HashMap<>();

    private DialogueApi() {
    }

    /** queued lines wait for the lines before them; the others show at once. */
    public record HudLine(Component speaker, Component message, boolean queued) {
    }

    public static boolean open(ServerPlayer player, String id) {
        return DialogueManager.open(player, id, null);
    }

    public static boolean open(ServerPlayer player, String id, Entity speaker) {
        return DialogueManager.open(player, id, speaker);
    }

    public static void sendHud(ServerPlayer player, Component speaker, Component message) {
        add(player, new HudLine(speaker, message, false));
    }

    public static void sendHudQueued(ServerPlayer player, Component speaker, Component... messages) {
        for (Component message : messages) {
            add(player, new HudLine(speaker, message, true));
        }
    }

    /** The HUD lines sent to the player, oldest first (the last 100). */
    public static List<HudLine> hud(ServerPlayer player) {
        return List.copyOf(HUD.getOrDefault(player.m_20148_(), List.of()));
    }

    private static void add(ServerPlayer player, HudLine line) {
        List<HudLine> lines = HUD.computeIfAbsent(player.m_20148_(), uuid -> new ArrayList<>());
        lines.add(line);
        if (lines.size() > HUD_LIMIT) {
            lines.remove(0);
        }
    }
}
