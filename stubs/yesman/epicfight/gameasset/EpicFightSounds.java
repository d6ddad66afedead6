// Stand-in for Epic Fight's EpicFightSounds: the sound events the mod plays.
package yesman.epicfight.gameasset;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class EpicFightSounds {
    public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "epicfight");

    /**
     * Only three sounds are registered in this stub; Epic Fight's own EpicFightSounds registers
     * many more.
     */
    public static final RegistryObject<SoundEvent> WHOOSH = register("entity.weapon.whoosh");
    public static final RegistryObject<SoundEvent> WHOOSH_SHARP = register("entity.weapon.whoosh_sharp");
    public static final RegistryObject<SoundEvent> NEUTRALIZE_MOBS = register("sfx.neutralize_mobs");

    private static RegistryObject<SoundEvent> register(String name) {
        return SOUNDS.register(name, () -> SoundEvent.m_262824_(ResourceLocation.fromNamespaceAndPath("epicfight", name)));
    }
}
