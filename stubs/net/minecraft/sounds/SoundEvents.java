// Stand-in for the game's SoundEvents: the vanilla sounds the mod plays (ids named after the fields).
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final SoundEvent f_11668_ = vanilla("f_11668_");
    public static final SoundEvent f_11852_ = vanilla("f_11852_");
    public static final SoundEvent f_11874_ = vanilla("f_11874_");
    public static final SoundEvent f_11887_ = vanilla("f_11887_");
    public static final SoundEvent f_11913_ = vanilla("f_11913_");
    public static final SoundEvent f_12558_ = vanilla("f_12558_");
    public static final SoundEvent f_12563_ = vanilla("f_12563_");

    private static SoundEvent vanilla(String name) {
        return SoundEvent.m_262824_(ResourceLocation.fromNamespaceAndPath("minecraft", name));
    }
}
