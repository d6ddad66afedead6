/*
 * A deferred register for the mod's items under the nightfall_invade namespace, with three
 * entries: the guide book as a GuideBookItem built with m_41487_(1), and two plain fragment items
 * with default properties.
 */
package net.evvavo.nightfall_invade.item;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class NFIItems {

    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "nightfall_invade");

    public static final RegistryObject<Item> GUIDE_BOOK = ITEMS.register("guide_book",
            () -> new GuideBookItem(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> DISASTER_FRAGMENT_RED = ITEMS.register("disaster_fragment_red",
            () -> new Item(new Item.Properties()));

    public static final RegistryObject<Item> DISASTER_FRAGMENT_YELLOW = ITEMS.register("disaster_fragment_yellow",
            () -> new Item(new Item.Properties()));

    /**
     * The private constructor means only the static fields are used.
     */
    private NFIItems() {
    }
}
