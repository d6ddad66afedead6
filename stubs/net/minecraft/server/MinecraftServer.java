// Stand-in for the game's MinecraftServer: one overworld level, the player list, and a plain tick for the host.
package net.minecraft.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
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
        registryAccess.m_175515_(Registries.f_268580_).setFactory(MinecraftServer::damageType);
        current = this;
        this.overworld = new ServerLevel(this, seed);
    }

    /** Any of the game's own damage types resolves (its message id is the key's path); another only if a data file declares it. */
    private static DamageType damageType(ResourceKey<DamageType> key) {
        ResourceLocation id = key.m_135782_();
        if (id.m_135827_().equals("minecraft")) return new DamageType(id.m_135815_(), 0.1F);
        JsonObject json = readData(id, "damage_type");
        return json == null ? null : new DamageType(json.get("message_id").getAsString(), json.get("exhaustion").getAsFloat());
    }

    /** Host-facing: the data file data/<ns>/<folder>/<path>.json on the classpath, or null when there is none. */
    public static JsonObject readData(ResourceLocation id, String folder) {
        String name = "data/" + id.m_135827_() + "/" + folder + "/" + id.m_135815_() + ".json";
        InputStream in = MinecraftServer.class.getClassLoader().getResourceAsStream(name);
        if (in == null) return null;
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read " + name, e);
        }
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
