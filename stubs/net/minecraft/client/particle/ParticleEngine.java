// Stand-in for the game's ParticleEngine: providers by particle type, the live particles, their tick and their (empty) draw.
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import com.mojang.blaze3d.vertex.BufferBuilder;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.RandomSource;

public class ParticleEngine {
    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
    private final List<Particle> particles = new ArrayList<>();
    private final BufferBuilder buffer = new BufferBuilder(256);

    public ParticleEngine() {
        // The game's own providers for its particle types the mods spawn, plain ones here.
        for (SimpleParticleType type : List.of(ParticleTypes.f_123809_, ParticleTypes.f_123813_))
            registerSpecial(type, plain());
    }

    /** Host-facing: a provider of a plain particle, for a type whose own provider is not rebuilt here. */
    public static <T extends ParticleOptions> ParticleProvider<T> plain() {
        return (options, level, x, y, z, dx, dy, dz) -> new TextureSheetParticle(level, x, y, z, dx, dy, dz) {
            @Override
            public ParticleRenderType m_7556_() {
                return ParticleRenderType.f_107431_;
            }
        };
    }

    /** Host-facing: the particles alive now. */
    public List<Particle> particles() {
        return particles;
    }

    /** Host-facing (the particle registration event calls these two): the provider for one type. */
    public <T extends ParticleOptions> void registerSpecial(ParticleType<T> type, ParticleProvider<T> provider) {
        providers.put(type, provider);
    }

    public <T extends ParticleOptions> void registerSpriteSet(ParticleType<T> type,
            SpriteParticleRegistration<T> registration) {
        providers.put(type, registration.create(new MutableSpriteSet()));
    }

    /** Makes a particle in the client level through its type's provider and adds it; null when none is made. */
    @Nullable
    @SuppressWarnings("unchecked")
    public Particle m_107370_(ParticleOptions options, double x, double y, double z, double xSpeed, double ySpeed,
            double zSpeed) {
        ParticleProvider<ParticleOptions> provider = (ParticleProvider<ParticleOptions>) providers.get(options.m_6012_());
        // The stand-in refuses a type without a provider, so that a missing one shows.
        if (provider == null) throw new IllegalStateException("No particle provider for " + options.m_5942_());
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level == null) return null;
        Particle particle = provider.m_6966_(options, level, x, y, z, xSpeed, ySpeed, zSpeed);
        if (particle != null) m_107344_(particle);
        return particle;
    }

    public void m_107344_(Particle particle) {
        particles.add(particle);
    }

    public void m_107388_() {
        // A copy, because ticks may spawn further particles.
        for (Particle particle : new ArrayList<>(particles))
            particle.m_5989_();
        particles.removeIf(particle -> !particle.m_107276_());
    }

    /** Host-facing: runs every live particle's draw call against a buffer that keeps nothing. */
    public void render(Camera camera, float partialTick) {
        for (Particle particle : particles)
            particle.m_5744_(buffer, camera, partialTick);
    }

    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }

    // No textures are loaded: every frame of a type is one sprite covering the whole texture.
    private static final class MutableSpriteSet implements SpriteSet {
        private final TextureAtlasSprite sprite = new TextureAtlasSprite();

        @Override
        public TextureAtlasSprite m_5819_(int age, int lifetime) {
            return sprite;
        }

        @Override
        public TextureAtlasSprite m_213979_(RandomSource random) {
            return sprite;
        }
    }
}
