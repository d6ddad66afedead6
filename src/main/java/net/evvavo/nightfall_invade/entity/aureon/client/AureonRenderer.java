/*
 * Draws the Aureon entity as a humanoid from vanilla model layers, with the lightning shield layer
 * and an armor layer stacked on top of the body. The shield layer is added before the armor layer,
 * and every Aureon gets the same texture.
 */
package net.evvavo.nightfall_invade.entity.aureon.client;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.evvavo.nightfall_invade.entity.aureon.Aureon;

import org.jetbrains.annotations.NotNull;

@OnlyIn(Dist.CLIENT)
public class AureonRenderer extends HumanoidMobRenderer<Aureon, HumanoidModel<Aureon>> {

    public AureonRenderer(EntityRendererProvider.Context context) {
        super(context,new HumanoidModel<>(context.m_174023_(ModelLayers.f_171162_)),0.5F);
        // PatchedAureonRenderer swaps in its own ShieldLayer keyed on this LightningShieldLayer
        // class, so the class used here is the one that lookup relies on.
        this.m_115326_(new LightningShieldLayer(this));
        this.m_115326_(new HumanoidArmorLayer<>(this,new HumanoidModel<>(context.m_174023_(ModelLayers.f_171164_)),new HumanoidModel<>(context.m_174023_(ModelLayers.f_171165_)),context.m_266367_()));
    }

    @Override
    public @NotNull ResourceLocation m_5478_(@NotNull Aureon entity) {
        // Ignores the entity argument, so no per-instance texture variation is possible here.
        return ResourceLocation.fromNamespaceAndPath("nightfall_invade","textures/entity/aureon.png");
    }
}
