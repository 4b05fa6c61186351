/*
 * Checked exception for decimal arithmetic failures; the message constructor logs each message at
 * warning level before returning, while the no-argument constructor logs nothing.
 */
package com.garvivia.casio.math;

import java.util.logging.Level;
import java.util.logging.Logger;

public final class BCDError extends Exception {
    private static final String TAG = BCDError.class.getName();
    private static final Logger Logger = java.util.logging.Logger.getLogger(TAG);
    private static final long serialVersionUID = 5L;

    public BCDError() {
    }

    public BCDError(String message) {
        super(message);

        Logger.log(Level.WARNING, "LOG00061: Throw {0}", message);
    }
}
