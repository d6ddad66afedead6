/*
 * Short-lived, fully lit particle that sticks to the entity named in
 * PositionFollowParticleOptions, re-reading its position every tick and every frame. The follow
 * method resolves the id and places the particle at the offset from a living entity, or at the
 * sample a LightningSpearEntity computes, recolouring it for aerial spears. If the entity is
 * missing, removed or dead, the tick removes the particle and rendering skips it. Its life
 * therefore ends at eight ticks or when the target is lost, whichever comes first.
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
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.evvavo.nightfall_invade.client.shader.LightningRenderTypes;
import net.evvavo.nightfall_invade.entity.misc.lightning.LightningSpearEntity;
import net.evvavo.nightfall_invade.particle.options.PositionFollowParticleOptions;

public class ElectricityPositionFollowParticle extends TextureSheetParticle {

    private final SpriteSet sprites;
    private final int entityId;
    private final Vec3 offset;

    private ElectricityPositionFollowParticle(ClientLevel clientLevel, double x, double y, double z, SpriteSet sprites, int entityId, Vec3 offset) {
        super(clientLevel, x, y, z);
        this.sprites = sprites;
        this.entityId = entityId;
        this.offset = offset;
        // Eight-tick lifetime, a size drawn from 0.13 up to 0.22 and then scaled by 1.5, and a
        // pale yellow tint.
        this.f_107225_ = 8;
        this.f_107663_ = (0.13F + this.f_107223_.m_188501_() * 0.09F) * 1.5F;
        this.f_107227_ = 1.0F;
        this.f_107228_ = 0.96F;
        this.f_107229_ = 0.4F;
        // The old and new roll share one random angle so the first frame does not interpolate a
        // spin.
        this.f_107231_ = this.f_107204_ = this.f_107223_.m_188501_() * (float) Math.PI * 2.0F;
        this.f_107219_ = false;
        this.m_108339_(sprites);
    }

    private boolean follow(float partialTick) {
        Entity entity = this.f_107208_.m_6815_(this.entityId);
        if (entity == null || entity.m_213877_()) {
            return false;
        }

        Vec3 position;
        if (entity instanceof LightningSpearEntity spear) {
            // Aerial spears switch the tint to red-orange, and nothing here resets it, so the
            // change lasts for the rest of the particle's life.
            if (spear.isAerial()) {
                this.f_107227_ = 1.0F;
                this.f_107228_ = 0.18F;
                this.f_107229_ = 0.08F;
            }
            position = spear.sampleVisualPosition(this.offset, partialTick);
        } else if (entity instanceof LivingEntity living && living.m_6084_()) {
            position = living.m_20318_(partialTick).m_82549_(this.offset);
        } else {
            return false;
        }
        this.m_107264_(position.f_82479_, position.f_82480_, position.f_82481_);
        return true;
    }

    @Override
    public void m_5989_() {
        // Copies the current position into the previous one before moving, so tick interpolation
        // has nothing to blend and the particle does not trail behind the entity.
        this.f_107209_ = this.f_107212_;
        this.f_107210_ = this.f_107213_;
        this.f_107211_ = this.f_107214_;
        // The age check runs first, so follow is skipped once the lifetime is reached. With
        // lifetime 8, ticks at ages 0 through 7 follow the entity and the ninth tick removes the
        // particle.
        if (this.f_107224_++ < this.f_107225_ && this.follow(1.0F)) {
            this.m_108339_(this.sprites);
        } else {
            this.m_107274_();
        }
    }

    @Override
    public void m_5744_(VertexConsumer builder, Camera renderInfo, float partialTicks) {
        // Rendering re-samples at the frame's partial tick and sets the previous position equal to
        // the current one, so the base renderer draws exactly at the followed spot.
        if (!this.follow(partialTicks)) {
            return;
        }
        this.f_107209_ = this.f_107212_;
        this.f_107210_ = this.f_107213_;
        this.f_107211_ = this.f_107214_;
        super.m_5744_(builder, renderInfo, partialTicks);
    }

    @Override
    public boolean shouldCull() {
        // Turning off culling keeps the particle drawn even when its own bounds fall outside the
        // view.
        return false;
    }

    @Override
    public int m_6355_(float partialTick) {
        return 0xf000f0;
    }

    @Override
    public ParticleRenderType m_7556_() {
        return LightningRenderTypes.PARTICLE;
    }

    public record Provider(SpriteSet sprites) implements ParticleProvider<PositionFollowParticleOptions> {
        @Override
        public Particle m_6966_(PositionFollowParticleOptions options, ClientLevel level, double x, double y, double z, double vx, double vy, double vz) {
            // Places the particle on its target at creation so the first frame is not drawn at the
            // spawn coordinates. The result is ignored here because a missing target is handled on
            // the first tick.
            ElectricityPositionFollowParticle particle = new ElectricityPositionFollowParticle(level, x, y, z, this.sprites, options.getEntityID(), options.getOffset());
            particle.follow(1.0F);
            return particle;
        }
    }
}
