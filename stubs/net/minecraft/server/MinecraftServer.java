// Stand-in for the game's MinecraftServer: one overworld level, the player list, and a plain tick for the host.
package net.minecraft.server;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.damagesource.DamageType;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class MinecraftServer {
    private static MinecraftServer current;

    private final RegistryAccess registryAccess = new RegistryAccess();
    private final PlayerList playerList = new PlayerList();
    private final ServerLevel overworld;

    public MinecraftServer(long seed) {
        // Any damage type key resolves; its message id is the key's path.
        registryAccess.m_175515_(Registries.f_268580_).setFactory(key -> new DamageType(key.m_135782_().m_135815_(), 0.1F));
        current = this;
        this.overworld = new ServerLevel(this, seed);
    }

    /** Host-facing: the last server constructed. */
    public static MinecraftServer current() {
        return current;
    }

    /** Host-facing: the registries shared by every level. */
    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public ServerLevel m_129783_() {
        return overworld;
    }

    public PlayerList m_6846_() {
        return playerList;
    }

    /** Host-facing: runs one server tick (Forge's ServerTickEvent and LevelTickEvent START/END around it). */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.START, overworld));
        overworld.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, overworld));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }

    /** Host-facing: logs a player in at the level spawn (the host then fires the login event). */
    public ServerPlayer addPlayer(String name) {
        ServerPlayer player = new ServerPlayer(this, overworld, name);
        player.m_7678_(0.5D, overworld.floorY, 0.5D, 0.0F, 0.0F);
        playerList.add(player);
        overworld.m_7967_(player);
        return player;
    }
}
