// Stand-in for the game's core shader program: uniforms that accept values and drop them.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.shaders.AbstractUniform;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.resources.ResourceLocation;

public class ShaderInstance {
    private static final AbstractUniform UNIFORM = new AbstractUniform();
    public ShaderInstance(ResourceLocation id, VertexFormat format) {
    }

    public AbstractUniform m_173356_(String name) {
        return UNIFORM;
    }
}
