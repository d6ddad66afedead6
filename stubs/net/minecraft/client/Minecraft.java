// Stand-in for the game's client (Minecraft singleton): local player, level, open screen, HUD overlays, entity renderers,
// particles and screen shader effects, run frame by frame by the host.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;

import net.evvavo.combat_evolution.client.shader.CEConfiguredShaderEffect;
import net.evvavo.combat_evolution.client.shader.CEWorldShaderEffect;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

import org.joml.Matrix4f;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    private static final int FULL_BRIGHT = 15728880;

    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    public Screen f_91080_;
    public final Options f_91066_ = new Options();
    public final Font f_91062_ = new Font();
    public final ParticleEngine f_91061_ = new ParticleEngine();
    /** Host-facing: HUD overlays in draw order (the game's own layers draw nothing). */
    public final List<Map.Entry<ResourceLocation, IGuiOverlay>> guiOverlays = new ArrayList<>();
    /** Host-facing: the scaled window size screens and overlays are laid out in. */
    public int guiWidth = 427;
    public int guiHeight = 240;
    private final Camera camera = new Camera();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher(camera);
    private final RenderTarget mainRenderTarget = new RenderTarget();
    private final ForgeGui gui = new ForgeGui();
    private final Window window = new Window();
    /** Host-facing: the screen shader effects the last frame ran (uniforms set), lowest priority first. */
    public List<CEConfiguredShaderEffect> shaderEffects = List.of();
    /** Host-facing: the entities the last frame drew through their renderers. */
    public final List<Entity> drawnEntities = new ArrayList<>();
    private boolean clientSide;

    private Minecraft() {
        for (VanillaGuiOverlay overlay : VanillaGuiOverlay.values())
            guiOverlays.add(Map.entry(overlay.id(), (gui, graphics, partialTick, width, height) -> {}));
    }

    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    /** Shows the screen (laid out at the GUI size) or, with null, closes the open one. */
    public void m_91152_(@Nullable Screen screen) {
        if (f_91080_ != null && f_91080_ != screen) f_91080_.m_7861_();
        f_91080_ = screen;
        if (screen != null) screen.m_6575_(this, guiWidth, guiHeight);
    }

    public RenderTarget m_91385_() {
        return mainRenderTarget;
    }

    public EntityRenderDispatcher m_91290_() {
        return entityRenderDispatcher;
    }

    /** Host-facing: one client tick followed by one drawn frame at the given partial tick. */
    public void runFrame(float partialTick) {
        runOnSide(true, () -> {
            tick();
            render(partialTick);
        });
    }

    /**
     * Host-facing: runs work as the client (a frame, a client-bound packet) or as the server (a server-bound packet).
     * While the client works, the entities of the level it shows answer m_9236_() with the client level.
     */
    public void runOnSide(boolean client, Runnable work) {
        boolean outer = clientSide;
        view(client);
        try {
            work.run();
        } finally {
            view(outer);
        }
    }

    private void view(boolean client) {
        clientSide = client;
        Entity.clientView(client && f_91073_ != null ? f_91073_.serverLevel() : null, client ? f_91073_ : null);
    }

    private void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (f_91074_ != null) f_91074_.mirrorServerPlayer();
        if (f_91080_ != null) f_91080_.m_86600_();
        if (f_91073_ != null) f_91061_.m_107388_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    private void render(float partialTick) {
        window.makeCurrent();
        MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.START, partialTick));
        shaderEffects = List.of();
        drawnEntities.clear();
        if (f_91073_ != null && f_91074_ != null) {
            renderLevel(partialTick);
            CEWorldShaderEffect.renderFrame(partialTick);
            shaderEffects = CEConfiguredShaderEffect.renderFrame(partialTick);
        }
        GuiGraphics graphics = new GuiGraphics();
        if (f_91074_ != null && !f_91066_.f_92062_) {
            for (Map.Entry<ResourceLocation, IGuiOverlay> overlay : guiOverlays)
                overlay.getValue().render(gui, graphics, partialTick, guiWidth, guiHeight);
        }
        if (f_91080_ != null) f_91080_.m_88315_(graphics, 0, 0, partialTick);
        MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.END, partialTick));
    }

    // Entities in the frustum through their renderers, then particles, then the stage events the mod draws in.
    private void renderLevel(float partialTick) {
        camera.follow(f_91074_, partialTick);
        Vec3 cam = camera.m_90583_();
        PoseStack poseStack = new PoseStack();
        Matrix4f projection = new Matrix4f().setPerspective((float) Math.toRadians(70), (float) guiWidth / guiHeight,
                0.05F, 512F);
        Frustum frustum = new Frustum();
        MultiBufferSource.BufferSource buffers = MultiBufferSource.m_109898_(new BufferBuilder(256));
        for (Entity entity : f_91073_.m_104735_()) {
            EntityRenderer<? super Entity> renderer = entityRenderDispatcher.m_114382_(entity);
            if (!renderer.m_5523_(entity, frustum, cam.f_82479_, cam.f_82480_, cam.f_82481_))
                continue;
            Vec3 offset = entity.m_20318_(partialTick).m_82546_(cam);
            poseStack.m_85836_();
            poseStack.m_85837_(offset.f_82479_, offset.f_82480_, offset.f_82481_);
            renderer.m_7392_(entity, entity.m_146908_(), partialTick, poseStack, buffers, FULL_BRIGHT);
            poseStack.m_85849_();
            drawnEntities.add(entity);
        }
        f_91061_.render(camera, partialTick);
        for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.values())
            MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, poseStack, projection, partialTick, camera,
                    frustum));
        buffers.m_109911_();
    }
}
