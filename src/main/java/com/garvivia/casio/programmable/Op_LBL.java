package com.garvivia.casio.programmable;

import java.util.logging.Logger;

/**
 * The LBL nr operation does nothing when executed in a program.
 * GOTO looks for the matching LBL step in the program code at execution time,
 * so no function needs to pre-run the program!
 */
final class Op_LBL extends Programmable_Operation {
    private final static Logger logger = Logger.getLogger(Op_LBL.class.getName());
    private final static String TAG = Op_LBL.class.getName();

    public Op_LBL(Calculator c) {
        super(c);
    }

    @Override
    public void Clear(boolean Post_Run) {
    }

    @Override
    public short[] Display(short opcode) throws Op_Error {
        short[] Result = new short[6];
        Result[0] = 0xef;/* dot*/
        Result[1] = 0x3b;/*L*/
        Result[2] = 0x31;/*B*/
        Result[3] = 0x3b;/*L*/
        // The digit cell is the offset from LBL0 plus 0x70, e.g. LBL0+7 gives 0x77.
        Result[4] = (short) (opcode - Token.LBL0.Opcode + 0x70);/*0_9*/
        Result[5] = 0xef;/* dot*/
        return Result;
    }


    /**
     * Only resets. GOTO finds the label by scanning the steps for this opcode.
     */
    @Override
    public void Execute(short opcode) {
        µReset();
    }
}
