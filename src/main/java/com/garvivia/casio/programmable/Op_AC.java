/*
 * All-clear key: it does a deep clear of the whole calculator, then redraws the X row and replaces
 * the message line with Calculator.Null_Text, so nothing from before the clear stays on screen.
 */
package com.garvivia.casio.programmable;

import java.util.logging.Logger;

final class Op_AC extends Programmable_Operation {
    private static final Logger logger = Logger.getLogger(Op_AC.class.getName());
    private static final String TAG = Op_AC.class.getName();

    private final static short[] Display_Text = new short[]{
            0xEF,
        0x30, 0x32,                 // AC
            0xEF,
        };

    Op_AC(Calculator owner) {
        super(owner);
    }

    @Override
    public short[] Display(short token) {
        return Display_Text;
    }

    @Override
    public void Clear(boolean deep) {
    }

    @Override
    public void Execute(short token) throws Error {
        // The clear comes first so that Display_L shows the cleared X value.
        Owner.Clear(true);
        Owner.Display_L();
        Owner.Display_Message(Calculator.Null_Text);
        µReset();
    }
}
