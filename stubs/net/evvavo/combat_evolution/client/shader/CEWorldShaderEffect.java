// Stand-in for the behaviour engine's world shader: a shared program that particles and entity
// buffers draw through (its render type and buffer draw nothing) with per-frame uniforms.
package net.evvavo.combat_evolution.client.shader;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.renderer.EffectInstance;
import net.minecraft.resources.ResourceLocation;

public class CEWorldShaderEffect {
    private static final List<CEWorldShaderEffect> EFFECTS = new ArrayList<>();

    private final ResourceLocation id;
    private final int priority;
    private final ResourceLocation shader;
    private final String sampler;
    private final ParticleRenderType particleRenderType = new ParticleRenderType() {
    };
    private final VertexConsumer buffer = new VertexConsumer() {
    };
    private BiConsumer<EffectInstance, CEConfiguredShaderEffect.Context> uniforms = (program, context) -> {
    };

    /** sampler: the name of the program's sampler the drawn geometry lands in. */
    public CEWorldShaderEffect(ResourceLocation id, int priority, ResourceLocation shader, String sampler) {
        this.id = id;
        this.priority = priority;
        this.shader = shader;
        this.sampler = sampler;
        EFFECTS.add(this);
    }

    public CEWorldShaderEffect uniforms(BiConsumer<EffectInstance, CEConfiguredShaderEffect.Context> uniforms) {
        this.uniforms = uniforms;
        return this;
    }

    public ParticleRenderType particleRenderType() {
        return this.particleRenderType;
    }

    /** The buffer entity renderers draw into with the given texture. */
    public VertexConsumer entityBuffer(ResourceLocation texture) {
        return this.buffer;
    }

    /** Host-facing: one client frame; sets every world shader's uniforms on its program. */
    public static void renderFrame(float partialTick) {
        for (CEWorldShaderEffect effect : EFFECTS)
            effect.uniforms.accept(new EffectInstance(), new CEConfiguredShaderEffect.Context(partialTick));
    }
}
