/*
 * Draws translucent ground warnings in world space after the level is rendered. Each visible
 * pending delayed lightning strike gets a disc that fills as it charges. A living Aureon or
 * lightning clone in its chase or vacuum-slice animation gets a lane ahead of it that fills as the
 * attack winds up. All shapes are built relative to the camera and queued into one static buffer
 * under WorldWarningRenderType's warning type and view matrix. That buffer is flushed once, and
 * only if a shape was queued.
 */
package net.evvavo.nightfall_invade.entity.misc.lightning.client;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.evvavo.nightfall_invade.assets.animations.AureonAnimations;
import net.evvavo.nightfall_invade.client.shader.WorldWarningRenderType;
import net.evvavo.nightfall_invade.entity.aureon.Aureon;
import net.evvavo.nightfall_invade.entity.misc.lightning.DelayedLightningEntity;
import net.evvavo.nightfall_invade.entity.misc.lightning.LightningClone;

import yesman.epicfight.api.animation.AnimationPlayer;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

/**
 * Registers the static handler on the Forge event bus for the client only, so renderWarnings
 * receives every level render stage event.
 */
@Mod.EventBusSubscriber(modid = "nightfall_invade", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class LightningWarningRenderer {
    /**
     * This is the number of wedges per disc; each wedge queues up to four four-vertex shapes, so
     * one disc queues at most 256.
     */
    private static final int CIRCLE_SEGMENTS = 64;
    /**
     * Colors are 0xRRGGBB with alpha passed separately; vertex splits them into channels, so
     * 0xFF3333 gives red 1.0 with green and blue 0.2.
     */
    private static final int NORMAL_WARNING_COLOR = 0xFFC729;
    private static final int RED_WARNING_COLOR = 0xFF3333;
    /**
     * Elapsed animation time at which the vacuum-slice lane stops being drawn.
     */
    private static final float VACUUM_RELEASE_TIME = 1.2F;
    private static final double VACUUM_LENGTH = 34.0D;
    private static final double VACUUM_HALF_WIDTH = 0.7D;
    /**
     * Chase release point, about 0.667 in the same elapsed-time units as the animation player.
     */
    private static final float CHASE_RELEASE_TIME = 10.0F / 15.0F;
    private static final double CHASE_HALF_WIDTH = 0.6D;
    /**
     * One buffer source with a 16384-byte starting builder; every shape of a frame accumulates
     * here until the single draw at the end of renderWarnings.
     */
    private static final MultiBufferSource.BufferSource BUFFER =
            MultiBufferSource.m_109898_(new BufferBuilder(16384));

    /**
     * Holds only static members, so it is never instantiated.
     */
    private LightningWarningRenderer() {
    }

    @SubscribeEvent
    public static void renderWarnings(RenderLevelStageEvent event) {
        // The event fires for several stages per frame; drawing only at the after-level stage
        // keeps warnings from being queued more than once.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_LEVEL) return;
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91073_ == null) return;

        // Every point has this subtracted so vertex positions, cast to float, stay small near the
        // viewer.
        Vec3 cameraPos = event.getCamera().m_90583_();
        var viewMatrix = WorldWarningRenderType.viewMatrix();
        // Without a view matrix nothing can be placed, so the whole frame is skipped.
        if (viewMatrix == null) return;

        boolean hasWarnings = false;
        for (Entity entity : minecraft.f_91073_.m_104735_()) {
            if (entity instanceof DelayedLightningEntity lightning) {
                // Skips strikes without a warning and ones already removed but still listed this
                // frame.
                if (!lightning.hasWarning() || lightning.m_213877_()) continue;
                // 按实体的渲染包围盒做视锥裁剪。
                if (!event.getFrustum().m_113029_(lightning.m_6921_())) continue;

                // Uses the partial-tick interpolated position, lifted 0.04 so the disc sits just
                // above the ground, then made camera-relative.
                Vec3 center = lightning.m_20318_(event.getPartialTick())
                        .m_82520_(0.0D, 0.04D, 0.0D)
                        .m_82546_(cameraPos);
                drawCircle(
                        BUFFER.m_6299_(WorldWarningRenderType.WARNING),
                        viewMatrix,
                        center,
                        lightning.getRadius(),
                        lightning.warningProgress(event.getPartialTick()),
                        lightning.isRed() ? RED_WARNING_COLOR : NORMAL_WARNING_COLOR);
                hasWarnings = true;
            } else if (entity instanceof LivingEntity living
                    && living.m_6084_()
                    && (living instanceof Aureon || living instanceof LightningClone)) {
                // Only living Aureon or clone entities are checked, and |= keeps the flag true
                // once any warning was queued.
                hasWarnings |= drawAttackWarning(living, event, viewMatrix, cameraPos);
            }
        }

        if (hasWarnings) {
            // 所有预警共用一个 BufferSource，统一绘制一次。
            WorldWarningRenderType.draw(BUFFER);
        }
    }

    /**
     * Returns true only when lane geometry was queued. It returns false when the entity has no
     * patch, plays another animation, is past its release time, has an invalid chase target, or
     * the lane is off-screen.
     */
    private static boolean drawAttackWarning(
            LivingEntity entity, RenderLevelStageEvent event, org.joml.Matrix4f viewMatrix, Vec3 cameraPos) {
        LivingEntityPatch<?> patch = EpicFightCapabilities.getEntityPatch(
                entity, LivingEntityPatch.class);
        if (patch == null) return false;

        AnimationPlayer player = patch.getAnimator().getPlayerFor(null);
        boolean chase = player.getRealAnimation().equals(AureonAnimations.LIGHTNING_STEP_CHASE);
        // Clones warn only for the chase; the vacuum slice warns only for Aureon.
        if (!chase && (!(entity instanceof Aureon) || !player.getRealAnimation().equals(AureonAnimations.VACUUM_SLICE))) {
            return false;
        }

        // 过渡动画期间视为尚未开始蓄力。
        float elapsed = player.getAnimation().get().isLinkAnimation()
                ? 0.0F
                : Mth.m_14179_(event.getPartialTick(), player.getPrevElapsedTime(), player.getElapsedTime());
        // Example: chase at elapsed 0.5 gives a releaseProgress of 0.5 / 0.667 = 0.75 further
        // down.
        float releaseTime = chase ? CHASE_RELEASE_TIME : VACUUM_RELEASE_TIME;
        if (elapsed >= releaseTime) return false;

        double length = VACUUM_LENGTH;
        double halfWidth = chase ? CHASE_HALF_WIDTH : VACUUM_HALF_WIDTH;
        if (chase) {
            LivingEntity target = patch.getTarget();
            // The chase length depends on the target, so a dead, removed or other-level target
            // draws nothing.
            if (target == null
                    || !target.m_6084_()
                    || target.m_213877_()
                    || target.m_9236_() != entity.m_9236_()) {
                return false;
            }

            // Horizontal distance only; a height difference does not lengthen the lane.
            double distance = target.m_20182_().m_82546_(entity.m_20182_()).m_165924_();
            // The start is the first keyframe's translation, and the end is the translation
            // sampled at the fixed time below; the horizontal gap between them is the animation's
            // own travel.
            var coord = AureonAnimations.LIGHTNING_STEP_CHASE.get().getCoord();
            var start = coord.getKeyframes()[0].transform().translation();
            // 以动画自身的水平位移作为预警长度的下限。
            var finishPoint = coord.getInterpolatedTranslation(0.96666664F);
            double movementDistance = Math.hypot(finishPoint.x - start.x, finishPoint.z - start.z);
            // For a distance of 10, a clone gives 15 and Aureon gives 10*1.4-1.25 = 12.75. For 40,
            // a clone gives 48 and Aureon is capped at 32. For 0.5, Aureon's negative value clamps
            // to 0.
            double extension = entity instanceof LightningClone
                    ? Math.min(32.0D, distance) * 1.5D
                    : Math.max(0.0D, Math.min(32.0D, distance * 1.4F - 1.25D));
            // The lane reaches one unit beyond the larger of animation travel and target
            // extension.
            length = Math.max(movementDistance, extension) + 1.0D;
        }

        float releaseProgress = Mth.m_14036_(elapsed / releaseTime, 0.0F, 1.0F);
        // Yaw comes from the patch and is interpolated with wraparound, so a turn across ±180
        // degrees does not sweep the long way round.
        float yRot = Mth.m_14189_(event.getPartialTick(), patch.getYRotO(), patch.getYRot());
        Vec3 forward = Vec3.m_82498_(0.0F, yRot);
        // Pitch is zero, so forward is horizontal; side is forward turned 90 degrees in that
        // plane, so forward (0,0,1) gives side (1,0,0).
        Vec3 side = new Vec3(forward.f_82481_, 0.0D, -forward.f_82479_);
        Vec3 start = entity.m_20318_(event.getPartialTick()).m_82520_(0.0D, 0.04D, 0.0D);
        Vec3 end = start.m_82549_(forward.m_82490_(length));
        // Culling happens before the camera is subtracted because the frustum test takes world
        // coordinates; the box is widened by halfWidth to cover the lane's width.
        if (!event.getFrustum().m_113029_(
                new AABB(start, end).m_82400_(halfWidth))) {
            return false;
        }

        start = start.m_82546_(cameraPos);
        end = end.m_82546_(cameraPos);
        VertexConsumer consumer = BUFFER.m_6299_(WorldWarningRenderType.WARNING);
        // The fill width grows from the centre line with progress; with halfWidth 0.6 and progress
        // 0.5 it spans ±0.3.
        Vec3 edge = side.m_82490_(halfWidth);
        Vec3 progressEdge = edge.m_82490_(releaseProgress);
        // A faint full-width base at alpha 0.14 comes first, then the fill, whose alpha rises from
        // 0.30 to 0.50 as progress goes from 0 to 1.
        drawRibbon(consumer, viewMatrix, start, end, edge, 0.14F);
        if (releaseProgress > 0.0F) {
            drawRibbon(consumer, viewMatrix, start, end, progressEdge, 0.30F + releaseProgress * 0.20F);
        }
        // Strips 0.05 wide outline both long sides at the outer edge (alpha 0.9) and at the fill
        // edge (alpha 1.0).
        Vec3 sideClear = side.m_82490_(0.025D);
        drawRibbon(consumer, viewMatrix, start.m_82546_(edge), end.m_82546_(edge), sideClear, 0.90F);
        drawRibbon(consumer, viewMatrix, start.m_82549_(edge), end.m_82549_(edge), sideClear, 0.90F);
        drawRibbon(consumer, viewMatrix, start.m_82546_(progressEdge), end.m_82546_(progressEdge), sideClear, 1.0F);
        drawRibbon(consumer, viewMatrix, start.m_82549_(progressEdge), end.m_82549_(progressEdge), sideClear, 1.0F);

        // Offsetting along forward instead of side turns the same ribbon into caps across the lane
        // at both ends.
        Vec3 endClear = forward.m_82490_(0.025D);
        drawRibbon(consumer, viewMatrix, start.m_82546_(edge), start.m_82549_(edge), endClear, 0.90F);
        drawRibbon(consumer, viewMatrix, end.m_82546_(edge), end.m_82549_(edge), endClear, 0.90F);
        return true;
    }

    /**
     * Each wedge is drawn as a faint base, a growing fill, an outer rim and, once charging starts,
     * a rim at the fill edge.
     */
    private static void drawCircle(
            VertexConsumer consumer, org.joml.Matrix4f matrix, Vec3 center, double radius,
            float progress, int color) {
        // The square root makes the filled area grow linearly: progress 0.25 on radius 4 gives a
        // fill radius of 2, a quarter of the area.
        double progressRadius = radius * Math.sqrt(progress);
        for (int i = 0; i < CIRCLE_SEGMENTS; ++i) {
            double startAngle = Math.PI * 2.0D * i / CIRCLE_SEGMENTS;
            double endAngle = Math.PI * 2.0D * (i + 1) / CIRCLE_SEGMENTS;
            Vec3 firstPoint = new Vec3(Math.cos(startAngle), 0.0D, Math.sin(startAngle));
            Vec3 secondPoint = new Vec3(Math.cos(endAngle), 0.0D, Math.sin(endAngle));
            drawSector(consumer, matrix, center, firstPoint, secondPoint, radius, 0.12F, color);
            if (progress > 0.0F) {
                drawSector(consumer, matrix, center, firstPoint, secondPoint,
                        progressRadius, 0.25F + progress * 0.25F, color);
            }
            // The outer rim is 0.045 thick, lying inside the radius.
            drawRing(consumer, matrix, center, firstPoint, secondPoint,
                    radius - 0.045D, radius, 0.85F, color);
            if (progress > 0.0F) {
                // max keeps the inner radius non-negative when the fill is tiny, such as a
                // progressRadius of 0.01.
                drawRing(consumer, matrix, center, firstPoint, secondPoint,
                        Math.max(0.0D, progressRadius - 0.025D), progressRadius, 1.0F, color);
            }
        }
    }

    private static void drawSector(
            VertexConsumer consumer, org.joml.Matrix4f matrix, Vec3 center,
            Vec3 firstPoint, Vec3 secondPoint, double radius, float alpha, int color) {
        // Emits four vertices like every other shape, with the centre repeated so the fourth
        // corner coincides with the first and the shape is a wedge.
        vertex(consumer, matrix, center, alpha, color);
        vertex(consumer, matrix, center.m_82549_(firstPoint.m_82490_(radius)), alpha, color);
        vertex(consumer, matrix, center.m_82549_(secondPoint.m_82490_(radius)), alpha, color);
        vertex(consumer, matrix, center, alpha, color);
    }

    private static void drawRing(
            VertexConsumer consumer, org.joml.Matrix4f matrix, Vec3 center,
            Vec3 firstPoint, Vec3 secondPoint, double inner, double outer, float alpha, int color) {
        // Corners run inner, outer, outer, inner, so the four points trace the ring segment's
        // outline in order.
        vertex(consumer, matrix, center.m_82549_(firstPoint.m_82490_(inner)), alpha, color);
        vertex(consumer, matrix, center.m_82549_(firstPoint.m_82490_(outer)), alpha, color);
        vertex(consumer, matrix, center.m_82549_(secondPoint.m_82490_(outer)), alpha, color);
        vertex(consumer, matrix, center.m_82549_(secondPoint.m_82490_(inner)), alpha, color);
    }

    /**
     * Builds a rectangle from start to end, widened by ±edgeOffset; a perpendicular offset gives a
     * lane strip and a parallel one gives an end cap.
     */
    private static void drawRibbon(
            VertexConsumer consumer, org.joml.Matrix4f matrix, Vec3 start, Vec3 end,
            Vec3 edgeOffset, float alpha) {
        vertex(consumer, matrix, start.m_82546_(edgeOffset), alpha);
        vertex(consumer, matrix, end.m_82546_(edgeOffset), alpha);
        vertex(consumer, matrix, end.m_82549_(edgeOffset), alpha);
        vertex(consumer, matrix, start.m_82549_(edgeOffset), alpha);
    }

    /**
     * Ribbons always use the normal color, so lanes are never red.
     */
    private static void vertex(
            VertexConsumer consumer, org.joml.Matrix4f matrix, Vec3 point, float alpha) {
        vertex(consumer, matrix, point, alpha, NORMAL_WARNING_COLOR);
    }

    private static void vertex(
            VertexConsumer consumer, org.joml.Matrix4f matrix, Vec3 point, float alpha, int color) {
        // The position is transformed by the matrix, and each 0–255 channel is scaled to 0–1
        // before the vertex is finished.
        consumer.m_252986_(matrix, (float) point.f_82479_, (float) point.f_82480_, (float) point.f_82481_)
                .m_85950_(
                        ((color >> 16) & 0xFF) / 255.0F,
                        ((color >> 8) & 0xFF) / 255.0F,
                        (color & 0xFF) / 255.0F,
                        alpha)
                .m_5752_();
    }
}
