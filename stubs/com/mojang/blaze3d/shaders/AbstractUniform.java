// Stand-in for the game's shader uniform: values are accepted and dropped (no GL here).
package com.mojang.blaze3d.shaders;

import org.joml.Matrix4f;

public class AbstractUniform {
    public void m_5985_(float value) {
    }

    public void m_5679_(Matrix4f value) {
    }
}
