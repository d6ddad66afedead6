// Stand-in for the behaviour engine's mob effects: stun immunities (read by CEHumanoidPatch.applyStun)
// and dodge bypass (read by CEHumanoidPatch.getDamageSource).
package net.evvavo.combat_evolution.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class CEMobEffects {
    public static final DeferredRegister<MobEffect> MOB_EFFECTS = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "combat_evolution");

    /** Immune to every stun. */
    public static final RegistryObject<MobEffect> FULL_STUN_IMMUNITY = register("full_stun_immunity", 0xFFD700);
    /** Immune to short, long and hold stuns. */
    public static final RegistryObject<MobEffect> HIGH_STUN_IMMUNITY = register("high_stun_immunity", 0xFFA500);
    /** The holder's attacks bypass dodges. */
    public static final RegistryObject<MobEffect> BYPASS_DODGE_EFFECT = register("bypass_dodge", 0x8B0000);

    private static RegistryObject<MobEffect> register(String name, int color) {
        return MOB_EFFECTS.register(name, () -> new MobEffect(MobEffectCategory.BENEFICIAL, color) {
        });
    }
}
