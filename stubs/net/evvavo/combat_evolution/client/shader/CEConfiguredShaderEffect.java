// Stand-in for the behaviour engine's screen shader effects: each constructed effect is kept by
// priority; while active, a frame sets its uniforms on its post-effect program (nothing is drawn).
package net.evvavo.combat_evolution.client.shader;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.BooleanSupplier;

import net.minecraft.client.renderer.EffectInstance;
import net.minecraft.resources.ResourceLocation;

public class CEConfiguredShaderEffect {
    /** What a frame hands to the uniform setters. */
    public record Context(float partialTick) {
    }

    private static final List<CEConfiguredShaderEffect> EFFECTS = new ArrayList<>();

    private final ResourceLocation id;
    private final int priority;
    private final ResourceLocation shader;
    private final BooleanSupplier active;
    private final BiConsumer<EffectInstance, Context> uniforms;
    private final EffectInstance program = new EffectInstance();

    /** shader: the post-effect program's location; higher priority runs later (on top). */
    public CEConfiguredShaderEffect(ResourceLocation id, int priority, ResourceLocation shader, BooleanSupplier active,
                                    BiConsumer<EffectInstance, Context> uniforms) {
        this.id = id;
        this.priority = priority;
        this.shader = shader;
        this.active = active;
        this.uniforms = uniforms;
        synchronized (EFFECTS) {
            EFFECTS.add(this);
            EFFECTS.sort(Comparator.comparingInt(effect -> effect.priority));
        }
    }

    public boolean isActive() {
        return this.active.getAsBoolean();
    }

    /** Host-facing: one client frame; sets the uniforms of every active effect, returns those effects. */
    public static List<CEConfiguredShaderEffect> renderFrame(float partialTick) {
        List<CEConfiguredShaderEffect> ran = new ArrayList<>();
        for (CEConfiguredShaderEffect effect : List.copyOf(EFFECTS)) {
            if (effect.isActive()) {
                effect.uniforms.accept(effect.program, new Context(partialTick));
                ran.add(effect);
            }
        }
        return ran;
    }
}
