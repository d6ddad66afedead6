// Stand-in for the game's Items: the vanilla items the mod names (registered in ForgeRegistries.ITEMS so stacks save and load).
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class Items {
    public static final Item f_41852_ = vanilla("air");
    /** Honey bottle: the Seal Stamina icon. */
    public static final Item f_42787_ = vanilla("honey_bottle");

    private static Item vanilla(String name) {
        Item item = new Item(new Item.Properties());
        ForgeRegistries.ITEMS.register(ResourceLocation.fromNamespaceAndPath("minecraft", name), item);
        return item;
    }
}
