// Stand-in for the game's framebuffer: binding does nothing.
package com.mojang.blaze3d.pipeline;

public class RenderTarget {
    public void m_83947_(boolean setViewport) {
    }
}
