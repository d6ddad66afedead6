// Stand-in for the game's ClientGamePacketListener: the client side receiver type of game packets.
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {
}
