// Stand-in for the game's Options: the settings the mod reads.
package net.minecraft.client;

public class Options {
    public boolean f_92062_;
}
