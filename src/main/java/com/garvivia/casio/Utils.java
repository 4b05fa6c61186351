/*
 * Array comparison delegating to Arrays.equals, which also counts two nulls as equal, and an
 * integer maximum.
 */
package com.garvivia.casio;

import java.util.Arrays;

public final class Utils {
    private Utils() {
    }

    public static boolean equals(final short[] left, final short[] right) {
        return Arrays.equals(left, right);
    }

    public static boolean equals(final boolean[] left, final boolean[] right) {
        return Arrays.equals(left, right);
    }

    public static int max(final int... values) {
        // Starting at Integer.MIN_VALUE means max() with no arguments returns Integer.MIN_VALUE.
        int result = Integer.MIN_VALUE;
        for (final int value : values) {
            result = Math.max(result, value);
        }
        return result;
    }
}
