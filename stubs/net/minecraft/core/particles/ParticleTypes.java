// Stand-in for the game's ParticleTypes: the vanilla particle types the mod spawns.
package net.minecraft.core.particles;

public final class ParticleTypes {
    /** enchant */
    public static final SimpleParticleType f_123809_ = new SimpleParticleType(false);
    /** explosion */
    public static final SimpleParticleType f_123813_ = new SimpleParticleType(true);

    private ParticleTypes() {
    }
}
