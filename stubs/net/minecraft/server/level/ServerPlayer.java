// Stand-in for the game's ServerPlayer: a logged-in player with game mode, permission level and received messages.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.Vec3;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    /** Host-facing: every system / client message sent to this player, in order. */
    public final List<Component> messages = new ArrayList<>();
    private int permissionLevel;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.f_8924_ = server;
    }

    public ServerLevel m_284548_() {
        return (ServerLevel) m_9236_();
    }

    public boolean m_143403_(GameType mode) {
        if (mode == this.gameMode) return false;
        this.gameMode = mode;
        return true;
    }

    /** Host-facing: the permission level (0-4). */
    public int getPermissionLevel() {
        return permissionLevel;
    }

    /** Host-facing: sets the permission level (0-4). */
    public void setPermissionLevel(int level) {
        this.permissionLevel = level;
    }

    @Override
    public int m_8088_() {
        return permissionLevel;
    }

    /** Host-facing: brings a dead player back at full health at the level spawn (the host then posts PlayerRespawnEvent). */
    public void respawn() {
        this.dead = false;
        this.f_20919_ = 0;
        new ArrayList<>(m_21220_()).forEach(effect -> m_21195_(effect.m_19544_()));
        m_21153_(m_21233_());
        m_7678_(0.5D, m_9236_().floorY, 0.5D, 0.0F, 0.0F);
        m_20256_(Vec3.f_82478_);
    }

    public void m_213846_(Component message) {
        messages.add(message);
    }

    public void m_5661_(Component message, boolean actionBar) {
        messages.add(message);
    }
}
