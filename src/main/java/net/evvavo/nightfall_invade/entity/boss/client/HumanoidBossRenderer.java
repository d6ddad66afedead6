/*
 * Each instance fixes one texture location when it is built and returns it for every entity it
 * draws, so all mobs of one type share a single skin. The model is a HumanoidModel baked from
 * layer f_171162_, with 0.5F as the last constructor argument.
 */
package net.evvavo.nightfall_invade.entity.boss.client;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

/**
 * Renders a boss with a humanoid model and its texture textures/entity/&lt;name&gt;.png (Arterius,
 * the Scarlet Hunter and the Fallen Knight).
 */
@OnlyIn(Dist.CLIENT)
public class HumanoidBossRenderer<T extends Mob> extends HumanoidMobRenderer<T, HumanoidModel<T>> {

    private final ResourceLocation texture;

    public HumanoidBossRenderer(EntityRendererProvider.Context context, String name) {
        super(context,new HumanoidModel<>(context.m_174023_(ModelLayers.f_171162_)),0.5F);
        // For example, "scarlet_hunter" becomes
        // nightfall_invade:textures/entity/scarlet_hunter.png.
        this.texture = ResourceLocation.fromNamespaceAndPath("nightfall_invade","textures/entity/" + name + ".png");
    }

    @Override
    public @NotNull ResourceLocation m_5478_(@NotNull T entity) {
        return this.texture;
    }
}
