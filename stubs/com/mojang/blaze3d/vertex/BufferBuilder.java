// Stand-in for the game's BufferBuilder: accepts vertices and keeps none.
package com.mojang.blaze3d.vertex;

public class BufferBuilder implements VertexConsumer {
    public BufferBuilder(int capacity) {
    }
}
