/*
 * Caller-side checks that throw IllegalArgumentException with a message naming the value, the
 * bounds or the expected number; the one-argument forms fall back to the names "value" and
 * "condition".
 */
package com.garvivia.casio;

/**
 * Preconditions of a caller: each throws IllegalArgumentException when broken.
 */
public final class Required {
    private Required() {
    }

    public static void notNull(final Object value) {
        notNull(value, "value");
    }

    public static void notNull(final Object value, final String name) {
        if (value == null) {
            throw new IllegalArgumentException(name + " must not be null");
        }
    }

    public static void isTrue(final boolean condition) {
        isTrue(condition, "condition");
    }

    public static void isTrue(final boolean condition, final String message) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    /** Inclusive at both ends. */
    public static void range(final long value, final long low, final long high) {
        // Both bounds are allowed: range(5, 1, 5) passes, range(6, 1, 5) throws with "6 not in
        // 1..5".
        if (value < low || value > high) {
            throw new IllegalArgumentException(value + " not in " + low + ".." + high);
        }
    }

    public static void equal(final long value, final long expected, final String name) {
        // equal(7, 8, "size") throws "size is 7, not 8".
        if (value != expected) {
            throw new IllegalArgumentException(name + " is " + value + ", not " + expected);
        }
    }

    public static void greaterEqual(final long value, final long low) {
        // greaterEqual(3, 4) throws "3 < 4"; a value equal to low passes.
        if (value < low) {
            throw new IllegalArgumentException(value + " < " + low);
        }
    }
}
