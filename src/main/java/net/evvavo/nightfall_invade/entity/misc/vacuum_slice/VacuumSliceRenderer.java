/*
 * Client renderer for VacuumSliceEntity built on an EmptyModel with a shadow radius of 0.0F; it
 * never rejects the entity on frustum checks and supplies no render type.
 */
package net.evvavo.nightfall_invade.entity.misc.vacuum_slice;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.evvavo.ef_awaken.entity.EmptyModel;

import org.jetbrains.annotations.NotNull;

public class VacuumSliceRenderer extends MobRenderer<VacuumSliceEntity, EmptyModel<VacuumSliceEntity>> {

    public VacuumSliceRenderer(EntityRendererProvider.Context pContext) {
        super(pContext, new EmptyModel<>(), 0.0F);
    }

    @Override
    public boolean m_5523_(@NotNull VacuumSliceEntity vacuumSliceEntity, @NotNull Frustum pCamera, double pCamX, double pCamY, double pCamZ) {
        return true;
    }

    @Nullable
    @Override
    protected RenderType m_7225_(@NotNull VacuumSliceEntity vacuumSliceEntity, boolean pBodyVisible, boolean pTranslucent, boolean pGlowing) {
        return null;
    }

    @NotNull
    @Override
    public ResourceLocation m_5478_(@NotNull VacuumSliceEntity pEntity) {
        return ResourceLocation.fromNamespaceAndPath("nightfall_invade", "textures/entity/vacuum_slice.png");
    }

}
