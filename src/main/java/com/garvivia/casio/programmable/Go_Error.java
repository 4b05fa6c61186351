package com.garvivia.casio.programmable;

/** A jump or call to a missing target, with its own display text. */
public class Go_Error extends Error {
    private static final long serialVersionUID = 1L;

    /** The display codes shown for this error: "GO Error". */
    private static final short[] Error = {127, 127, 127, 127, 127, 54, 62, 127, 52, 161, 161, 158, 161, 127, 127, 127};

    public Go_Error(final String Message) {
        super(Message);
    }

    @Override
    public short[] Get_Error() {
        return Error.clone();
    }
}
