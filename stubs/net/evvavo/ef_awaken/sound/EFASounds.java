// Stand-in for another mod's sound holder: the sounds the mod plays.
package net.evvavo.ef_awaken.sound;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class EFASounds {
    public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "ef_awaken");

    public static final RegistryObject<SoundEvent> VACUUM_SLICE_1 = register("vacuum_slice_1");
    public static final RegistryObject<SoundEvent> VACUUM_SLICE_2 = register("vacuum_slice_2");
    public static final RegistryObject<SoundEvent> LIGHTNING_START = register("lightning_start");
    public static final RegistryObject<SoundEvent> LIGHTNING_ENCHANT = register("lightning_enchant");

    private static RegistryObject<SoundEvent> register(String name) {
        return SOUNDS.register(name, () -> SoundEvent.m_262824_(ResourceLocation.fromNamespaceAndPath("ef_awaken", name)));
    }
}
