// Stand-in for another mod's particle holder: the particle types the mod spawns.
package net.evvavo.ef_awaken.client.particle;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class EFAParticles {
    public static final DeferredRegister<ParticleType<?>> PARTICLES = DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "ef_awaken");

    public static final RegistryObject<SimpleParticleType> AIRFLOW = PARTICLES.register("airflow", () -> new SimpleParticleType(false));
}
