// Stand-in for the game's ItemEntity: an item stack lying in the world, which players pick up.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.f_41583_;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.f_20461_, level);
        m_6034_(x, y, z);
        this.item = stack;
    }

    public ItemStack m_32055_() {
        return item;
    }

    /** A player touching it takes the stack into its inventory; the item is gone once all of it is taken. */
    public void m_6123_(Player player) {
        if (!m_9236_().f_46443_ && player.m_150109_().m_36054_(item)) m_146870_();
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (item.m_41619_()) m_146870_();
    }
}
