// Stand-in for Epic Fight's EpicFightRenderTypes: render-type variants for posed meshes.
package yesman.epicfight.client.renderer;

import net.minecraft.client.renderer.RenderType;

public class EpicFightRenderTypes {
    /** The triangle-mode copy of a render type; without GL state it is the same type. */
    public static RenderType makeTriangulated(RenderType renderType) {
        return renderType;
    }
}
