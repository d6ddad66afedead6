// Stand-in for the game's EntityDataSerializer: marks the value type of a synced entity data slot.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
}
