// Stand-in for the game's EntityDataAccessor: the key of one synced entity data slot.
package net.minecraft.network.syncher;

public final class EntityDataAccessor<T> {
    private final int id;

    public EntityDataAccessor(int id, EntityDataSerializer<T> serializer) {
        this.id = id;
    }

    public int m_135015_() {
        return id;
    }
}
