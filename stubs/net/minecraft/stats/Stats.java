// Stand-in for the game's Stats: the custom statistic ids the mod awards.
package net.minecraft.stats;

import net.minecraft.resources.ResourceLocation;

public class Stats {
    /** Damage the player dealt that went into absorption, in tenths. */
    public static final ResourceLocation f_12929_ = ResourceLocation.fromNamespaceAndPath("minecraft", "damage_dealt_absorbed");
}
