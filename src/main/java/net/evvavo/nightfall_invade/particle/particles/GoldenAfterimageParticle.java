/*
 * Gold-tinted afterimage built from an Epic Fight snapshot of a living entity's pose, lasting ten
 * ticks and fading out. The Provider treats the x speed as an entity id. It creates nothing unless
 * that entity is alive, has a LivingEntityPatch and yields a snapshot.
 */
package net.evvavo.nightfall_invade.particle.particles;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.world.entity.Entity;

import yesman.epicfight.api.utils.EntitySnapshot;
import yesman.epicfight.client.particle.EntityAfterimageParticle;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class GoldenAfterimageParticle extends EntityAfterimageParticle.WhiteAfterimageParticle {
    private static final int LIFETIME = 10;
    private static final float INITIAL_ALPHA = 0.45F;

    private GoldenAfterimageParticle(ClientLevel level, double x, double y, double z, EntitySnapshot<?> entitySnapshot) {
        // Passes zero motion and an empty callback, so the afterimage stays where it was spawned.
        super(level, x, y, z, 0.0, 0.0, 0.0, entitySnapshot, particle -> {});
        this.f_107225_ = LIFETIME;
        this.f_107227_ = 1.0F;
        this.f_107228_ = 0.75F;
        this.f_107229_ = 0.15F;
        this.f_107230_ = INITIAL_ALPHA;
        // Setting alphaO to the same value keeps the first frame from blending in from a different
        // alpha.
        this.alphaO = INITIAL_ALPHA;
        this.f_107219_ = false;
    }

    @Override
    public void m_5989_() {
        super.m_5989_();
        // Alpha falls linearly with age: at age 5 of 10 it is 0.45 × 0.5 = 0.225. The clamp at
        // zero keeps it from going negative if age passes the lifetime.
        this.f_107230_ = INITIAL_ALPHA * Math.max(0.0F, 1.0F - ((float) this.f_107224_) / this.f_107225_);
    }

    @Override
    public int m_6355_(float partialTick) {
        // Full packed light, so the afterimage ignores the brightness of its surroundings.
        return 0xf000f0;
    }

    public static class Provider implements ParticleProvider<SimpleParticleType> {
        @Override
        public Particle m_6966_(SimpleParticleType particleType, ClientLevel level, double x, double y, double z, double vx, double vy, double vz) {
            // The x speed carries the owner's entity id, truncated to int.
            Entity owner = level.m_6815_((int) vx);
            if (owner == null || !owner.m_6084_()) {
                return null;
            }

            LivingEntityPatch<?> entityPatch = EpicFightCapabilities.getEntityPatch(owner, LivingEntityPatch.class);
            if (entityPatch == null) {
                return null;
            }

            EntitySnapshot<?> snapshot = entityPatch.captureEntitySnapshot();
            if (snapshot == null) {
                return null;
            }
            return new GoldenAfterimageParticle(level, x, y, z, snapshot);
        }
    }
}
