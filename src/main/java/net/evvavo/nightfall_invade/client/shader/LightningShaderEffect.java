/*
 * Defines one shared world shader effect keyed and shaded as nightfall_invade:lightning, naming
 * LightningSampler as its sampler. Its uniform callback sets fixed glow and distortion strengths
 * each time it runs.
 */
package net.evvavo.nightfall_invade.client.shader;

import net.minecraft.resources.ResourceLocation;
import net.evvavo.combat_evolution.client.shader.CEWorldShaderEffect;

public class LightningShaderEffect {
    public static final CEWorldShaderEffect INSTANCE =
            new CEWorldShaderEffect(
                    ResourceLocation.fromNamespaceAndPath("nightfall_invade", "lightning"),
                    120,
                    ResourceLocation.fromNamespaceAndPath("nightfall_invade", "lightning"),
                    "LightningSampler")
                    .uniforms((shader, context) -> {
                        shader.m_108960_("GlowStrength").m_5985_(0.85f);
                        shader.m_108960_("DistortionStrength").m_5985_(0.75f);
                    });
}
