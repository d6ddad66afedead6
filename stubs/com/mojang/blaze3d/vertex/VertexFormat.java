// Stand-in for the game's VertexFormat: a named format and the primitive modes.
package com.mojang.blaze3d.vertex;

public class VertexFormat {
    VertexFormat(String name) {
    }

    public enum Mode {
        LINES, TRIANGLES, QUADS
    }
}
