// Stand-in for another mod's sound holder: the sounds the mod plays.
package com.hm.efn.client.sound;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class EFNSounds {
    public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "efn");

    public static final RegistryObject<SoundEvent> PARRY = register("parry");
    public static final RegistryObject<SoundEvent> MORTAL_BLADE_CHARGE1 = register("mortal_blade_charge1");
    public static final RegistryObject<SoundEvent> MORTAL_BLADE_CHARGE2 = register("mortal_blade_charge2");

    private static RegistryObject<SoundEvent> register(String name) {
        return SOUNDS.register(name, () -> SoundEvent.m_262824_(ResourceLocation.fromNamespaceAndPath("efn", name)));
    }
}
