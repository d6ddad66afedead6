/*
 * Draws each ritual crystal from the vanilla end crystal texture and model parts, bobbing and
 * spinning in place. While the owning Aureon is charging, it also draws a beam between owner and
 * crystal. The model parts are looked up once in the constructor. Each frame pushes and pops one
 * pose for the crystal, then a second for the beam. The owner comes from getRitualOwner, which
 * reads the synced id, so the beam appears only when that id resolves on the client.
 */
package net.evvavo.nightfall_invade.entity.aureon.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EnderDragonRenderer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;
import net.evvavo.nightfall_invade.entity.aureon.Aureon;
import net.evvavo.nightfall_invade.entity.aureon.ritual.RitualCrystal;

public class RitualCrystalRenderer extends EntityRenderer<RitualCrystal> {

    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("minecraft", "textures/entity/end_crystal/end_crystal.png");
    /**
     * Both parts come from the f_171145_ layer by name and are drawn three times per frame with
     * different scales.
     */
    private final ModelPart glass;
    private final ModelPart cube;

    public RitualCrystalRenderer(EntityRendererProvider.Context context) {
        super(context);
        ModelPart model = context.m_174023_(ModelLayers.f_171145_);
        this.glass = model.m_171324_("glass");
        this.cube = model.m_171324_("cube");
        this.f_114477_ = 0.5F;
    }

    @Override
    public void m_7392_(RitualCrystal crystal, float yaw, float partialTicks, PoseStack stack, MultiBufferSource buffer, int packedLight) {
        float time = crystal.f_19797_ + partialTicks;
        // Bobs between 0.88 and 1.12, peaking when time*0.1 reaches π/2 (time ≈ 15.7). The same
        // value sets the beam's crystal end, so the beam follows the bob.
        double float_offset = 1.0D + Math.sin(time * 0.1D) * 0.12D;
        VertexConsumer consumer = buffer.m_6299_(RenderType.m_110458_(TEXTURE));

        stack.m_85836_();
        stack.m_85837_(0.0D, float_offset, 0.0D);
        stack.m_85841_(2.0F, 2.0F, 2.0F);
        // Transforms accumulate: the outer glass is drawn after the lift, the doubling, a rotation
        // that grows by 3 per unit of time, and a fixed 60 tilt.
        stack.m_252781_(Axis.f_252436_.m_252977_(time * 3.0F));
        stack.m_252781_(Axis.f_252403_.m_252977_(60.0F));
        this.glass.m_104306_(stack, consumer, 15728880, OverlayTexture.f_118083_, 1.0F, 0.9F, 0.35F, 1.0F);
        // Scaling by 0.8 and rotating by a further time*3 in the already tilted frame makes the
        // inner glass 1.6 times base size and turn against the outer one.
        stack.m_85841_(0.8F, 0.8F, 0.8F);
        stack.m_252781_(Axis.f_252436_.m_252977_(time * 3.0F));
        this.glass.m_104306_(stack, consumer, 15728880, OverlayTexture.f_118083_, 1.0F, 0.9F, 0.35F, 1.0F);
        // A second 0.8 leaves the cube at 2 × 0.8 × 0.8 = 1.28 times base size.
        stack.m_85841_(0.8F, 0.8F, 0.8F);
        this.cube.m_104306_(stack, consumer, 15728880, OverlayTexture.f_118083_, 1.0F, 0.9F, 0.35F, 1.0F);
        stack.m_85849_();

        Aureon owner = crystal.getRitualOwner();
        if (owner != null && owner.isRitualCharging()) {
            // The beam starts at 0.6 of the owner's m_20206_ value above its interpolated position
            // and ends at the crystal's bobbing height.
            Vec3 from = owner.m_20318_(partialTicks).m_82520_(0.0D, owner.m_20206_() * 0.6D, 0.0D);
            Vec3 to = crystal.m_20318_(partialTicks).m_82520_(0.0D, float_offset, 0.0D);
            Vec3 laser = from.m_82546_(to);
            stack.m_85836_();
            // The beam is drawn relative to this translated origin, using the difference vector
            // computed above.
            stack.m_85837_(0.0D, float_offset - 2.0D, 0.0D);
            EnderDragonRenderer.m_114187_((float) laser.f_82479_, (float) laser.f_82480_, (float) laser.f_82481_, partialTicks, crystal.f_19797_, stack, buffer, 15728880);
            stack.m_85849_();
        }
        // Called after both pops, so the superclass receives the stack exactly as it was passed
        // in.
        super.m_7392_(crystal, yaw, partialTicks, stack, buffer, packedLight);
    }

    @Override
    public boolean m_5523_(RitualCrystal crystal, Frustum frustum, double x, double y, double z) {
        // Returns true whatever frustum and coordinates are passed, so this check never excludes a
        // crystal.
        return true;
    }

    @Override
    public ResourceLocation m_5478_(RitualCrystal crystal) {
        return TEXTURE;
    }
}
