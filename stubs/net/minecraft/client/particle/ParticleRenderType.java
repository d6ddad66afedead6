// Stand-in for the game's ParticleRenderType: a marker grouping particles drawn the same way (no GL state here).
package net.minecraft.client.particle;

public interface ParticleRenderType {
    ParticleRenderType f_107431_ = new ParticleRenderType() {
    };
}
