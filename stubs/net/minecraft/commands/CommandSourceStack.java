// Stand-in for the game's CommandSourceStack: who runs a command (a player, or none) and at which permission level.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final ServerPlayer player;
    private final int permissionLevel;

    /** Host-facing: the source for a player, at the player's permission level. */
    public CommandSourceStack(ServerPlayer player) {
        this(player, player.getPermissionLevel());
    }

    /** Host-facing: a source at the given permission level (player may be null, e.g. the console). */
    public CommandSourceStack(ServerPlayer player, int permissionLevel) {
        this.player = player;
        this.permissionLevel = permissionLevel;
    }

    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }
}
