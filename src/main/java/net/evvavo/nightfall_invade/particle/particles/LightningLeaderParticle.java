/*
 * Draws a glowing vertical streak that rises from its spawn point while a DelayedLightningEntity
 * shows its warning, with a wide faint layer behind a narrow bright core. Provider reads the
 * entity id, length and width from the three speed arguments and resolves the source entity. The
 * particle then checks that source on every tick and every render, and it ends or hides itself
 * once the source is gone or its warning stops. Brightness fades in and out with age, and it also
 * fades with height above the source, up to an effect height the source gives for the particle's
 * horizontal distance.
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
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.evvavo.nightfall_invade.client.shader.LightningRenderTypes;
import net.evvavo.nightfall_invade.entity.misc.lightning.DelayedLightningEntity;

public class LightningLeaderParticle extends TextureSheetParticle {

    private final DelayedLightningEntity source;
    private final double length;
    private final double width;
    private final double effectHeight;

    private LightningLeaderParticle(ClientLevel level, double x, double y, double z, DelayedLightningEntity source,
                                    double length, double width, SpriteSet sprites) {
        super(level, x, y, z);
        this.source = source;
        this.length = length;
        this.width = width;
        // Computed once from the x and z distance between the spawn point and the source.
        this.effectHeight = source.getLeaderEffectHeight(Math.hypot(x - source.m_20185_(), z - source.m_20189_()));
        this.f_107225_ = 16;
        this.f_107219_ = false;
        this.f_107215_ = 0.0D;
        this.f_107217_ = 0.0D;
        // Only the vertical speed component is nonzero, so the streak climbs straight up.
        this.f_107216_ = 0.04D + this.f_107223_.m_188500_() * 0.025D;
        this.f_172258_ = 1.0F;
        this.m_108335_(sprites);
    }

    @Override
    public void m_5989_() {
        // The source is checked every tick, so the streak ends as soon as the source is gone or
        // its warning stops, even before the 16-tick limit.
        if (this.source.m_213877_() || !this.source.hasWarning()) {
            this.m_107274_();
            return;
        }
        super.m_5989_();
    }

    @Override
    public void m_5744_(VertexConsumer consumer, Camera camera, float partialTick) {
        // Rendering can happen between ticks, so this same check hides the streak at once instead
        // of drawing it until the next tick removes it.
        if (this.source.m_213877_() || !this.source.hasWarning()) {
            return;
        }

        double y = Mth.m_14139_(partialTick, this.f_107210_, this.f_107213_);
        // Draw a wide, faint outer quad and a narrow, bright core quad, both turned horizontally
        // towards the camera.
        Vec3 center = new Vec3(Mth.m_14139_(partialTick, this.f_107209_, this.f_107212_), y, Mth.m_14139_(partialTick, this.f_107211_, this.f_107214_))
                .m_82546_(camera.m_90583_());
        // This is perpendicular to the camera-to-streak direction in the horizontal plane, so the
        // quads face the camera while staying upright. With the camera straight above or below,
        // the vector is zero and the x axis is used instead.
        Vec3 side = new Vec3(-center.f_82481_, 0.0D, center.f_82479_).m_82541_();
        if (side.m_82556_() < 1.0E-8) {
            side = new Vec3(1.0D, 0.0D, 0.0D);
        }
        float phase = this.f_107224_ + partialTick;
        // Fades in over the first 2 ticks and out over the last 5. With a limit of 16, phase 1
        // gives 0.5 and phase 13 gives 0.6; a negative result is clamped to 0 when alpha is
        // computed.
        float opacity = Math.min(1.0F, phase / 2.0F) * Math.min(1.0F, (this.f_107225_ - phase) / 5.0F);

        for (int layer = 0; layer < 2; layer++) {
            boolean dense = layer == 1;
            // The outer layer is three times as wide as the core, and both layers span the full
            // length, centred on the particle.
            Vec3 offset = side.m_82490_(this.width * (dense ? 1.0D : 3.0D));
            Vec3 height = new Vec3(0.0D, this.length * 0.5D, 0.0D);
            // The red channel is always 1; the source's red flag only shifts green and blue.
            float green = dense ? 0.94F : (this.source.isRed() ? 0.18F : 0.75F);
            float blue = dense ? (this.source.isRed() ? 0.88F : 0.72F) : 0.08F;
            float alpha = Math.max(0.0F, opacity) * (dense ? 1.0F : 0.4F);
            // The bottom and top edges get separate heightOpacity values, so the fade is blended
            // along each quad.
            float lower = alpha * heightOpacity(y - this.length * 0.5D);
            float upper = alpha * heightOpacity(y + this.length * 0.5D);

            vertex(consumer, center.m_82546_(offset).m_82546_(height), this.m_5970_(), this.m_5950_(), green, blue, lower);
            vertex(consumer, center.m_82549_(offset).m_82546_(height), this.m_5952_(), this.m_5950_(), green, blue, lower);
            vertex(consumer, center.m_82549_(offset).m_82549_(height), this.m_5952_(), this.m_5951_(), green, blue, upper);
            vertex(consumer, center.m_82546_(offset).m_82549_(height), this.m_5970_(), this.m_5951_(), green, blue, upper);
        }
    }

    /**
     * Maps the height above the source onto 0..1 of effectHeight and returns (1 - p)^1.25. This
     * gives 1 at or below the source, about 0.42 halfway up, and 0 at effectHeight and above.
     */
    private float heightOpacity(double currentY) {
        // Fade the leader out with height above the source entity.
        double progress = Mth.m_14008_((currentY - this.source.m_20186_()) / this.effectHeight, 0.0D, 1.0D);
        return (float) Math.pow(1.0D - progress, 1.25D);
    }

    private static void vertex(VertexConsumer consumer, Vec3 position, float u, float v,
                               float green, float blue, float alpha) {
        consumer.m_5483_(position.f_82479_, position.f_82480_, position.f_82481_).m_7421_(u, v).m_85950_(1.0F, green, blue, alpha)
                .m_85969_(15728880).m_5752_();
    }

    @Override
    public boolean shouldCull() {
        return false;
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
                                double sourceId, double length, double width) {
            // The first speed argument carries the entity id. When that id does not resolve to a
            // DelayedLightningEntity, no particle is returned.
            if (level.m_6815_((int) sourceId) instanceof DelayedLightningEntity source) {
                return new LightningLeaderParticle(level, x, y, z, source, length, width, sprites);
            }
            return null;
        }
    }
}
