/*
 * Registers the mod's sound events through a Forge deferred register under the nightfall_invade
 * namespace. Each constant is a lazy handle whose SoundEvent is built only when SOUNDS runs
 * registration, so SOUNDS must be attached to the mod event bus for the handles to resolve.
 */
package net.evvavo.nightfall_invade.sound;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class NFISounds {

    /**
     * Shared volume constant; 0.5F is half the 1.0F default that CombatWarningSound uses.
     */
    public static final float LIGHTNING_BASE_VOLUME = 0.5F;

    public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "nightfall_invade");

    public static final RegistryObject<SoundEvent> SPELL_START = register("combat.spell_start");

    public static final RegistryObject<SoundEvent> LIGHTNING_1 = register("combat.lightning_1");
    public static final RegistryObject<SoundEvent> LIGHTNING_2 = register("combat.lightning_2");

    /**
     * The id is both the registry name and the ResourceLocation path, so "combat.lightning_1"
     * becomes nightfall_invade:combat.lightning_1; the supplier defers building the SoundEvent
     * until registration.
     */
    private static RegistryObject<SoundEvent> register(String id) {
        return SOUNDS.register(id, () -> SoundEvent.m_262824_(ResourceLocation.fromNamespaceAndPath("nightfall_invade", id)));
    }

    private NFISounds() {
    }
}
