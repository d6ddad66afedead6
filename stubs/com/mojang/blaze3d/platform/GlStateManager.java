// Stand-in for the game's GL state wrapper: every call does nothing (no GL context here).
package com.mojang.blaze3d.platform;

public class GlStateManager {
    public static void _glBindFramebuffer(int target, int framebuffer) {
    }
}
