/*
 * A client-side blood particle. Provider builds one at the spawn position, and the constructor
 * picks a sprite from the provider's set with m_108335_. It renders as
 * ParticleRenderType.f_107431_.
 */
package net.evvavo.nightfall_invade.particle.particles;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

/** A plain blood drop showing a sprite of its set; the default tick ages it out. */
public class BloodParticle extends TextureSheetParticle {

    private BloodParticle(ClientLevel level, double x, double y, double z, SpriteSet sprites) {
        super(level, x, y, z);
        this.m_108335_(sprites);
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    public record Provider(SpriteSet sprites) implements ParticleProvider<SimpleParticleType> {

        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z,
                                double xSpeed, double ySpeed, double zSpeed) {
            // The three speed arguments are dropped. Because the constructor is private, this is
            // the only way to build one.
            return new BloodParticle(level, x, y, z, sprites);
        }
    }
}
