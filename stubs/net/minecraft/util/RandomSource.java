// Stand-in for Minecraft 1.20.1's RandomSource: only what the Fire Alarm mod uses.
package net.minecraft.util;

import java.util.Random;

/**
 * create() wraps java.util.Random here; the game's create() returns its own LegacyRandomSource
 * instead.
 */
public interface RandomSource {
    double m_188500_();

    int m_188503_(int bound);

    static RandomSource create() {
        return new JavaRandomSource(new Random());
    }

    final class JavaRandomSource implements RandomSource {
        private final Random random;

        JavaRandomSource(Random random) {
            this.random = random;
        }

        @Override
        public double m_188500_() {
            return random.nextDouble();
        }

        @Override
        public int m_188503_(int bound) {
            return random.nextInt(bound);
        }
    }
}
