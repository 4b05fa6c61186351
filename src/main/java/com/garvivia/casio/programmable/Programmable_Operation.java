/*
 * Base for operations whose token is their display text for an opcode, converted, uppercased and
 * trimmed.
 */
package com.garvivia.casio.programmable;

abstract class Programmable_Operation extends Owned_Operation implements IProgrammable_Operation {
	
	protected Programmable_Operation(Calculator calculator) {
		super (calculator);
	}
	
	@Override
	public String Token(short opcode) throws Op_Error {
		return Interface.Convert_To_Java(Display(opcode)).toUpperCase().trim();
	}
}
