/*
 * Thin wrappers over ThreadLocalRandom, so callers on different threads share no generator. min
 * must be below max, else IllegalArgumentException; createInt(1, 4) yields 1, 2 or 3.
 */
package com.garvevio.clean.utils;

import java.util.concurrent.ThreadLocalRandom;

/** Random numbers from min (inclusive) to max (exclusive). */
public class RandomUtil {
    public static int createInt(int min, int max) {
        return ThreadLocalRandom.current().nextInt(min, max);
    }

    public static long createLong(long min, long max) {
        return ThreadLocalRandom.current().nextLong(min, max);
    }
}
