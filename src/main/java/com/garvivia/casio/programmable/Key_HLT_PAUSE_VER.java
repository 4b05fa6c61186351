/*
 * Handles the HLT key. In alpha or second-function modes, and in the Write, IO and Clear execution
 * modes, the press goes to Key_Simple_2nd with the HLT, PAUSE and VER opcodes. While a program
 * runs, pauses or single-steps, the press halts it. An already halted program is left alone.
 */
package com.garvivia.casio.programmable;

import com.garvivia.casio.calculator.Error;

import java.util.logging.Logger;

final class Key_HLT_PAUSE_VER extends Key_Simple_2nd
    {
    // common objects

    private static final Logger logger = Logger.getLogger(Key_HLT_PAUSE_VER.class.getName());
    private static final String TAG = Key_HLT_PAUSE_VER.class.getName();

    // constructor

    Key_HLT_PAUSE_VER(final Calculator owner)
        {
        super(owner,
                Token.HLT.Opcode,
                Token.PAUSE.Opcode,
                Token.VER.Opcode,
                (short) 150,
                (short) 54);
        }

    // implementation

    @Override public void Execute(final short key) throws Error
        {
        // The alpha and second-function checks come first, so in those modes the execution mode is
        // never consulted.
        if (this.Owner.Is_Alpha_Mode() ||
                this.Owner.Is_2nd_Mode())
            {
            super.Execute(key);
            }
        else
            {
            switch (this.Owner.Execution_Mode())
                {
                case Halt:
                    break;

                case Pause:
                case Interactive:
                case Running:
                case One_Step:
                    // Only the execution mode changes; nothing is stored for this press.
                    this.Owner.Execution_Mode(Calculator.Execution_Type.Halt);
                    break;

                case Write:
                case IO:
                case Clear:
                    super.Execute(key);
                    break;
                }
            }
        }
    }

// End Of File
