// Stand-in for the game's post-processing effect program: uniforms accept values and drop them.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.shaders.AbstractUniform;

public class EffectInstance {
    private static final AbstractUniform UNIFORM = new AbstractUniform();

    public AbstractUniform m_108960_(String name) {
        return UNIFORM;
    }
}
