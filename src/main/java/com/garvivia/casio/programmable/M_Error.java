package com.garvivia.casio.programmable;

import java.util.logging.Logger;

/** An {@link Error} with its own display text. */
public class M_Error extends Error {
    private static final long serialVersionUID = 1L;
    private static final String TAG = M_Error.class.getName();
    private static final Logger Logger = java.util.logging.Logger.getLogger(TAG);
    /** The display codes shown for this error. */

    private static final short[] Error = {127, 127, 127, 127, 127, 127, 60, 127, 52, 161, 161, 158, 161, 127, 127, 127};

    /** Creates an {@link M_Error} without message. */
    public M_Error() {
    }

    /**
     * Creates an {@link M_Error} with a message.
     *
     * @param reason The error message.
     */

    public M_Error(final String reason) {
        super(reason);
    }

    /**
     * Retrieve the display text of this error.
     *
     * @return A copy of the {@link #Error} display codes.
     */
    @Override
    public short[] Get_Error() {
        // A copy is returned so callers cannot change the shared display codes of every M_Error.
        return Error.clone();
    }
}
