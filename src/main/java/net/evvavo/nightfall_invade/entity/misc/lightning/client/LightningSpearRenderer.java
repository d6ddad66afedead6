/*
 * Draws a lightning spear held at its caster's hand or flying after release, as two crossed
 * textured quads along its direction. It can also draw a wireframe of the spear's collider. render
 * derives a direction and a perpendicular side/top basis, then shifts the pose from the entity to
 * the hand. It builds the quads through drawTexturedBody, texturedQuad and texturedVertex, while
 * drawBox traces LightningSpearCollider corners as lines. m_5523_ and the early return in render
 * share one rule: a spear that is neither released nor delayed is shown only while it has a
 * caster. Textures animate from the tick count, using either the body set or the aerial set.
 */
package net.evvavo.nightfall_invade.entity.misc.lightning.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;
import net.evvavo.nightfall_invade.client.shader.LightningRenderTypes;
import net.evvavo.nightfall_invade.entity.misc.lightning.LightningSpearCollider;
import net.evvavo.nightfall_invade.entity.misc.lightning.LightningSpearEntity;

import org.joml.Matrix4f;

public class LightningSpearRenderer extends EntityRenderer<LightningSpearEntity> {
    /**
     * Lists twelve corner pairs. Corners 0–3 and 4–7 each close a loop, and four more edges join
     * 0–6, 1–7, 2–4 and 3–5, which is the corner order drawBox expects from the collider.
     */
    private static final int[][] EDGES = {{0, 1}, {1, 2}, {2, 3}, {3, 0}, {4, 5}, {5, 6},
            {6, 7}, {7, 4}, {0, 6}, {1, 7}, {2, 4}, {3, 5}};
    private static final ResourceLocation[] BODY_TEXTURES = {
            ResourceLocation.fromNamespaceAndPath("nightfall_invade", "textures/particle/lighting_bolt/lighting_bolt_a1.png"),
            ResourceLocation.fromNamespaceAndPath("nightfall_invade", "textures/particle/lighting_bolt/lighting_bolt_a2.png"),
            ResourceLocation.fromNamespaceAndPath("nightfall_invade", "textures/particle/lighting_bolt/lighting_bolt_a3.png"),
            ResourceLocation.fromNamespaceAndPath("nightfall_invade", "textures/particle/lighting_bolt/lighting_bolt_a4.png"),
            ResourceLocation.fromNamespaceAndPath("nightfall_invade", "textures/particle/lighting_bolt/lighting_bolt_a5.png"),
            ResourceLocation.fromNamespaceAndPath("nightfall_invade", "textures/particle/lighting_bolt/lighting_bolt_a6.png")
    };
    private static final ResourceLocation[] AERIAL_TEXTURES = {
            ResourceLocation.fromNamespaceAndPath("nightfall_invade", "textures/entity/lightning_spear/aerial_spear_1.png"),
            ResourceLocation.fromNamespaceAndPath("nightfall_invade", "textures/entity/lightning_spear/aerial_spear_2.png"),
            ResourceLocation.fromNamespaceAndPath("nightfall_invade", "textures/entity/lightning_spear/aerial_spear_3.png"),
            ResourceLocation.fromNamespaceAndPath("nightfall_invade", "textures/entity/lightning_spear/aerial_spear_4.png"),
            ResourceLocation.fromNamespaceAndPath("nightfall_invade", "textures/entity/lightning_spear/aerial_spear_5.png"),
            ResourceLocation.fromNamespaceAndPath("nightfall_invade", "textures/entity/lightning_spear/aerial_spear_6.png")
    };

