package com.garvivia.casio;

/**
 * Checks that hold only with assertions enabled (java -ea), like assert.
 */
public final class Asserted {
    private Asserted() {
    }

    public static void equal(final long value, final long expected, final String name) {
        assert value == expected : name + " is " + value + ", not " + expected;
    }

    public static void notNull(final Object value, final String name) {
        assert value != null : name + " must not be null";
    }

    public static void isFalse(final boolean condition) {
        assert !condition;
    }
}
