/*
 * Registers the mod's particle types on a deferred register under nightfall_invade. There are nine
 * SimpleParticleType entries made through simple(), and one ParticleType carrying
 * PositionFollowParticleOptions, which needs both a deserializer and a codec. ModLoadTest expects
 * exactly ten particle types in this namespace, so adding or removing an entry here changes that
 * assertion too.
 */
package net.evvavo.nightfall_invade.particle;

import com.mojang.serialization.Codec;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import net.evvavo.nightfall_invade.particle.options.PositionFollowParticleOptions;

import org.jetbrains.annotations.NotNull;

public class NFIParticles {

    public static final DeferredRegister<ParticleType<?>> PARTICLES = DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "nightfall_invade");

    public static final RegistryObject<SimpleParticleType> BLOOD_A = simple("blood_a");
    public static final RegistryObject<SimpleParticleType> BLOOD_BOOM_TRAIL = simple("blood_boom_trail");
    public static final RegistryObject<SimpleParticleType> GOLDEN_AFTERIMAGE = simple("golden_afterimage");
    public static final RegistryObject<SimpleParticleType> LIGHTNING_BURST = simple("lightning_burst");
    public static final RegistryObject<SimpleParticleType> RED_LIGHTNING_BURST = simple("red_lightning_burst");
    public static final RegistryObject<SimpleParticleType> LIGHTNING_LEADER = simple("lightning_leader");
    public static final RegistryObject<SimpleParticleType> RED_LIGHTNING_LEADER = simple("red_lightning_leader");
    public static final RegistryObject<SimpleParticleType> LIGHTNING_SPEAR_FLASH = simple("lightning_spear_flash");
    public static final RegistryObject<SimpleParticleType> LIGHTNING_STEP_TRAIL = simple("lightning_step_trail");

    /**
     * The codec comes from PositionFollowParticleOptions.codec(this), which takes the particle
     * type itself, so the type is an anonymous subclass that can pass this. DESERIALIZER goes to
     * the constructor together with the same false flag that simple() uses.
     */
    public static final RegistryObject<ParticleType<PositionFollowParticleOptions>> ELECTRICITY_POSITION_FOLLOW =
            PARTICLES.register("electricity_position_follow", () -> new ParticleType<>(false, PositionFollowParticleOptions.DESERIALIZER) {
                @Override
                public @NotNull Codec<PositionFollowParticleOptions> m_7652_() {
                    return PositionFollowParticleOptions.codec(this);
                }
            });

    /**
     * Each call registers a new SimpleParticleType under the given name, built with false like the
     * follow type.
     */
    private static RegistryObject<SimpleParticleType> simple(String name) {
        return PARTICLES.register(name, () -> new SimpleParticleType(false));
    }

    private NFIParticles() {
    }
}
