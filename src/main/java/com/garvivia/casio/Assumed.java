/*
 * Throws IllegalStateException for broken assumptions on internal state; unlike Asserted, these
 * checks run whether or not assertions are enabled.
 */
package com.garvivia.casio;

/**
 * Assumptions on internal state: each throws IllegalStateException when broken.
 */
public final class Assumed {
    /**
     * Only static checks; no instances.
     */
    private Assumed() {
    }

    public static void notNull(final Object value, final String name) {
        if (value == null) {
            throw new IllegalStateException(name + " must not be null");
        }
    }

    public static void isTrue(final boolean condition, final String message) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }
}
