/*
 * Draws an arc-ball entity as one textured quad, using either an idle sprite sheet or a burst
 * sheet depending on hasBurst. The render method scales the pose and works out a UV window for the
 * current animation frame. It then sends four corners through vertex. m_5478_ picks the texture
 * with the same hasBurst test, so the UV layout always matches the bound sheet.
 */
package net.evvavo.nightfall_invade.entity.misc.lightning.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.evvavo.nightfall_invade.client.shader.LightningRenderTypes;
import net.evvavo.nightfall_invade.entity.misc.lightning.ArcBallEntity;

import org.joml.Matrix4f;

public class ArcBallRenderer extends EntityRenderer<ArcBallEntity> {
    private static final ResourceLocation BALL = ResourceLocation.fromNamespaceAndPath(
            "nightfall_invade", "textures/particle/arc_ball.png");
    private static final ResourceLocation BURST = ResourceLocation.fromNamespaceAndPath(
            "nightfall_invade", "textures/particle/arc_ball_burst.png");

    public ArcBallRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void m_7392_(ArcBallEntity arcBall, float yaw, float partialTick, PoseStack poseStack,
                        MultiBufferSource buffer, int packedLight) {
        poseStack.m_85836_();
        poseStack.m_252781_(f_114476_.m_253208_());

        // Quad corners run from -0.5 to 0.5, so this scale makes the ball 1.4 units wide while
        // idle and 4 wide once burst.
        float size = arcBall.hasBurst() ? 4f : 1.4f;
        poseStack.m_85841_(size, size, size);

        float minU = 0f;
        float maxU = 1f;
        float minV = 0f;
        float maxV = 1f;
        if (arcBall.hasBurst()) {
            // Burst sheet: vertical strip of 64px rows, advancing one row every 2 ticks
            int row = Mth.m_14045_((int) (arcBall.burstAge(partialTick) / 2f), 0, 6);
            // Example: burstAge 5.3 gives row 2, so V spans 128/449 to 192/449. The clamp keeps
            // any later age on row 6, which ends at 448/449.
            minV = row * 64f / 449f;
            maxV = (row + 1) * 64f / 449f;
        } else {
            // Idle sheet: 48 horizontal frames, two per tick
            int animFrame = Math.floorMod((int) ((arcBall.f_19797_ + partialTick) * 2f), 48);
            minU = animFrame / 48f;
            maxU = (animFrame + 1) / 48f;
        }

        VertexConsumer consumer = LightningRenderTypes.entity(m_5478_(arcBall));
        Matrix4f pose = poseStack.m_85850_().m_252922_();
        // Corners go bottom-left, bottom-right, top-right, top-left. The bottom corners take maxV,
        // so the sheet appears upright.
        vertex(consumer, pose, -0.5f, -0.5f, minU, maxV);
        vertex(consumer, pose, 0.5f, -0.5f, maxU, maxV);
        vertex(consumer, pose, 0.5f, 0.5f, maxU, minV);
        vertex(consumer, pose, -0.5f, 0.5f, minU, minV);

        poseStack.m_85849_();
    }

    private static void vertex(VertexConsumer consumer, Matrix4f pose, float x, float y,
                               float u, float v) {
        // Each corner is opaque white with a normal along +z, and it uses a fixed packed light
        // value instead of the packedLight argument.
        consumer.m_252986_(pose, x, y, 0f).m_6122_(255, 255, 255, 255)
                .m_7421_(u, v).m_86008_(OverlayTexture.f_118083_).m_85969_(15728880)
                .m_5601_(0f, 0f, 1f).m_5752_();
    }

    @Override
    public ResourceLocation m_5478_(ArcBallEntity arcBall) {
        // This must test hasBurst exactly as render does, because the UV window computed there
        // assumes the sheet chosen here.
        return arcBall.hasBurst() ? BURST : BALL;
    }
}
