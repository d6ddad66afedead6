/*
 * Draws the blood slash warnings of each living ScarletHunter in the client level as flat
 * translucent strips once the level has rendered. renderWarnings walks the hunters and keeps a
 * WarningRenderState per warning id in RENDER_STATES, so rotation and progress carry over between
 * frames. Quads are queued into the shared BUFFER through drawArea, drawRibbon and vertex, and the
 * batch is drawn once, after all hunters are done.
 */
package net.evvavo.nightfall_invade.entity.scarlet_hunter.client;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.evvavo.nightfall_invade.client.shader.WorldWarningRenderType;
import net.evvavo.nightfall_invade.entity.scarlet_hunter.BloodSlashWarning;
import net.evvavo.nightfall_invade.entity.scarlet_hunter.ScarletHunter;

import org.joml.Matrix4f;

@Mod.EventBusSubscriber(modid = "nightfall_invade", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class BloodSlashWarningRenderer {

    /**
     * Half the strip's width in blocks; the culling box is padded by the same amount so the
     * strip's sides count.
     */
    private static final double AREA_HALF_WIDTH = 0.30;
    private static final double BORDER_HALF_WIDTH = 0.012;

    /**
     * One buffer source reused every frame; quads from all hunters collect here before a single
     * draw call.
     */
    private static final MultiBufferSource.BufferSource BUFFER = MultiBufferSource.m_109898_(new BufferBuilder(4096));
    /**
     * Maps each hunter to its warning states, keyed by warning id. Weak keys let a hunter be
     * collected without explicit removal; removeIf below prunes the rest.
     */
    private static final Map<ScarletHunter, Map<Long, WarningRenderState>> RENDER_STATES = new WeakHashMap<>();

    private BloodSlashWarningRenderer() {
    }

    @SubscribeEvent
    public static void renderWarnings(RenderLevelStageEvent event) {
        // Only the stage after the level is drawn does any work, so this runs once per frame.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_LEVEL) return;

        Minecraft minecraft = Minecraft.m_91087_();
        // With no client level there is nothing to draw, and states from the previous world are
        // dropped.
        if (minecraft.f_91073_ == null) {
            RENDER_STATES.clear();
            return;
        }

        Vec3 camera = event.getCamera().m_90583_();
        Matrix4f matrix = WorldWarningRenderType.viewMatrix();
        if (matrix == null) return;

        // Tick count plus partial tick, e.g. tick 100 at partial 0.25 gives 100.25, so smoothing
        // and progress move between ticks.
        double renderTime = (double) minecraft.f_91073_.m_46467_() + event.getPartialTick();
        // Drops hunters that fail the first check or whose level no longer matches
        // minecraft.f_91073_.
        RENDER_STATES.keySet().removeIf(hunter -> hunter.m_213877_() || hunter.m_9236_() != minecraft.f_91073_);
        boolean hasWarnings = false;

        for (Entity entity : minecraft.f_91073_.m_104735_()) {
            if (!(entity instanceof ScarletHunter hunter) || !hunter.m_6084_()) continue;
            // A hunter with no warnings loses all its states, so later warnings start fresh.
            if (hunter.getBloodSlashWarnings().isEmpty()) {
                RENDER_STATES.remove(hunter);
                continue;
            }

            Map<Long, WarningRenderState> hunterStates = RENDER_STATES.computeIfAbsent(hunter, ignored -> new HashMap<>());
            // Ids seen this frame; retainAll below uses them to drop the states of ended warnings.
            Set<Long> activeIds = new HashSet<>();
            Vec3 hunterPosition = hunter.m_20318_(event.getPartialTick());
            for (BloodSlashWarning warning : hunter.getBloodSlashWarnings()) {
                activeIds.add(warning.id());
                // A new id starts its rotation at the warning's own angles; update then eases
                // towards the latest ones.
                WarningRenderState state = hunterStates.computeIfAbsent(warning.id(),
                        ignored -> new WarningRenderState(warning, renderTime));
                state.update(warning, renderTime);

                WarningRotation rotation = state.rotation();
                // Anchored at the interpolated hunter position plus the warning's offset, lifted
                // 0.04 on y.
                Vec3 start = hunterPosition.m_82549_(warning.offset()).m_82520_(0.0, 0.04, 0.0);
                Vec3 direction = Vec3.m_82498_(rotation.pitch(), rotation.yaw());
                Vec3 end = start.m_82549_(direction.m_82490_(warning.length()));
                // Box from start to end grown by AREA_HALF_WIDTH; warnings whose box fails the
                // event's frustum test are not drawn.
                AABB bounds = new AABB(start, end).m_82400_(AREA_HALF_WIDTH);
                if (!event.getFrustum().m_113029_(bounds)) continue;

                double yawRadians = Math.toRadians(rotation.yaw());
                // Built from yaw alone, so the strip's width stays horizontal even when the slash
                // is pitched.
                Vec3 sideDirection = new Vec3(Math.cos(yawRadians), 0.0, Math.sin(yawRadians));
                // Positions go in relative to the camera, to match the view matrix.
                drawArea(BUFFER.m_6299_(WorldWarningRenderType.WARNING), matrix,
                        start.m_82546_(camera), end.m_82546_(camera),
                        direction, sideDirection, state.progress());
                hasWarnings = true;
            }
            hunterStates.keySet().retainAll(activeIds);
        }

        // No draw call when nothing was queued this frame.
        if (hasWarnings) WorldWarningRenderType.draw(BUFFER);
    }

    /**
     * Builds one warning from eight ribbons: a faint full-width base, a fill whose width scales
     * with progress, outlines on all four sides, and two bright lines at the fill's edges.
     * Example: progress 0.5 gives a fill half width of 0.15 at alpha 0.40, with border alpha 0.80.
     */
    private static void drawArea(
            VertexConsumer vertices,
            Matrix4f matrix,
            Vec3 start,
            Vec3 end,
            Vec3 direction,
            Vec3 side,
            float progress
    ) {
        Vec3 halfWidth = side.m_82490_(AREA_HALF_WIDTH);
        Vec3 fillHalfWidth = halfWidth.m_82490_(progress);

        drawRibbon(vertices, matrix, start, end, halfWidth, 0.8F, 0.0F, 0.0F, 0.14F);
        // At zero progress the fill has no width, so its quad is skipped.
        if (progress > 0.0F) {
            drawRibbon(vertices, matrix, start, end, fillHalfWidth, 1.0F, 0.025F, 0.025F,
                    0.30F + progress * 0.20F);
        }

        Vec3 borderWidth = side.m_82490_(BORDER_HALF_WIDTH);
        float borderAlpha = 0.65F + progress * 0.30F;
        drawRibbon(vertices, matrix, start.m_82546_(halfWidth), end.m_82546_(halfWidth), borderWidth,
                1.0F, 0.08F, 0.08F, borderAlpha);
        drawRibbon(vertices, matrix, start.m_82549_(halfWidth), end.m_82549_(halfWidth), borderWidth,
                1.0F, 0.08F, 0.08F, borderAlpha);

        // End caps take the slash direction as their width, so they run across the strip, not
        // along it.
        Vec3 capWidth = direction.m_82490_(BORDER_HALF_WIDTH);
        drawRibbon(vertices, matrix, start.m_82546_(halfWidth), start.m_82549_(halfWidth), capWidth,
                1.0F, 0.08F, 0.08F, borderAlpha);
        drawRibbon(vertices, matrix, end.m_82546_(halfWidth), end.m_82549_(halfWidth), capWidth,
                1.0F, 0.08F, 0.08F, borderAlpha);

        drawRibbon(vertices, matrix, start.m_82546_(fillHalfWidth), end.m_82546_(fillHalfWidth), borderWidth,
                1.0F, 0.25F, 0.18F, 1.0F);
        drawRibbon(vertices, matrix, start.m_82549_(fillHalfWidth), end.m_82549_(fillHalfWidth), borderWidth,
                1.0F, 0.25F, 0.18F, 1.0F);
    }

    /**
     * Emits one quad with corners start−h, end−h, end+h, start+h, walking round the rectangle so
     * the vertices do not cross.
     */
    private static void drawRibbon(
            VertexConsumer vertices,
            Matrix4f matrix,
            Vec3 start,
            Vec3 end,
            Vec3 halfWidth,
            float red,
            float green,
            float blue,
            float alpha
    ) {
        vertex(vertices, matrix, start.m_82546_(halfWidth), red, green, blue, alpha);
        vertex(vertices, matrix, end.m_82546_(halfWidth), red, green, blue, alpha);
        vertex(vertices, matrix, end.m_82549_(halfWidth), red, green, blue, alpha);
        vertex(vertices, matrix, start.m_82549_(halfWidth), red, green, blue, alpha);
    }

    private static void vertex(
            VertexConsumer vertices,
            Matrix4f matrix,
            Vec3 position,
            float red,
            float green,
            float blue,
            float alpha
    ) {
        vertices.m_252986_(matrix, (float) position.f_82479_, (float) position.f_82480_, (float) position.f_82481_)
                .m_85950_(red, green, blue, alpha)
                .m_5752_();
    }
}
