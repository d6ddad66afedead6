/*
 * Declares the mod's four mob effects on a deferred register under nightfall_invade. Each effect
 * is created by its class constructor when the register fires, and the register is attached to the
 * mod bus by the mod constructor.
 */
package net.evvavo.nightfall_invade.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class NFIMobEffects {

    public static final DeferredRegister<MobEffect> MOB_EFFECTS = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "nightfall_invade");

    /**
     * Arterius treats the presence of DAMAGE_BOOST as the on or off state of its ranged
     * punishment.
     */
    public static final RegistryObject<MobEffect> DAMAGE_BOOST = MOB_EFFECTS.register("damage_boost", DamageBoostEffect::new);
    public static final RegistryObject<MobEffect> LIGHTNING_MARK = MOB_EFFECTS.register("lightning_mark", LightningMarkEffect::new);
    public static final RegistryObject<MobEffect> SEAL_GUARD = MOB_EFFECTS.register("seal_guard", SealGuardEffect::new);
    public static final RegistryObject<MobEffect> SOUL_OF_FLAME = MOB_EFFECTS.register("soul_of_flame", SoulOfFlameEffect::new);

    private NFIMobEffects() {
    }
}
