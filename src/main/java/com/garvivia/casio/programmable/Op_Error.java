package com.garvivia.casio.programmable;

/**
 * Error raised by a calculator operation.
 */
public final class Op_Error extends Error {

    /**
     * This class carries a fixed error text for the calculator display.
     */
    private static final long serialVersionUID = 1L;

    public static final short[] Error = {0x007f, 0x007f, 0x007f, 0x007f, 0x007f, 0x003e, 0x003f, 0x007f,
            0x0034, 0x00a1, 0x00a1, 0x009e, 0x00a1, 0x007f, 0x007f, 0x007f};
    /**
     * Create a new <code>Error</code>.
     */
    public Op_Error() {
        super();
    }

    /**
     * Create a new <code>Error</code>.
     *
     * @param String Message a description of the <code>Error</code>.
     */
    public Op_Error(String Message) {
        super(Message);
    }

    /**
     * Create a new <code>Error</code>.
     *
     * @param String Message a description of the <code>Error</code>.
     * @param Throwable Cause the <code>Throwable</code> which caused the <code>Error</code>.
     */
    public Op_Error(String Message, Throwable Cause) {
        super(Message, Cause);
    }

    @Override
    public short[] Get_Error() {
        // A copy is returned so that callers cannot change the shared public array, which every
        // instance uses.
        return Error.clone();
    }
}
