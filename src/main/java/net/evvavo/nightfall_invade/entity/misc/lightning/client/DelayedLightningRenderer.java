/*
 * Draws a delayed lightning strike only after it has struck, as a short run of animated, fading
 * bolt quads crossing at the entity's position. render gates on hasStruck and impactAge, then
 * picks a frame and the normal or red texture set. It calls drawBolt four times with different
 * horizontal offsets. drawBolt turns each offset and the column height into one vertical quad,
 * whose corners vertex emits with the shared alpha.
 */
package net.evvavo.nightfall_invade.entity.misc.lightning.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;
import net.evvavo.nightfall_invade.client.shader.LightningRenderTypes;
import net.evvavo.nightfall_invade.entity.misc.lightning.DelayedLightningEntity;

import org.joml.Matrix4f;

public class DelayedLightningRenderer extends EntityRenderer<DelayedLightningEntity> {
    private static final ResourceLocation[] TEXTURES = new ResourceLocation[6];
    private static final ResourceLocation[] RED_TEXTURES = new ResourceLocation[6];

    static {
        // Fills both six-entry arrays with sheets numbered 1 to 6, so a frame index from 0 to 5 is
        // valid for either set.
        for (int i = 0; i < TEXTURES.length; ++i) {
            TEXTURES[i] = ResourceLocation.fromNamespaceAndPath("nightfall_invade",
                    "textures/particle/lighting_bolt/lighting_bolt_a" + (i + 1) + ".png");
            RED_TEXTURES[i] = ResourceLocation.fromNamespaceAndPath("nightfall_invade",
                    "textures/entity/lightning_spear/aerial_spear_" + (i + 1) + ".png");
        }
    }

    public DelayedLightningRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void m_7392_(DelayedLightningEntity lightning, float yaw, float partialTick,
                        PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        if (!lightning.hasStruck()) {
            return;
        }

        float age = lightning.impactAge(partialTick);
        // Returning here once the visual lifetime has passed also keeps the alpha below above
        // zero.
        if (age >= DelayedLightningEntity.VISUAL_TICKS) {
            return;
        }

        // Each frame lasts two ticks and the index is capped at the last one. Age 7.6 gives frame
        // 3, and any age from 10 on stays on frame 5.
        int frame = Math.min(TEXTURES.length - 1, (int) age / 2);
        ResourceLocation[] textures = lightning.isRed() ? RED_TEXTURES : TEXTURES;
        VertexConsumer consumer = LightningRenderTypes.entity(textures[frame]);
        // Fades out over the last 4 ticks and narrows slightly as it ages
        float alpha = Math.min(1f, (DelayedLightningEntity.VISUAL_TICKS - age) / 4f);
        // The radius shrinks linearly to 75% by the end of the visual, so halfway through it is
        // 0.875 of getRadius.
        double radius = lightning.getRadius() * (1d - age / DelayedLightningEntity.VISUAL_TICKS * 0.25d);
        Matrix4f pose = poseStack.m_85850_().m_252922_();
        float height = lightning.getColumnHeight();
        // Two bolts lie along x and z with half-width radius. The two diagonals use 0.4r on both
        // axes, about 0.57r, so the four quads fan around the vertical axis.
        drawBolt(consumer, pose, new Vec3(radius, 0d, 0d), height, alpha);
        drawBolt(consumer, pose, new Vec3(0d, 0d, radius), height, alpha);
        drawBolt(consumer, pose, new Vec3(radius * 0.4d, 0d, radius * 0.4d), height, alpha);
        drawBolt(consumer, pose, new Vec3(-radius * 0.4d, 0d, radius * 0.4d), height, alpha);
    }

    private static void drawBolt(VertexConsumer consumer, Matrix4f pose, Vec3 offset,
                                 float height, float alpha) {
        Vec3 top = new Vec3(0d, height, 0d);
        // The quad runs from -offset to +offset at the base and rises to the same pair at height.
        // u runs across the width, and v is 1 at the base and 0 at the top.
        vertex(consumer, pose, offset.m_82490_(-1d), 0f, 1f, alpha);
        vertex(consumer, pose, offset, 1f, 1f, alpha);
        vertex(consumer, pose, top.m_82549_(offset), 1f, 0f, alpha);
        vertex(consumer, pose, top.m_82546_(offset), 0f, 0f, alpha);
    }

    private static void vertex(VertexConsumer consumer, Matrix4f pose, Vec3 pos,
                               float u, float v, float alpha) {
        // The colour is white with the faded alpha, using a fixed packed light value and an upward
        // normal.
        consumer.m_252986_(pose, (float) pos.f_82479_, (float) pos.f_82480_, (float) pos.f_82481_)
                .m_85950_(1f, 1f, 1f, alpha).m_7421_(u, v).m_86008_(OverlayTexture.f_118083_)
                .m_85969_(15728880).m_5601_(0f, 1f, 0f).m_5752_();
    }

    @Override
    public ResourceLocation m_5478_(DelayedLightningEntity lightning) {
        // Picks the frame from impactAge at partial tick 0 with the same two-ticks-per-frame rule.
        // render computes its own frame and does not call this method.
        ResourceLocation[] textures = lightning.isRed() ? RED_TEXTURES : TEXTURES;
        return textures[Math.min(textures.length - 1,
                (int) lightning.impactAge(0f) / 2)];
    }
}
