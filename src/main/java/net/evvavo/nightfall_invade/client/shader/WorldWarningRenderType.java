/*
 * Draws a batch of warning quads with the world's camera matrices, from outside the level pass.
 * captureWorldMatrices copies the model-view and projection at the AFTER_PARTICLES stage and marks
 * them ready, and beginFrame clears that flag at each render tick start. viewMatrix hands out the
 * view only after the current frame has captured it. draw uploads the stored projection to the
 * warning shader, flushes the WARNING batch, then restores the GL framebuffer bindings and
 * viewport.
 */
package net.evvavo.nightfall_invade.client.shader;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;
import org.lwjgl.opengl.GL11C;
import org.lwjgl.opengl.GL30C;

@Mod.EventBusSubscriber(modid = "nightfall_invade", value = Dist.CLIENT)
public class WorldWarningRenderType extends RenderType {
    private static final Matrix4f VIEW = new Matrix4f();
    private static final Matrix4f PROJECTION = new Matrix4f();
    /**
     * True only between the AFTER_PARTICLES capture and the start of the next render tick.
     */
    private static boolean ready;

    private WorldWarningRenderType() {
        super("world_warning", DefaultVertexFormat.f_85815_,
                VertexFormat.Mode.QUADS, 16384, false, true, () -> {}, () -> {});
    }

    @SubscribeEvent
    public static void beginFrame(TickEvent.RenderTickEvent event) {
        if (event.phase == TickEvent.Phase.START) ready = false;
    }

    @SubscribeEvent
    public static void captureWorldMatrices(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) return;
        // VIEW holds the model-view multiplied by the stage's pose matrix, so the pose is applied
        // to a vertex first.
        VIEW.set(RenderSystem.getModelViewMatrix())
                .mul(event.getPoseStack().m_85850_().m_252922_());
        PROJECTION.set(event.getProjectionMatrix());
        ready = true;
    }

    public static Matrix4f viewMatrix() {
        // Returns the shared VIEW object itself, so a caller that changes it alters the stored
        // matrix. Null means no capture has happened this frame.
        return ready ? VIEW : null;
    }

    public static void draw(MultiBufferSource.BufferSource buffer) {
        int drawFramebuffer = GL11C.glGetInteger(GL30C.GL_DRAW_FRAMEBUFFER_BINDING);
        int readFramebuffer = GL11C.glGetInteger(GL30C.GL_READ_FRAMEBUFFER_BINDING);
        int[] viewport = new int[4];
        GL11C.glGetIntegerv(GL11C.GL_VIEWPORT, viewport);
        try {
            // Calls m_83947_(false) on the m_91385_ target before the batch is flushed, which is
            // why the previous bindings are read first.
            Minecraft.m_91087_().m_91385_().m_83947_(false);
            LightningShaders.warning.m_173356_("WarningProjection").m_5679_(PROJECTION);
            buffer.m_109912_(WARNING);
        } finally {
            // Restore the framebuffer bindings and viewport active before drawing
            GlStateManager._glBindFramebuffer(GL30C.GL_DRAW_FRAMEBUFFER, drawFramebuffer);
            GlStateManager._glBindFramebuffer(GL30C.GL_READ_FRAMEBUFFER, readFramebuffer);
            RenderSystem.viewport(viewport[0], viewport[1], viewport[2], viewport[3]);
        }
    }

    /**
     * A QUADS batch with a buffer size of 16384. Its shader state reads LightningShaders.warning
     * through a supplier each time the state is set up.
     */
    public static final RenderType WARNING =
            m_173215_("nightfall_invade:world_warning",
                    DefaultVertexFormat.f_85815_,
                    VertexFormat.Mode.QUADS,
                    16384,
                    false,
                    true,
                    RenderType.CompositeState.m_110628_()
                            .m_173292_(new RenderStateShard.ShaderStateShard(() -> LightningShaders.warning))
                            .m_110685_(f_110139_)
                            .m_110661_(f_110110_)
                            .m_110663_(f_110113_)
                            .m_110687_(f_110115_)
                            .m_110691_(false));
}
