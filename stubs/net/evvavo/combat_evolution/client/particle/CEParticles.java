// Stand-in for the behaviour engine's particle types (warning marks over a target).
package net.evvavo.combat_evolution.client.particle;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class CEParticles {
    public static final DeferredRegister<ParticleType<?>> PARTICLES = DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "combat_evolution");

    public static final RegistryObject<SimpleParticleType> BYPASS_GUARD_WARNING = PARTICLES.register("bypass_guard_warning", () -> new SimpleParticleType(false));
    public static final RegistryObject<SimpleParticleType> BYPASS_DODGE_WARNING = PARTICLES.register("bypass_dodge_warning", () -> new SimpleParticleType(false));
}
