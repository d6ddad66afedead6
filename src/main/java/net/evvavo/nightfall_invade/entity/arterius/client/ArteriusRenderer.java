package net.evvavo.nightfall_invade.entity.arterius.client;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.evvavo.nightfall_invade.entity.arterius.Arterius;

import org.jetbrains.annotations.NotNull;

/**
 * Renders Arterius with a humanoid model.
 */
@OnlyIn(Dist.CLIENT)
public class ArteriusRenderer extends HumanoidMobRenderer<Arterius, HumanoidModel<Arterius>> {

    public ArteriusRenderer(EntityRendererProvider.Context context) {
        super(context,new HumanoidModel<>(context.m_174023_(ModelLayers.f_171162_)),0.5F);
    }

    @Override
    public @NotNull ResourceLocation m_5478_(@NotNull Arterius entity) {
        return ResourceLocation.fromNamespaceAndPath("nightfall_invade","textures/entity/arterius.png");
    }
}
