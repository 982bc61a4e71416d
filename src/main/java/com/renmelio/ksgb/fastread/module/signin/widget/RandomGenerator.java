/*
 * Wraps one shared static java.util.Random to give floats in [lower, upper) or [0, range) and ints
 * in [0, range).
 */
package com.renmelio.ksgb.fastread.module.signin.widget;

import java.util.Random;

public class RandomGenerator {
    private static final Random RANDOM = new Random();

    /**
     * Argument order does not matter: (20, 15) gives a value in [15, 20).
     */
    public float getRandom(float a, float b) {
        float lower = Math.min(a, b);
        float upper = Math.max(a, b);
        float range = upper - lower;
        return lower + getRandom(range);
    }

    public float getRandom(float range) {
        return RANDOM.nextFloat() * range;
    }

    public int getRandom(int range) {
        // Random.nextInt throws when range is 0 or negative.
        return RANDOM.nextInt(range);
    }
}
