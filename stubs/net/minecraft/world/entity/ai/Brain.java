// Stand-in for the game's Brain: the memories of a brain-driven mob (no behaviours run).
package net.minecraft.world.entity.ai;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;

public class Brain<E extends LivingEntity> {
    private final Map<MemoryModuleType<?>, Object> memories = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <U> Optional<U> m_21952_(MemoryModuleType<U> type) {
        return Optional.ofNullable((U) memories.get(type));
    }

    public <U> void m_21879_(MemoryModuleType<U> type, @Nullable U value) {
        // Any memory type is stored, unlike the game's Brain, which keeps only the memory types
        // registered when it was built.
        if (value == null) memories.remove(type);
        else memories.put(type, value);
    }

    public <U> void m_21936_(MemoryModuleType<U> type) {
        memories.remove(type);
    }

    public <U> boolean m_21938_(MemoryModuleType<U> type, U value) {
        return memories.containsKey(type) && Objects.equals(memories.get(type), value);
    }
}
