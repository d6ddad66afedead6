// Stand-in for the game's RandomSource: a (seedable) random number source.
package net.minecraft.util;

import java.util.Random;

/**
 * Declares only five draws plus the ranged helper; the game's RandomSource also has nextLong,
 * setSeed and fork, among others.
 */
public interface RandomSource {
    static RandomSource m_216327_() {
        return m_216335_(new Random().nextLong());
    }

    static RandomSource m_216335_(long seed) {
        Random random = new Random(seed);
        return new RandomSource() {
            @Override
            public int m_188503_(int bound) {
                return random.nextInt(bound);
            }

            @Override
            public boolean m_188499_() {
                return random.nextBoolean();
            }

            @Override
            public float m_188501_() {
                return random.nextFloat();
            }

            @Override
            public double m_188500_() {
                return random.nextDouble();
            }

            @Override
            public double m_188583_() {
                return random.nextGaussian();
            }
        };
    }

    int m_188503_(int bound);

    boolean m_188499_();

    float m_188501_();

    double m_188500_();

    double m_188583_();

    /** A value in [min, max], both ends included. */
    default int m_216339_(int min, int max) {
        if (min > max) throw new IllegalArgumentException("max is below min");
        return min + m_188503_(max - min + 1);
    }
}
