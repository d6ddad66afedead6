// Stand-in for Epic Fight's AbstractTrailParticle: a ribbon of edges following an entity patch, extended by a new curve each tick while it can continue.
package yesman.epicfight.client.particle;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.world.phys.Vec3;

import yesman.epicfight.api.client.animation.property.TrailInfo;
import yesman.epicfight.world.capabilities.entitypatch.EntityPatch;

public abstract class AbstractTrailParticle<T extends EntityPatch<?>> extends Particle {
    private static final ParticleRenderType TRAIL_TYPE = new ParticleRenderType() {
    };

    protected final T owner;
    protected final TrailInfo trailInfo;
    protected final List<TrailEdge> trailEdges = new ArrayList<>();
    protected boolean shouldRemove;

    protected AbstractTrailParticle(ClientLevel level, T owner, TrailInfo trailInfo) {
        super(level, owner.getOriginal().m_20185_(), owner.getOriginal().m_20186_(), owner.getOriginal().m_20189_());
        this.owner = owner;
        this.trailInfo = trailInfo;
    }

    protected abstract boolean canContinue();

    protected abstract void createNextCurve();

    /** Ages the edges, extends the trail, and removes the particle once stopped and every edge has faded. */
    @Override
    public void m_5989_() {
        this.trailEdges.removeIf(edge -> edge.lifetime >= 0 && --edge.lifetime < 0);
        if (!this.shouldRemove && !this.canContinue()) {
            this.shouldRemove = true;
        }
        this.createNextCurve();
        if (this.shouldRemove && this.trailEdges.isEmpty()) {
            this.m_107274_();
        }
    }

    /** Edges made here live trailLifetime ticks (an edge with lifetime -1 never fades). */
    protected void makeTrailEdges(List<Vec3> startPositions, List<Vec3> endPositions, List<TrailEdge> dest) {
        for (int i = 0; i < startPositions.size(); i++) {
            dest.add(new TrailEdge(startPositions.get(i), endPositions.get(i), this.trailInfo.trailLifetime()));
        }
    }

    protected void setupPoseStack(PoseStack poseStack, Camera camera, float partialTicks) {
    }

    @Override
    public void m_5744_(VertexConsumer consumer, Camera camera, float partialTick) {
    }

    @Override
    public ParticleRenderType m_7556_() {
        return TRAIL_TYPE;
    }

    public static class TrailEdge {
        public final Vec3 start;
        public final Vec3 end;
        public int lifetime;

        public TrailEdge(Vec3 start, Vec3 end, int lifetime) {
            this.start = start;
            this.end = end;
            this.lifetime = lifetime;
        }
    }
}
