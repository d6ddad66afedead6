package net.evvavo.nightfall_invade.entity.fallen_knight.client;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.evvavo.nightfall_invade.entity.fallen_knight.FallenKnight;

import org.jetbrains.annotations.NotNull;

/**
 * Renders the Fallen Knight with a humanoid model.
 */
@OnlyIn(Dist.CLIENT)
public class FallenKnightRenderer extends HumanoidMobRenderer<FallenKnight, HumanoidModel<FallenKnight>> {

    public FallenKnightRenderer(EntityRendererProvider.Context context) {
        super(context,new HumanoidModel<>(context.m_174023_(ModelLayers.f_171162_)),0.5F);
    }

    @Override
    public @NotNull ResourceLocation m_5478_(@NotNull FallenKnight entity) {
        return ResourceLocation.fromNamespaceAndPath("nightfall_invade","textures/entity/fallen_knight.png");
    }
}