    public LightningSpearRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void m_7392_(LightningSpearEntity spear, float yaw, float partialTick, PoseStack poseStack,
                        MultiBufferSource buffer, int packedLight) {
        // Uses the same condition as m_5523_, so a held spear that has lost its caster draws
        // nothing.
        if (!spear.isReleased() && !spear.isDelayed() && spear.caster() == null) {
            return;
        }

        Vec3 direction = spear.isReleased() ? spear.m_20184_().m_82541_() : spear.handDirection(partialTick);
        // A zero velocity or hand direction gives no axis for building the side and top vectors,
        // so nothing is drawn.
        if (direction.m_82556_() < 1.0E-8) {
            return;
        }
        Vec3 entityPos = spear.m_20318_(partialTick);
        Vec3 handPos = spear.isReleased() ? entityPos : spear.handPosition(partialTick);
        // A held spear grows to full size over its first 5 ticks
        float scale = spear.isReleased() ? 1f : Math.min(1f, (spear.f_19797_ + partialTick) / 5f);
        poseStack.m_85836_();
        // The pose starts at the entity's interpolated position, so translating by hand minus
        // entity moves the origin to the hand. For released spears the offset is zero.
        Vec3 offset = handPos.m_82546_(entityPos);
        poseStack.m_85837_(offset.f_82479_, offset.f_82480_, offset.f_82481_);
        Matrix4f pose = poseStack.m_85850_().m_252922_();
        double length = LightningSpearEntity.VISUAL_FRONT_LENGTH;
        // Within about 18 degrees of vertical, a cross product with the up vector would be near
        // zero, so the x axis is used as the helper instead.
        Vec3 helper = Math.abs(direction.f_82480_) > 0.95 ? new Vec3(1d, 0d, 0d) : new Vec3(0d, 1d, 0d);
        Vec3 side = direction.m_82537_(helper).m_82541_();
        // side and top are unit vectors perpendicular to direction and to each other; they give
        // the two planes of the crossed quads.
        Vec3 top = side.m_82537_(direction).m_82541_();
        VertexConsumer solid = LightningRenderTypes.entity(m_5478_(spear));

        // The body extends VISUAL_FRONT_LENGTH on either side of the origin and 0.405 on each side
        // of the axis, all multiplied by the grow-in scale.
        drawTexturedBody(solid, pose,
                direction.m_82490_(-length * scale),
                direction.m_82490_(length * scale),
                side, top, 0.40500003f * scale);

        if (f_114476_.m_114377_()) {
            // A released spear gets a box swept from its position to one tick of velocity ahead. A
            // held spear gets a box with both start and end at the hand.
            Vec3 start = spear.isReleased() ? entityPos : handPos;
            Vec3 end = spear.isReleased() ? entityPos.m_82549_(spear.m_20184_()) : start;
            LightningSpearCollider collider = new LightningSpearCollider(start, end, direction);
            // handPos is subtracted from the corners so they line up with the pose, which was
            // already translated to the hand.
            drawBox(poseStack, buffer.m_6299_(RenderType.m_110504_()), collider.corners(), handPos);
        }

        poseStack.m_85849_();
    }

    private static void drawBox(PoseStack poseStack, VertexConsumer consumer, Vec3[] corners, Vec3 origin) {
        for (int[] edge : EDGES) {
            Vec3 start = corners[edge[0]].m_82546_(origin);
            Vec3 end = corners[edge[1]].m_82546_(origin);
            // Each line uses its own direction as the normal, and both ends get the same cyan
            // colour.
            Vec3 normal = end.m_82546_(start).m_82541_();
            for (Vec3 pos : new Vec3[] {start, end}) {
                consumer.m_252986_(poseStack.m_85850_().m_252922_(), (float) pos.f_82479_,
                                (float) pos.f_82480_, (float) pos.f_82481_)
                        .m_85950_(0.1f, 0.95f, 1f, 1f)
                        .m_252939_(poseStack.m_85850_().m_252943_(),
                                (float) normal.f_82479_, (float) normal.f_82480_,
                                (float) normal.f_82481_)
                        .m_5752_();
            }
        }
    }

    private static void drawTexturedBody(VertexConsumer consumer, Matrix4f pose, Vec3 back,
                                         Vec3 front, Vec3 side, Vec3 top, float size) {
        // One quad is widened along side and one along top, so they cross along the spear axis and
        // the spear shows from any angle around it.
        texturedQuad(consumer, pose, back, front, side.m_82490_(size));
        texturedQuad(consumer, pose, back, front, top.m_82490_(size));
    }

    private static void texturedQuad(VertexConsumer consumer, Matrix4f pose, Vec3 start,
                                     Vec3 end, Vec3 side) {
        // Corners go start-side, start+side, end+side, end-side. u runs across the width, and v is
        // 1 at the back and 0 at the front.
        texturedVertex(consumer, pose, start.m_82546_(side), 0f, 1f);
        texturedVertex(consumer, pose, start.m_82549_(side), 1f, 1f);
        texturedVertex(consumer, pose, end.m_82549_(side), 1f, 0f);
        texturedVertex(consumer, pose, end.m_82546_(side), 0f, 0f);
    }

    private static void texturedVertex(VertexConsumer consumer, Matrix4f pose, Vec3 pos,
                                       float u, float v) {
        consumer.m_252986_(pose, (float) pos.f_82479_, (float) pos.f_82480_, (float) pos.f_82481_)
                .m_6122_(255, 255, 255, 255).m_7421_(u, v).m_86008_(OverlayTexture.f_118083_)
                .m_85969_(15728880).m_5601_(0f, 1f, 0f).m_5752_();
    }

    @Override
    public boolean m_5523_(LightningSpearEntity spear, Frustum frustum,
                           double cameraX, double cameraY, double cameraZ) {
        // Released or delayed spears use the normal frustum test. A held spear is drawn whenever
        // it has a caster, because its quads sit at the hand, away from the entity's own position.
        return spear.isReleased() || spear.isDelayed()
                ? super.m_5523_(spear, frustum, cameraX, cameraY, cameraZ)
                : spear.caster() != null;
    }

    @Override
    public ResourceLocation m_5478_(LightningSpearEntity spear) {
        ResourceLocation[] textures = spear.isAerial() ? AERIAL_TEXTURES : BODY_TEXTURES;
        // Integer division with no partial tick gives two ticks per frame and a 12-tick cycle.
        // Tick 5 gives frame 2, and tick 13 gives 6, which wraps to frame 0.
        int frame = Math.floorMod(spear.f_19797_ / 2, textures.length);
        return textures[frame];
    }
}
