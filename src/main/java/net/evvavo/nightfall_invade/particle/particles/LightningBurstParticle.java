/*
 * Spawns a short-lived spark that flies from its spawn point, slows, sinks slightly and bounces
 * off blocks and entities instead of passing through them. Each m_5989_ call saves the previous
 * position, ends the particle once f_107224_ reaches f_107225_, then moves it through bounceMove.
 * bounceMove either reflects the velocity at the first hit or advances to the end of the step.
 * m_5989_ then damps the velocity and lowers f_107230_ in step with age, and Provider builds each
 * particle from the shared SpriteSet.
 */
package net.evvavo.nightfall_invade.particle.particles;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.evvavo.nightfall_invade.client.shader.LightningRenderTypes;

import org.jetbrains.annotations.NotNull;

@OnlyIn(Dist.CLIENT)
public class LightningBurstParticle extends TextureSheetParticle {

    private final SpriteSet sprites;

    private LightningBurstParticle(ClientLevel level, double x, double y, double z,
                                   double xSpeed, double ySpeed, double zSpeed, SpriteSet sprites) {
        super(level, x, y, z, xSpeed, ySpeed, zSpeed);
        this.sprites = sprites;
        // The tick limit checked in m_5989_ is 5 plus an offset drawn from f_107223_, so bursts
        // live for slightly different numbers of ticks.
        this.f_107225_ = 5 + this.f_107223_.m_188503_(4);
        this.f_107663_ = (0.18F + this.f_107223_.m_188501_() * 0.14F) * 1.5F;
        this.f_107226_ = 0.1F;
        this.f_172258_ = 0.86F;
        this.f_107219_ = false;
        this.f_107227_ = 1.0F;
        this.f_107228_ = 0.9F;
        this.f_107229_ = 0.2F;
        // Both fields start with the same value, a fraction of 2π, so there is no difference
        // between them on the first frame.
        this.f_107231_ = this.f_107204_ = this.f_107223_.m_188501_() * (float) Math.PI * 2.0F;
        this.m_108339_(sprites);
    }

    @Override
    public void m_5989_() {
        // Copied before bounceMove changes the position, so these fields keep the last tick's
        // position.
        this.f_107209_ = this.f_107212_;
        this.f_107210_ = this.f_107213_;
        this.f_107211_ = this.f_107214_;

        // The comparison uses the age before the increment: with a limit of 5, the calls at ages 0
        // to 4 move the particle, and the call at age 5 removes it.
        if (this.f_107224_++ >= this.f_107225_) {
            this.m_107274_();
            return;
        }

        // With f_107226_ at 0.1, this takes 0.004 off f_107216_ each tick, before the move.
        this.f_107216_ -= 0.04D * this.f_107226_;
        this.bounceMove();
        // Damping comes after the move: at 0.86, a speed of 0.2 drops to 0.172. A velocity just
        // reflected by reflect is damped again here.
        this.f_107215_ *= this.f_172258_;
        this.f_107216_ *= this.f_172258_;
        this.f_107217_ *= this.f_172258_;
        // This is computed after the increment, so with a limit of 5 it steps 0.8, 0.6, 0.4, 0.2,
        // 0.0 over the five moving ticks.
        this.f_107230_ = 1.0F - (float) this.f_107224_ / this.f_107225_;
        this.m_108339_(this.sprites);
    }

    /**
     * Moves by one tick of velocity, testing the straight path for a block first and then for an
     * entity. Only the first hit is handled, and the particle stops at the contact instead of
     * travelling the rest of the step.
     */
    private void bounceMove() {
        // Movement is this tick's displacement.
        Vec3 position = new Vec3(this.f_107212_, this.f_107213_, this.f_107214_);
        Vec3 movement = new Vec3(this.f_107215_, this.f_107216_, this.f_107217_);
        // A near-zero step would give an empty clip and box, so the particle stays where it is.
        if (movement.m_82556_() < 1.0E-8) {
            return;
        }

        Vec3 end = position.m_82549_(movement);
        // Bounce against blocks first; if there is no block in the way, check entities.
        BlockHitResult block = this.f_107208_.m_45547_(new ClipContext(position, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, null));
        if (block.m_6662_() != HitResult.Type.MISS) {
            Vec3 normal = Vec3.m_82528_(block.m_82434_().m_122436_());
            // The 0.012 push along the face normal keeps the next tick's clip from starting inside
            // the block.
            this.setParticlePos(block.m_82450_().m_82549_(normal.m_82490_(0.012D)));
            this.reflect(normal);
            return;
        }

        // The box spans the start and end of the step, grown by 0.06. When several entities
        // qualify, the first one in the returned list wins.
        Entity hitEntity = this.f_107208_.m_6443_(Entity.class, new AABB(position, end).m_82400_(0.06D), entity -> entity.m_6084_() && entity.m_6087_())
                .stream()
                .findFirst()
                .orElse(null);
        if (hitEntity != null) {
            // Use the vector from the entity's centre to the particle as a cheap surface normal.
            Vec3 normal = position.m_82546_(hitEntity.m_20191_().m_82399_());
            // If the particle sits at the entity's centre the vector is zero, so the reversed
            // movement is used as the normal and the spark goes back the way it came.
            if (normal.m_82556_() < 1.0E-8) {
                normal = movement.m_82490_(-1.0D).m_82541_();
            } else {
                normal = normal.m_82541_();
            }
            // The offset is taken from the start position, not a contact point, so on an entity
            // hit the particle only moves by the 0.012 push this tick.
            this.setParticlePos(position.m_82549_(normal.m_82490_(0.012D)));
            this.reflect(normal);
            return;
        }

        this.setParticlePos(end);
    }

    private void setParticlePos(Vec3 pos) {
        this.m_107264_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
    }

    /**
     * Mirrors the velocity about the plane of a unit normal and keeps 55% of it. For example, (0,
     * -0.2, 0) against an upward normal becomes (0, 0.2, 0) and then (0, 0.11, 0). Both callers
     * pass unit-length normals, which the formula needs.
     */
    private void reflect(Vec3 normal) {
        Vec3 velocity = new Vec3(this.f_107215_, this.f_107216_, this.f_107217_);
        Vec3 reflected = velocity.m_82546_(normal.m_82490_(2.0D * velocity.m_82526_(normal))).m_82490_(0.55D);
        this.f_107215_ = reflected.f_82479_;
        this.f_107216_ = reflected.f_82480_;
        this.f_107217_ = reflected.f_82481_;
    }

    @Override
    public int m_6355_(float partialTick) {
        return 15728880;
    }

    @Override
    public @NotNull ParticleRenderType m_7556_() {
        return LightningRenderTypes.PARTICLE;
    }

    public record Provider(SpriteSet sprites, boolean red) implements ParticleProvider<SimpleParticleType> {

        /**
         * Defaults the flag to false.
         */
        public Provider(SpriteSet sprites) {
            this(sprites, false);
        }

        @Override
        public Particle m_6966_(@NotNull SimpleParticleType type, @NotNull ClientLevel level, double x, double y, double z,
                                double xSpeed, double ySpeed, double zSpeed) {
            LightningBurstParticle particle = new LightningBurstParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, sprites);
            if (red) {
                particle.m_107253_(1.0F, 1.0F, 1.0F);
            }
            return particle;
        }
    }
}
