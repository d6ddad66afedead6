// Stand-in for the game's Packet: a message for a packet listener (entity spawn packets are made by Forge's NetworkHooks).
package net.minecraft.network.protocol;

public interface Packet<T> {
}
