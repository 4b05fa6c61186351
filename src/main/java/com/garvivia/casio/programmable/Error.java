package com.garvivia.casio.programmable;

/**
 * Error of the programmable calculator, with the text shown on the display. Op_Error, M_Error,
 * P_Error and Go_Error show their own text.
 */
public class Error extends com.garvivia.casio.calculator.Error {
    private static final long serialVersionUID = 1L;

    /** The display codes shown for an error: "Error". */
    private static final short[] Error = {127, 127, 127, 127, 127, 127, 127, 127, 52, 161, 161, 158, 161, 127, 127, 127};

    /** The display codes shown for a Java exception: "Java Error". */
    private static final short[] Java_Error = {127, 127, 127, 57, 144, 165, 144, 127, 52, 161, 161, 158, 161, 127, 127, 127};

    public Error() {
        super();
    }

    public Error(final String Message) {
        super(Message);
    }

    public Error(final String Message, final Throwable Cause) {
        super(Message, Cause);
    }

    /**
     * @return A copy of the 16 display codes of this error.
     */
    public short[] Get_Error() {
        return Error.clone();
    }

    /**
     * @return A copy of the 16 display codes shown for an exception that is no {@link Error}.
     */
    public static short[] Get_Java_Error() {
        return Java_Error.clone();
    }
}
