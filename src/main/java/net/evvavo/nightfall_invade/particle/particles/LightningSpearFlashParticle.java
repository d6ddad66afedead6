/*
 * Shows a brief flash: a fixed 5 by 4 quad turned to face the camera, which steps through frames
 * of its SpriteSet and then removes itself. The constructor sets frame 0 and widens the bounding
 * box, m_5989_ advances the frame each tick and ends the particle at age 5, and m_5744_ draws the
 * current frame in full white.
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

import org.joml.Quaternionf;
import org.joml.Vector3f;

public class LightningSpearFlashParticle extends TextureSheetParticle {

    /**
     * These are half sizes, so the quad is 5 wide and 4 high.
     */
    private static final float HALF_WIDTH = 2.5F;
    private static final float HALF_HEIGHT = 2.0F;

    private final SpriteSet sprites;

    private LightningSpearFlashParticle(ClientLevel level, double x, double y, double z, SpriteSet sprites) {
        super(level, x, y, z);
        this.sprites = sprites;
        this.f_107225_ = 5;
        this.f_107219_ = false;
        this.m_108337_(sprites.m_5819_(0, 3));
        // The box is grown by HALF_WIDTH, the larger of the two half sizes.
        this.m_107259_(this.m_107277_().m_82400_(HALF_WIDTH));
    }

    @Override
    public void m_5989_() {
        // This is a pre-increment. After frame 0 from the constructor, ages 1 to 4 pick frames 1,
        // 1, 2, 3, and the call that reaches age 5 removes the particle.
        if (++this.f_107224_ >= this.f_107225_) {
            this.m_107274_();
            return;
        }
        // Hold the sprite of age 1 for one extra tick.
        this.m_108337_(this.sprites.m_5819_(this.f_107224_ <= 1 ? this.f_107224_ : this.f_107224_ - 1, 3));
    }

    @Override
    public void m_5744_(VertexConsumer consumer, Camera camera, float partialTick) {
        // Uses the current position without a partialTick blend; the camera rotation turns the
        // flat quad so it faces the viewer.
        Vec3 center = new Vec3(this.f_107212_, this.f_107213_, this.f_107214_).m_82546_(camera.m_90583_());
        Quaternionf rotation = camera.m_253121_();
        vertex(consumer, center, rotation, -HALF_WIDTH, -HALF_HEIGHT, this.m_5952_(), this.m_5950_());
        vertex(consumer, center, rotation, -HALF_WIDTH, HALF_HEIGHT, this.m_5952_(), this.m_5951_());
        vertex(consumer, center, rotation, HALF_WIDTH, HALF_HEIGHT, this.m_5970_(), this.m_5951_());
        vertex(consumer, center, rotation, HALF_WIDTH, -HALF_HEIGHT, this.m_5970_(), this.m_5950_());
    }

    /**
     * Builds a corner in the quad's own plane at z = 0, rotates it with the camera, then offsets
     * it by the camera-relative centre.
     */
    private static void vertex(VertexConsumer consumer, Vec3 center, Quaternionf rotation,
                               float x, float y, float u, float v) {
        Vector3f point = new Vector3f(x, y, 0.0F).rotate(rotation);
        consumer.m_5483_(center.f_82479_ + point.x(), center.f_82480_ + point.y(), center.f_82481_ + point.z())
                .m_7421_(u, v)
                .m_85950_(1.0F, 1.0F, 1.0F, 1.0F)
                .m_85969_(15728880)
                .m_5752_();
    }

    @Override
    public ParticleRenderType m_7556_() {
        // This uses a vanilla render type, unlike the other lightning particles here, which use
        // LightningRenderTypes.PARTICLE.
        return ParticleRenderType.f_107431_;
    }

    public record Provider(SpriteSet sprites) implements ParticleProvider<SimpleParticleType> {

        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z,
                                double xSpeed, double ySpeed, double zSpeed) {
            return new LightningSpearFlashParticle(level, x, y, z, sprites);
        }
    }
}
