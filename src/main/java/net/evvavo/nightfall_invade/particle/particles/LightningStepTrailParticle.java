/*
 * Draws a fading, camera-facing ribbon along a movement vector that is doubled in length and
 * centred on the spawn point. The constructor places the particle at the ribbon's start, stores
 * the doubled vector and zeroes its speed, so the particle never moves. m_5989_ only ages it and
 * removes it after 12 ticks. m_5744_ rebuilds the quad each frame from the start point and the
 * stored vector, lowering alpha linearly with age.
 */
package net.evvavo.nightfall_invade.particle.particles;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.world.phys.Vec3;
import net.evvavo.nightfall_invade.client.shader.LightningRenderTypes;

/** A short-lived ribbon drawn along a movement. */
public class LightningStepTrailParticle extends TextureSheetParticle {

    private static final double TRAIL_LENGTH_MULTIPLIER = 2.0D;
    private static final int TRAIL_LIFETIME = 12;

    private final Vec3 movement;

    private LightningStepTrailParticle(ClientLevel level, double x, double y, double z,
                                       double xMovement, double yMovement, double zMovement, SpriteSet sprites) {
        // Start half the lengthened span back so the ribbon is centred on the given position.
        super(level, x - xMovement * TRAIL_LENGTH_MULTIPLIER * 0.5D,
                y - yMovement * TRAIL_LENGTH_MULTIPLIER * 0.5D,
                z - zMovement * TRAIL_LENGTH_MULTIPLIER * 0.5D, 0.0D, 0.0D, 0.0D);
        // For example, a movement of (1, 0, 0) at x = 10 puts the start at x = 9 and stores (2, 0,
        // 0), so the ribbon spans x = 9 to 11.
        this.movement = new Vec3(xMovement, yMovement, zMovement).m_82490_(TRAIL_LENGTH_MULTIPLIER);
        this.f_107225_ = TRAIL_LIFETIME;
        this.f_107219_ = false;
        this.f_107215_ = 0.0D;
        this.f_107216_ = 0.0D;
        this.f_107217_ = 0.0D;
        this.m_108335_(sprites);
        // The box is stretched to the ribbon's far end and grown by the ribbon's 0.6 half width.
        this.m_107259_(this.m_107277_().m_82369_(this.movement).m_82400_(0.6D));
    }

    @Override
    public void m_5989_() {
        // This is a pre-increment, so the particle is removed on the twelfth call.
        if (++this.f_107224_ >= this.f_107225_) {
            this.m_107274_();
        }
    }

    @Override
    public void m_5744_(VertexConsumer consumer, Camera camera, float partialTick) {
        Vec3 start = new Vec3(this.f_107212_, this.f_107213_, this.f_107214_).m_82546_(camera.m_90583_());
        Vec3 end = start.m_82549_(this.movement);
        Vec3 focus = start.m_82549_(end).m_82490_(0.5D);
        // Crossing the ribbon with the line of sight to its midpoint gives a width direction
        // perpendicular to both. When the ribbon points straight at the camera or has no length,
        // this is zero and the up axis is used instead.
        Vec3 side = this.movement.m_82537_(focus).m_82541_();
        if (side.m_82556_() < 1.0E-8D) {
            side = new Vec3(0.0D, 1.0D, 0.0D);
        }
        // Turn the ribbon towards the camera and give it a half width of 0.6.
        side = side.m_82490_(0.6D);
        // A linear fade: at age 6 with no partial tick, alpha is 0.5.
        float alpha = Math.max(0.0F, 1.0F - (this.f_107224_ + partialTick) / this.f_107225_);
        vertex(consumer, start.m_82546_(side), this.m_5970_(), this.m_5950_(), alpha);
        vertex(consumer, end.m_82546_(side), this.m_5952_(), this.m_5950_(), alpha);
        vertex(consumer, end.m_82549_(side), this.m_5952_(), this.m_5951_(), alpha);
        vertex(consumer, start.m_82549_(side), this.m_5970_(), this.m_5951_(), alpha);
    }

    private static void vertex(VertexConsumer consumer, Vec3 point, float u, float v, float alpha) {
        // The colour is fixed at 1, 0.9, 0.35; only alpha changes with age.
        consumer.m_5483_(point.f_82479_, point.f_82480_, point.f_82481_).m_7421_(u, v)
                .m_85950_(1.0F, 0.9F, 0.35F, alpha).m_85969_(15728880).m_5752_();
    }

    @Override
    public int m_6355_(float partialTick) {
        return 15728880;
    }

    @Override
    public ParticleRenderType m_7556_() {
        return LightningRenderTypes.PARTICLE;
    }

    public record Provider(SpriteSet sprites) implements ParticleProvider<SimpleParticleType> {
        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z,
                                double xMovement, double yMovement, double zMovement) {
            return new LightningStepTrailParticle(level, x, y, z, xMovement, yMovement, zMovement, sprites);
        }
    }
}
