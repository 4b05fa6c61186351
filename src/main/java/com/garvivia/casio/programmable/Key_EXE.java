/*
 * Handles the EXE key by looking at the execution mode first. A halted or paused program is
 * resumed. In other modes the press goes to Key_Simple_2nd, which is built with the EXE, SEXE,
 * FEXE and EXE opcodes plus a display code.
 */
package com.garvivia.casio.programmable;

import com.garvivia.casio.calculator.Error;

import java.util.logging.Logger;

final class Key_EXE extends Key_Simple_2nd
    {
    // common objects

    private static final String TAG = Key_EXE.class.getName();
    private static final Logger logger = Logger.getLogger(TAG);

    // constructor

    Key_EXE(final Calculator owner)
        {
        super(owner,
                Token.EXE.Opcode,
                Token.SEXE.Opcode,
                Token.FEXE.Opcode,
                Token.EXE.Opcode,
                (short) 127);
        }

    // implementation

    @Override public void Execute(final short key) throws Error
        {
        switch (this.Owner.Execution_Mode())
            {
            // Resuming only switches the mode to Running; nothing is stored or executed for this
            // press.
            case Halt:
            case Pause:
                logger.fine("> HLT or PAUSE, switch to running");
                this.Owner.Execution_Mode(Calculator.Execution_Type.Running);
                break;

            case Write:
                logger.fine("> Write, execute unless alpha");
                // In Write mode with Alpha active the press is dropped, so EXE is not recorded.
                // Caps_Alpha and the other keyboard modes still go through.
                if (this.Owner.Keyboard_Mode() != Calculator.Keyboard_Mode.Alpha)
                    {
                    super.Execute(key);
                    }
                break;

            case One_Step:
            case Interactive:
            case Running:
            case IO:
            case Clear:
                logger.fine("> Not Write, execute");
                super.Execute(key);
                break;
            }
        }
    }

// End Of File
