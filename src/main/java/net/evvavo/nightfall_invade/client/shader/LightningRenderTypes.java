/*
 * Exposes the particle render type and the entity vertex buffers of the shared
 * LightningShaderEffect instance through two static entry points.
 */
package net.evvavo.nightfall_invade.client.shader;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.resources.ResourceLocation;

public class LightningRenderTypes {

    public static final ParticleRenderType PARTICLE =
            LightningShaderEffect.INSTANCE.particleRenderType();

    public static VertexConsumer entity(ResourceLocation texture) {
        return LightningShaderEffect.INSTANCE.entityBuffer(texture);
    }
}
