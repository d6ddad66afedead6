// Stand-in for the game's LivingEntityRenderer: posts RenderLivingEvent.Pre (canceled: drawn elsewhere), poses the model, draws it with its render type, then each layer in order.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.common.MinecraftForge;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T>
        implements RenderLayerParent<T, M> {
    protected M f_115290_;
    protected final List<RenderLayer<T, M>> f_115291_ = new ArrayList<>();

    public LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.f_115290_ = model;
        this.f_114477_ = shadowRadius;
    }

    public final boolean m_115326_(RenderLayer<T, M> layer) {
        return f_115291_.add(layer);
    }

    /** Host-facing (Epic Fight's patched renderers read them, as the library does by reflection): the layers in order. */
    public List<RenderLayer<T, M>> layers() {
        return f_115291_;
    }

    @Override
    public M m_7200_() {
        return f_115290_;
    }

    @Override
    public void m_7392_(T entity, float yaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer,
            int packedLight) {
        if (MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Pre<>(entity, this, partialTick, poseStack, buffer, packedLight)))
            return;
        poseStack.m_85836_();
        float ageInTicks = entity.f_19797_ + partialTick;
        float headPitch = entity.m_146909_();
        // Limb swing, its amount and head yaw are zero here; the game derives them from the
        // entity's walking and head turn.
        f_115290_.m_6973_(entity, 0F, 0F, ageInTicks, 0F, headPitch);
        RenderType type = m_7225_(entity, true, false, false);
        if (type != null)
            f_115290_.m_7695_(poseStack, buffer.m_6299_(type), packedLight, OverlayTexture.f_118083_, 1F, 1F, 1F, 1F);
        for (RenderLayer<T, M> layer : f_115291_)
            layer.m_6494_(poseStack, buffer, packedLight, entity, 0F, 0F, partialTick, ageInTicks, 0F, headPitch);
        poseStack.m_85849_();
        // Unlike the game, no RenderLivingEvent.Post is posted.
        super.m_7392_(entity, yaw, partialTick, poseStack, buffer, packedLight);
    }

    @Nullable
    protected RenderType m_7225_(T entity, boolean bodyVisible, boolean translucent, boolean glowing) {
        return bodyVisible ? RenderType.m_110458_(m_5478_(entity)) : null;
    }
}
