/*
 * Draws a red ribbon behind a BloodBoom projectile using Epic Fight's trail base class. The
 * Provider reads the projectile's entity id from the x speed argument and creates the trail only
 * while that entity is alive. Each call to createNextCurve samples the projectile's previous and
 * current positions and rotation, builds a cross section at each, and appends Bezier-interpolated
 * edges to trailEdges; canContinue stops growth once the projectile dies. Edge positions are
 * stored relative to the spawn position origin, which setupPoseStack translates into camera space.
 */
package net.evvavo.nightfall_invade.particle.particles;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.evvavo.nightfall_invade.entity.misc.blood_bomb.BloodBoom;
import net.evvavo.nightfall_invade.particle.NFIParticles;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import yesman.epicfight.api.client.animation.property.TrailInfo;
import yesman.epicfight.api.physics.bezier.CubicBezierCurve;
import yesman.epicfight.api.utils.math.OpenMatrix4f;
import yesman.epicfight.api.utils.math.Vec3f;
import yesman.epicfight.client.particle.AbstractTrailParticle;
import yesman.epicfight.client.particle.ProjectileTrailParticle;
import yesman.epicfight.world.capabilities.entitypatch.EntityPatch;

@OnlyIn(Dist.CLIENT)
public class BloodBoomTrailParticle extends AbstractTrailParticle<EntityPatch<BloodBoom>> {
    /**
     * Starts from the default arrow trail and swaps in this mod's particle type, a 0.2-wide span
     * along local x, and a mostly red colour.
     */
    private static final TrailInfo TRAIL = ProjectileTrailParticle.Provider.ARROW_TRAIL_DEFAULT.unpackAsBuilder()
            .type(NFIParticles.BLOOD_BOOM_TRAIL.get())
            .startPos(new Vec3(-0.1,0,0))
            .endPos(new Vec3(0.1,0,0))
            .r(1.0f).g(0.04f)
            .b(0.04f)
            .create();

    /**
     * Projectile position at creation; every section is stored as an offset from it, so it must
     * stay fixed for the particle's life.
     */
    private final Vec3 origin;
    /**
     * Rotation at the end of the previous curve, used to blend the midpoint rotation between
     * calls.
     */
    private float lastPitch;
    private float lastYaw;

    protected BloodBoomTrailParticle(ClientLevel level, BloodBoom missile) {
        super(level, trailOwner(missile), TRAIL);
        this.origin = missile.m_20182_();
    }

    @Override
    protected boolean canContinue() {
        return this.owner.getOriginal().m_6084_();
    }

    @Override
    protected void createNextCurve() {
        if (this.shouldRemove) {
            return;
        }

        BloodBoom missile = this.owner.getOriginal();
        // An empty edge list marks the first call, when there is no earlier edge to continue from,
        // so the stored rotation is seeded with the current one.
        boolean firstCurve = this.trailEdges.isEmpty();
        float pitch = missile.m_146909_();
        float yaw = 180.0f + missile.m_146908_();
        if (firstCurve) {
            this.lastPitch = pitch;
            this.lastYaw = yaw;
        }

        Vec3 prevPos = missile.m_20318_(0.0f);
        Vec3 nextPos = missile.m_20318_(1.0f);
        TrailEdge middle = section(prevPos.m_165921_(nextPos, 0.5), Mth.m_14189_(0.5f, this.lastPitch, pitch), Mth.m_14189_(0.5f, this.lastYaw, yaw));
        TrailEdge current = section(nextPos, pitch, yaw);
        TrailEdge before;
        TrailEdge beforeLastEdge;

        if (firstCurve) {
            before = section(prevPos, this.lastPitch, this.lastYaw);
            beforeLastEdge = middle;
        } else {
            // Continues from an edge half an interpolation span back plus the newest edge, so
            // consecutive curves share control points. For example, with interpolateCount 6 and 20
            // edges, before is edge 16 and beforeLastEdge is edge 19.
            before = this.trailEdges.get(this.trailEdges.size() - (this.trailInfo.interpolateCount() / 2 + 1));
            beforeLastEdge = this.trailEdges.get(this.trailEdges.size() - 1);
            beforeLastEdge.lifetime++;
        }

        List<Vec3> points = CubicBezierCurve.getBezierInterpolatedPoints(new ArrayList<>(List.of(before.start, beforeLastEdge.start, middle.start, current.start)), 1, 3, this.trailInfo.interpolateCount());
        List<Vec3> secondPoints = CubicBezierCurve.getBezierInterpolatedPoints(new ArrayList<>(List.of(before.end, beforeLastEdge.end, middle.end, current.end)), 1, 3, this.trailInfo.interpolateCount());
        // On later calls both point lists lose their first entry before being appended, so the
        // joint with the previous curve is not stored twice and the two lists stay the same
        // length.
        if (!firstCurve) {
            points.remove(0);
            secondPoints.remove(0);
        }

        makeTrailEdges(points, secondPoints, this.trailEdges);
        this.lastPitch = pitch;
        this.lastYaw = yaw;
    }

    private TrailEdge section(Vec3 center, float pitch, float yaw) {
        // Rotates by yaw about Y and then pitch about X, so the trail's local start and end points
        // turn with the projectile's heading.
        OpenMatrix4f rotate = new OpenMatrix4f().rotateDeg(yaw, Vec3f.Y_AXIS).rotateDeg(pitch, Vec3f.X_AXIS);
        // The offset is relative to origin and raised 0.125 on Y; a centre at origin plus (0, 0,
        // 2) becomes (0, 0.125, 2) before the rotated span is added.
        Vec3 offset = center.m_82546_(this.origin).m_82520_(0.0, 0.125, 0.0);
        return new TrailEdge(offset.m_82549_(OpenMatrix4f.transform(rotate, this.trailInfo.start())), offset.m_82549_(OpenMatrix4f.transform(rotate, this.trailInfo.end())), -1);
    }

    @Override
    protected void setupPoseStack(PoseStack poseStack, Camera camera, float partialTicks) {
        // Because edges are stored relative to origin, translating by origin minus the camera
        // position places them correctly in world space as seen from the camera.
        Vec3 cameraPos = this.origin.m_82546_(camera.m_90583_());
        poseStack.m_85837_(cameraPos.f_82479_, cameraPos.f_82480_, cameraPos.f_82481_);
    }

    @Override
    protected int m_6355_(float partialTick) {
        // Full packed light, so the trail renders at maximum brightness regardless of its
        // surroundings.
        return 0xf000f0;
    }

    /**
     * Wraps the projectile in a minimal patch with an identity model matrix and no render
     * override, giving the trail base class an owner to query.
     */
    private static EntityPatch<BloodBoom> trailOwner(BloodBoom missile) {
        EntityPatch<BloodBoom> patch = new EntityPatch<>() {
            @Override
            public boolean overrideRender() {
                return false;
            }

            @Override
            public OpenMatrix4f getModelMatrix(float partialTicks) {
                return new OpenMatrix4f();
            }
        };
        patch.onConstructed(missile);
        return patch;
    }

    public static class Provider implements ParticleProvider<SimpleParticleType> {
        @Override
        public @Nullable Particle m_6966_(@NotNull SimpleParticleType type, @NotNull ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            // The x speed carries the entity id, truncated to int. Returning null skips spawning
            // when that id does not resolve to a live BloodBoom.
            Entity entity = level.m_6815_((int) xSpeed);
            return entity instanceof BloodBoom missile && missile.m_6084_() ? new BloodBoomTrailParticle(level, missile) : null;
        }
    }
}
