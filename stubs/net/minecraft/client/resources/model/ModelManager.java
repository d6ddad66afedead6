// Stand-in for the game's baked model manager; nothing is loaded.
package net.minecraft.client.resources.model;

public class ModelManager {
}
