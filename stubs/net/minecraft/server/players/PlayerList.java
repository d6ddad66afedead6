// Stand-in for the game's PlayerList: the logged-in players.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();

    /** Host-facing (MinecraftServer.addPlayer). */
    public void add(ServerPlayer player) {
        players.add(player);
    }

    @Nullable
    public ServerPlayer m_11259_(UUID id) {
        // Scans the list in order; the game looks players up in a UUID-keyed map.
        return players.stream().filter(p -> p.m_20148_().equals(id)).findFirst().orElse(null);
    }
}
