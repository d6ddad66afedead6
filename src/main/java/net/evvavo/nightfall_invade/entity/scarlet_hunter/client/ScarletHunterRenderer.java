package net.evvavo.nightfall_invade.entity.scarlet_hunter.client;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.evvavo.nightfall_invade.entity.scarlet_hunter.ScarletHunter;

import org.jetbrains.annotations.NotNull;

/**
 * Renders the Scarlet Hunter with a humanoid model.
 */
@OnlyIn(Dist.CLIENT)
public class ScarletHunterRenderer extends HumanoidMobRenderer<ScarletHunter, HumanoidModel<ScarletHunter>> {

    public ScarletHunterRenderer(EntityRendererProvider.Context context) {
        super(context,new HumanoidModel<>(context.m_174023_(ModelLayers.f_171162_)),0.5F);
    }

    @Override
    public @NotNull ResourceLocation m_5478_(@NotNull ScarletHunter entity) {
        return ResourceLocation.fromNamespaceAndPath("nightfall_invade","textures/entity/scarlet_hunter.png");
    }
}
