// Stand-in for the game's RenderSystem: keeps the model-view matrix, GL calls do nothing.
package com.mojang.blaze3d.systems;

import org.joml.Matrix4f;

public class RenderSystem {
    private static final Matrix4f MODEL_VIEW = new Matrix4f();

    public static Matrix4f getModelViewMatrix() {
        return MODEL_VIEW;
    }

    public static void viewport(int x, int y, int width, int height) {
    }
}
