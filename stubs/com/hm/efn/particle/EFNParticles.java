// Stand-in for another mod's particle holder: the particle types the mod spawns.
package com.hm.efn.particle;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class EFNParticles {
    public static final DeferredRegister<ParticleType<?>> PARTICLES = DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "efn");

    public static final RegistryObject<SimpleParticleType> EFN_PARRY_FLASH_MAIN = PARTICLES.register("efn_parry_flash_main", () -> new SimpleParticleType(false));
    public static final RegistryObject<SimpleParticleType> ALL_SPARK = PARTICLES.register("all_spark", () -> new SimpleParticleType(false));
}
