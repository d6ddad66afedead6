// Stand-in for Epic Fight's EntityAfterimageParticle: a fading copy of an entity frozen in a snapshot.
package yesman.epicfight.client.particle;

import java.util.function.Consumer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleRenderType;

import yesman.epicfight.api.utils.EntitySnapshot;

public abstract class EntityAfterimageParticle extends Particle {
    private static final ParticleRenderType AFTERIMAGE_TYPE = new ParticleRenderType() {
    };

    protected final EntitySnapshot<?> entitySnapshot;
    /** The alpha of the previous tick. */
    protected float alphaO;

    protected EntityAfterimageParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd, EntitySnapshot<?> entitySnapshot) {
        super(level, x, y, z, xd, yd, zd);
        this.entitySnapshot = entitySnapshot;
        this.alphaO = this.f_107230_;
    }

    @Override
    public void m_5989_() {
        this.alphaO = this.f_107230_;
        super.m_5989_();
    }

    /**
     * Draws nothing in this stub, whereas Epic Fight's afterimage particle renders the entity
     * posed as its snapshot recorded.
     */
    @Override
    public void m_5744_(VertexConsumer consumer, Camera camera, float partialTick) {
    }

    @Override
    public ParticleRenderType m_7556_() {
        return AFTERIMAGE_TYPE;
    }

    /** An afterimage drawn in white; the consumer runs on every tick. */
    public static class WhiteAfterimageParticle extends EntityAfterimageParticle {
        private final Consumer<EntityAfterimageParticle> onTick;

        public WhiteAfterimageParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd,
                                       EntitySnapshot<?> entitySnapshot, Consumer<EntityAfterimageParticle> onTick) {
            super(level, x, y, z, xd, yd, zd, entitySnapshot);
            this.onTick = onTick;
        }

        @Override
        public void m_5989_() {
            super.m_5989_();
            this.onTick.accept(this);
        }
    }
}
