// Stand-in for the game's EntityDataSerializers: the value types of synced entity data.
package net.minecraft.network.syncher;

public final class EntityDataSerializers {
    /**
     * These have no write, read or copy, unlike the game's serializers.
     */
    public static final EntityDataSerializer<Byte> f_135027_ = new EntityDataSerializer<>() {
    };
    public static final EntityDataSerializer<Integer> f_135028_ = new EntityDataSerializer<>() {
    };
    public static final EntityDataSerializer<Float> f_135029_ = new EntityDataSerializer<>() {
    };
    public static final EntityDataSerializer<String> f_135030_ = new EntityDataSerializer<>() {
    };
    public static final EntityDataSerializer<Boolean> f_135035_ = new EntityDataSerializer<>() {
    };
    public static final EntityDataSerializer<net.minecraft.nbt.CompoundTag> f_135042_ = new EntityDataSerializer<>() {
    };
    public static final EntityDataSerializer<Long> f_244073_ = new EntityDataSerializer<>() {
    };

    private EntityDataSerializers() {
    }
}
