// Stand-in for the game's ServerLevel: adds (with EntityJoinLevelEvent), tracks and ticks entities, keeps time and weather.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final long seed;
    private final List<ServerPlayer> players = new ArrayList<>();

    public ServerLevel(MinecraftServer server, long seed) {
        super(false, server.registryAccess(), RandomSource.m_216335_(seed));
        this.server = server;
        this.seed = seed;
    }

    @Override
    public MinecraftServer m_7654_() {
        return server;
    }

    public long m_7328_() {
        return seed;
    }

    public Iterable<Entity> m_8583_() {
        return List.copyOf(allEntities());
    }

    /** Adds an entity unless EntityJoinLevelEvent is canceled; every player starts seeing it. */
    @Override
    public boolean m_7967_(Entity entity) {
        if (entity.m_213877_() || entity.m_9236_() != this || entities.containsKey(entity.m_19879_())) return false;
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) return false;
        entities.put(entity.m_19879_(), entity);
        entity.onAddedToWorld();
        if (entity instanceof ServerPlayer player) {
            players.add(player);
            for (Entity other : List.copyOf(allEntities())) {
                if (other != player) other.m_6457_(player);
            }
        } else {
            for (ServerPlayer player : List.copyOf(players)) entity.m_6457_(player);
        }
        return true;
    }

    /** The event reaches the client showing this level (CLIENT's ClientLevel.handleEntityEvent), as the game's packet does. */
    @Override
    public void m_7605_(Entity entity, byte event) {
        ClientLevel client = Minecraft.m_91087_().f_91073_;
        if (client != null && client.serverLevel() == this) client.handleEntityEvent(entity, event);
    }

    /** The particles reach the client showing this level when its player is within 32 blocks, as the game's packet does. */
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count,
                                                   double dx, double dy, double dz, double speed) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91073_ != null && minecraft.f_91073_.serverLevel() == this && minecraft.f_91074_ != null
                && minecraft.f_91074_.serverPlayer().m_20275_(x, y, z) < 32 * 32) {
            minecraft.f_91073_.handleParticles(particle, x, y, z, count, dx, dy, dz, speed);
        }
        // Returns every player in the level, unlike the game, which counts only the players the
        // particles were actually sent to.
        return players.size();
    }

    public void m_8615_(long dayTime) {
        this.dayTime = dayTime;
    }

    /**
     * Clear and rain durations are ignored here, while the game stores them in the level data so
     * the weather lasts that long.
     */
    public void m_8606_(int clearTime, int rainTime, boolean raining, boolean thundering) {
        this.raining = raining;
        this.thundering = thundering;
    }

    /** One tick: time advances, each entity is ticked once, removed entities leave (players stop seeing them). */
    public void tick() {
        ++gameTime;
        // Day time always advances here, unlike the game, which advances it only while the
        // daylight cycle game rule is on.
        ++dayTime;
        for (Entity entity : List.copyOf(allEntities())) {
            if (entity.m_213877_()) continue;
            entity.f_19854_ = entity.m_20185_();
            entity.f_19855_ = entity.m_20186_();
            entity.f_19856_ = entity.m_20189_();
            entity.f_19859_ = entity.m_146908_();
            entity.f_19860_ = entity.m_146909_();
            if (entity instanceof LivingEntity living) {
                living.f_20884_ = living.f_20883_;
                living.f_20886_ = living.f_20885_;
            }
            ++entity.f_19797_;
            entity.m_8119_();
        }
        for (Entity entity : List.copyOf(allEntities())) {
            if (!entity.m_213877_()) continue;
            entities.remove(entity.m_19879_());
            if (entity instanceof ServerPlayer player) players.remove(player);
            for (ServerPlayer player : List.copyOf(players)) entity.m_6452_(player);
            entity.onRemovedFromWorld();
        }
    }
}
