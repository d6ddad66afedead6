// Stand-in for the game's MemoryModuleType: a key for a brain memory.
package net.minecraft.world.entity.ai.memory;

import net.minecraft.world.entity.LivingEntity;

public class MemoryModuleType<U> {
    /** The attack target. */
    public static final MemoryModuleType<LivingEntity> f_26372_ = new MemoryModuleType<>();
    /** A memory cleared together with the attack target. */
    public static final MemoryModuleType<Long> f_26326_ = new MemoryModuleType<>();
}
