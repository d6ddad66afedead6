// Stand-in for another mod's item holder: the weapon the mod gives its boss.
package net.evvavo.ef_awaken.item;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class EFAItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "ef_awaken");

    public static final RegistryObject<Item> WILL_OF_KING = ITEMS.register("will_of_king", () -> new Item(new Item.Properties().m_41487_(1)));
}
