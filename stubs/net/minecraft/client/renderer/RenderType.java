// Stand-in for the game's RenderType: a named render state; nothing is drawn with it.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.resources.ResourceLocation;

public class RenderType extends RenderStateShard {
    /** Host-facing: how many batches of this type were ended (drawn). */
    public int batches;

    public RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
            boolean affectsCrumbling, boolean sortOnUpload, Runnable setupState, Runnable clearState) {
        super(name, setupState, clearState);
    }

    public static RenderType m_173215_(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
            boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        // The composite state is dropped; in the game it supplies the shader, blending, culling
        // and depth settings for each batch.
        return new RenderType(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, () -> {}, () -> {});
    }

    // Entity render type for a texture.
    public static RenderType m_110458_(ResourceLocation texture) {
        return entity("entity:" + texture);
    }

    // Energy swirl: a texture scrolled by the two offsets.
    public static RenderType m_110436_(ResourceLocation texture, float u, float v) {
        // u and v are ignored here; the game turns them into a texture offset.
        return entity("energy_swirl:" + texture);
    }

    public static RenderType m_110504_() {
        return new RenderType("lines", DefaultVertexFormat.f_85815_, VertexFormat.Mode.LINES, 256, false, false,
                () -> {}, () -> {});
    }

    private static RenderType entity(String name) {
        return new RenderType(name, DefaultVertexFormat.f_85812_, VertexFormat.Mode.QUADS, 256, true, true,
                () -> {}, () -> {});
    }

    public static final class CompositeState {
        private CompositeState() {
        }

        public static CompositeStateBuilder m_110628_() {
            return new CompositeStateBuilder();
        }
    }

    public static final class CompositeStateBuilder {
        private CompositeStateBuilder() {
        }

        /**
         * Each setter ignores its shard, which the game's builder records.
         */
        public CompositeStateBuilder m_173292_(RenderStateShard.ShaderStateShard shader) {
            return this;
        }

        public CompositeStateBuilder m_110685_(RenderStateShard.TransparencyStateShard transparency) {
            return this;
        }

        public CompositeStateBuilder m_110661_(RenderStateShard.CullStateShard cull) {
            return this;
        }

        public CompositeStateBuilder m_110663_(RenderStateShard.DepthTestStateShard depthTest) {
            return this;
        }

        public CompositeStateBuilder m_110687_(RenderStateShard.WriteMaskStateShard writeMask) {
            return this;
        }

        public CompositeState m_110691_(boolean outline) {
            return new CompositeState();
        }
    }
}
