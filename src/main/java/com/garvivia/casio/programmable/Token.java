/*
 * Table of program tokens, each pairing an opcode with its text, plus static helpers that classify
 * opcodes and convert between text and opcodes. String_To_Opcode sends memory mnemonics to
 * Memory_Opcode and looks everything else up by exact text, while value does the reverse lookup by
 * opcode. Both scan values() in declaration order and return the first match. Many classifiers
 * test numeric ranges rather than sets of constants, so they depend on how opcodes fall into 0x100
 * bands. The plane-aware classifiers also take a Calculator.Token_Plane_Type.
 */
package com.garvivia.casio.programmable;

public enum Token {
	P0( (short)0x00, "P0"),
	P1( (short)0x01, "P1"),
	P2( (short)0x02, "P2"),
	P3( (short)0x03, "P3"),
	P4( (short)0x04, "P4"),
	P5( (short)0x05, "P5"),
	P6( (short)0x06, "P6"),
	P7( (short)0x07, "P7"),
	P8( (short)0x08, "P8"),
	P9( (short)0x09, "P9"),
	/**
	 * Digits come in two runs: 0 to 3 at 0x0A to 0x0D and 4 to 9 at 0x1A to 0x1F. Is_Num and
	 * Opcode_To_Num rely on this layout.
	 */
	Num_0( (short)0x0A, "0"),
	Num_1( (short)0x0B, "1"),
	Num_2( (short)0x0C, "2"),
	Num_3( (short)0x0D, "3"),
	Dot( (short)0x0E, "."),
	EXP( (short)0x0F, "EXP"),
	RND0( (short)0x10, "RND0"),
	RND1( (short)0x11, "RND1"),
	RND2( (short)0x12, "RND2"),
	RND3( (short)0x13, "RND3"),
	RND4( (short)0x14, "RND4"),
	RND5( (short)0x15, "RND5"),
	RND6( (short)0x16, "RND6"),
	RND7( (short)0x17, "RND7"),
	RND8( (short)0x18, "RND8"),
	RND9( (short)0x19, "RND9"),
	Num_4( (short)0x1A, "4"),
	Num_5( (short)0x1B, "5"),
	Num_6( (short)0x1C, "6"),
	Num_7( (short)0x1D, "7"),
	Num_8( (short)0x1E, "8"),
	Num_9( (short)0x1F, "9"),
	LBL0( (short)0x20, "LBL0"),
	LBL1( (short)0x21, "LBL1"),
	LBL2( (short)0x22, "LBL2"),
	LBL3( (short)0x23, "LBL3"),
	LBL4( (short)0x24, "LBL4"),
	LBL5( (short)0x25, "LBL5"),
	LBL6( (short)0x26, "LBL6"),
	LBL7( (short)0x27, "LBL7"),
	LBL8( (short)0x28, "LBL8"),
	LBL9( (short)0x29, "LBL9"),
	HLT( (short)0x2A, "HLT"),
	Alpha( (short)0x2B, "\""),
	P_Open( (short)0x4B, "("),
	P_Close( (short)0x4C, ")"),
	Plus_Minus( (short)0x4A, "+/-"),
	GOTO0( (short)0x30, "GOTO0"),
	GOTO1( (short)0x31, "GOTO1"),
	GOTO2( (short)0x32, "GOTO2"),
	GOTO3( (short)0x33, "GOTO3"),
	GOTO4( (short)0x34, "GOTO4"),
	GOTO5( (short)0x35, "GOTO5"),
	GOTO6( (short)0x36, "GOTO6"),
	GOTO7( (short)0x37, "GOTO7"),
	GOTO8( (short)0x38, "GOTO8"),
	GOTO9( (short)0x39, "GOTO9"),
	ln( (short)0x3F, "LN"),
	log( (short)0x3E, "LOG"),
	ENG( (short)0x3C, "ENG"),
	DMS( (short)0x3D, "DMS"),
	xD( (short)0x3A, "XD"),
	Ten_Power( (short)0x9E, "10^X"),
	DEG( (short)0xDA, "DEG"),
	RAD( (short)0xDB, "RAD"),
	GRA( (short)0xDC, "GRA"),
	/**
	 * From here up to FEXE, opcodes lie in the 0x600 to 0x6FF band that Is_ExtFn tests.
	 */
	Comp( (short)0x630, "COMP"),
	BIN( (short)0x631, "BIN"),
	OCT( (short)0x637, "OCT"),
	DEC( (short)0x639, "DEC"),
	HEX( (short)0x63F, "HEX"),
	NOT( (short)0x640, "NOT"),
	NEG( (short)0x641, "NEG"),
	XOR( (short)0x642, "XOR"),
	OR( (short)0x644, "OR"),
	AND( (short)0x645, "AND"),
	Num_a( (short)0x64A, "a"),
	Num_B( (short)0x64B, "b"),
	Num_C( (short)0x64C, "c"),
	Num_D( (short)0x64D, "d"),
	Num_E( (short)0x64E, "e"),
	Num_F( (short)0x64F, "f"),
	PAUSE( (short)0x8A, "PAUSE"),
	MAC( (short)0x8E, "MAC"),
	SAC( (short)0x8F, "SAC"),
	RSSAVE( (short)0x660, "RSSAVE"),
	RSLOAD( (short)0x661, "RSLOAD"),
	PRT( (short)0x662, "PRT"),
	VER( (short)0x663, "VER"),
	POKE( (short)0x664, "POKE"),
	PEEK( (short)0x665, "PEEK"),
	FEXE( (short)0x670, "FEXE"),

	FIX0( (short)0x110, "FIX0"),
	FIX1( (short)0x111, "FIX1"),
	FIX2( (short)0x112, "FIX2"),
	FIX3( (short)0x113, "FIX3"),
	FIX4( (short)0x114, "FIX4"),
	FIX5( (short)0x115, "FIX5"),
	FIX6( (short)0x116, "FIX6"),
	FIX7( (short)0x117, "FIX7"),
	FIX8( (short)0x118, "FIX8"),
	FIX9( (short)0x119, "FIX9"),

	/**
	 * Is_Goto counts this together with GSBP0 to GSBP9.
	 */
	GSB0( (short)0xCA, "GSB(0)"),

	GSBP0( (short)0x40, "GSBP0"),
	GSBP1( (short)0x41, "GSBP1"),
	GSBP2( (short)0x42, "GSBP2"),
	GSBP3( (short)0x43, "GSBP3"),
	GSBP4( (short)0x44, "GSBP4"),
	GSBP5( (short)0x45, "GSBP5"),
	GSBP6( (short)0x46, "GSBP6"),
	GSBP7( (short)0x47, "GSBP7"),
	GSBP8( (short)0x48, "GSBP8"),
	GSBP9( (short)0x49, "GSBP9"),

	/**
	 * GSBP10 to GSBP19 and P10 to P19 lie in the 0x500 band that Is_P1_ tests.
	 */
	GSBP10( (short)0x540, "GSBP10"),
	GSBP11( (short)0x541, "GSBP11"),
	GSBP12( (short)0x542, "GSBP12"),
	GSBP13( (short)0x543, "GSBP13"),
	GSBP14( (short)0x544, "GSBP14"),
	GSBP15( (short)0x545, "GSBP15"),
	GSBP16( (short)0x546, "GSBP16"),
	GSBP17( (short)0x547, "GSBP17"),
	GSBP18( (short)0x548, "GSBP18"),
	GSBP19( (short)0x549, "GSBP19"),

	Div( (short)0x5B, "/"),
	Mult( (short)0x5A, "*"),
	Plus( (short)0x5C, "+"),
	Minus( (short)0x5D, "-"),
	Equal( (short)0x5E, "="),
	EXE( (short)0x5F, "EXE"),
	Percent( (short)0xBE, "%"),
	SEXE( (short)0xBF, "SEXE"),
	invENG( (short)0x9C, "SENG"),
	SDMS( (short)0x9D, "SDMS"),

	sin( (short)0x4D, "SIN"),
	Cos( (short)0x4E, "COS"),
	tan( (short)0x4F, "TAN"),
	sinh( (short)0xDD, "HYPSIN"),
	CosH( (short)0xDE, "HYPCOS"),
	tanh( (short)0xDF, "HYPTAN"),
	Arc_Sin( (short)0xAD, "ASN"),
	Arc_Cos( (short)0xAE, "ACS"),
	Arc_Tan( (short)0xAF, "ATN"),
	Arc_SinH( (short)0xED, "HYPASN"),
	Arc_CosH( (short)0xEE, "HYPACS"),
	ArcTanH( (short)0xEF, "HYPATN"),

	/**
	 * In each memory family, the 10 entry equals the 00 entry plus 0x50 and the 1F entry equals
	 * the F entry plus 5, matching what Memory_Opcode derives. For example, M+00 0x90 plus 0x50
	 * gives M+10 0xE0, and M+F 0xF4 plus 5 gives M+1F 0xF9.
	 */
	M_Plus_00( (short)0x90, "M+00"),
	M_Plus_10( (short)0xE0, "M+10"),
	M_Plus_1F( (short)0xF9, "M+1F"),
	M_Plus_F( (short)0xF4, "M+F"),
	M_Minus_00( (short)0x80, "M-00"),
	M_Minus_10( (short)0xD0, "M-10"),
	M_Minus_1F( (short)0xF8, "M-1F"),
	M_Minus_F( (short)0xF3, "M-F"),
	MR00( (short)0x70, "MR00"),
	MR10( (short)0xC0, "MR10"),
	MR1F( (short)0xF7, "MR1F"),
	MRF( (short)0xF2, "MRF"),
	Min00( (short)0x60, "Min00"),
	Min10( (short)0xB0, "Min10"),
	Min1F( (short)0xF6, "Min1F"),
	MinF( (short)0xF1, "MinF"),

	NOP( (short)0xFB, "NOP"),
	/**
	 * Is_End_Program treats this token, whose text is END, as the end of a program.
	 */
	Stop( (short)0xFF, "END"),

	INT( (short)0xAB, "INT"),
	Frac( (short)0xAC, "FRAC"),
	ABS( (short)0xAA, "ABS"),
	One_Div( (short)0xCE, "1/X"),

	X_MF( (short)0xF0, "X<>MF"),
	X_M1F( (short)0xF5, "X<>M1F"),
	X_M10( (short)0xA0, "X<>M10"),
	X_M00( (short)0x50, "X<>M00"),

	X_Equal_0( (short)0x6C, "X=0"),
	X_Equal_F( (short)0x6D, "X=F"),
	DSZ( (short)0x6B, "DSZ"),
	Sn( (short)0x7E, "SDX"),
	Sn1( (short)0x7F, "SDXN"),

	Power( (short)0xBA, "X^Y"),
	Root( (short)0xBB, "X^(1/Y)"),
	Square( (short)0xCD, "X^2"),
	Square_Root( (short)0xCC, "SQR"),
	Factorial( (short)0xCF, "X!"),

	R_P( (short)0xBC, "R>P"),
	P_R( (short)0xBD, "P>R"),

	X_Y( (short)0xCB, "X<>Y"),
	xMean( (short)0x7D, "MEANX"),
	X_Greater_Equal_F( (short)0x7C, "X>=F"),
	ISZ( (short)0x7A, "ISZ"),
	X_Greater_Equal_0( (short)0x7B, "X>=0"),
	IND( (short)0x8B, "IND"),
	SAVE( (short)0x8C, "SAVE"),
	LOAD( (short)0x8D, "LOAD"),
	RAN( (short)0x6E, "RAN#"),
	π( (short)0x6F, "PI"),
	xDEL( (short)0x9A, "XDEL"),
	E_Power( (short)0x9F, "e^X"),
	abc( (short)0x651, "ab/c"),
	dc( (short)0x650, "d/c"),
	AC( (short)0xFA, "AC"),
	P10( (short)0x500, "P10"),
	P11( (short)0x501, "P11"),
	P12( (short)0x502, "P12"),
	P13( (short)0x503, "P13"),
	P14( (short)0x504, "P14"),
	P15( (short)0x505, "P15"),
	P16( (short)0x506, "P16"),
	P17( (short)0x507, "P17"),
	P18( (short)0x508, "P18"),
	P19( (short)0x509, "P19"),
	;

	/**
	 * Extended tokens such as FEXE at 0x670 need more than one byte.
	 */
	public final short Opcode;
	/**
	 * String_To_Opcode matches this text exactly and case-sensitively, so "a" matches Num_a but
	 * "A" does not.
	 */
	public final String Text;

	Token(short opcode, String text) {
		Opcode = opcode;
		Text = text;
	}

	/**
	 * Prints the opcode in decimal, so EXE appears as 95 followed by its quoted text.
	 */
	@Override
	public String toString() {
		return Opcode + ":\u201C" + Text + "\u201D";
	}

	/**
	 * Converts one character at a time through String_To_Opcode, so "12" gives 0x0B, 0x0C. Null
	 * gives null, an empty sequence gives an empty array, and a character with no one-character
	 * token throws IllegalArgumentException.
	 */
	public static short[] Digits_To_Opcode(CharSequence charSequence) {
		short[] opcodes;
		if (charSequence == null)
			opcodes = null;
		else {
			opcodes = new short[charSequence.length()];
			for (int i = 0; i < opcodes.length; i++)
				opcodes[i] = String_To_Opcode(String. valueOf(charSequence.charAt(i)));
		}
		return opcodes;
	}
	
	/**
	 * True for the six conditional tokens: the four X comparisons, DSZ and ISZ.
	 */
	public static boolean Is_Compare(final short opcode) {
		return opcode == X_Equal_0. Opcode || opcode == X_Equal_F. Opcode
		|| opcode == X_Greater_Equal_0. Opcode || opcode == X_Greater_Equal_F. Opcode
		|| opcode == DSZ. Opcode || opcode == ISZ. Opcode;
	}

	public static boolean Is_ExtFn(final short opcode) {
		return opcode >= 0x0600 && opcode <= 0x06FF;
	}

	/**
	 * A program ends at END, or at a P0 to P9 token as judged by Is_Program, which only counts in
	 * the Normal or P1_ plane.
	 */
	static boolean Is_End_Program(final Calculator.Token_Plane_Type plane, final short opcode) {
		return opcode == Stop. Opcode || Is_Program(plane, opcode);
	}

	/**
	 * GOTO0 to GOTO9 count only in the Normal plane; GSBP0 to GSBP9 and GSB0 count in Normal or
	 * P1_. Any other plane gives false.
	 */
	public static boolean Is_Goto(final Calculator.Token_Plane_Type plane, final short opcode) {
		return (plane == Calculator.Token_Plane_Type. Normal && opcode >= GOTO0. Opcode && opcode <= GOTO9. Opcode)
				|| ((plane == Calculator.Token_Plane_Type. Normal || plane == Calculator.Token_Plane_Type. P1_)
						&& ((opcode >= GSBP0. Opcode && opcode <= GSBP9. Opcode) || opcode == GSB0. Opcode));
	}

	/**
	 * PAUSE counts as well as HLT.
	 */
	public static boolean Is_HLT(final short opcode) {
		return opcode == HLT. Opcode || opcode == PAUSE. Opcode;
	}
	
	public static boolean Is_Label(final short opcode) {
		return opcode >= LBL0. Opcode && opcode <= LBL9. Opcode;
	}

	/**
	 * Two ranges are needed because the digits are not contiguous: 0x1B (Num_5) passes the second
	 * test, while 0x0F (EXP) passes neither.
	 */
	public static boolean Is_Num(final short opcode) {
		return (opcode >= Num_0. Opcode && opcode <= Num_3. Opcode)
			|| (opcode >= Num_4. Opcode && opcode <= Num_9. Opcode);
	}

	public static boolean Is_P1_(final short opcode) {
		return opcode >= 0x0500 && opcode <= 0x05EA;
	}
	
	public static boolean Is_Plane_Switch(final short opcode) {
		return (opcode >= Calculator.Token_Plane_Type.M20.Opcode && opcode <= Calculator.Token_Plane_Type.M80.Opcode)
		|| opcode == Calculator.Token_Plane_Type.P1_.Opcode || opcode == Calculator.Token_Plane_Type.ExFn.Opcode;
	}

	/**
	 * Works like Is_Plane_Switch, except that the lower bound is Alpha's opcode rather than M20's,
	 * so every opcode from Alpha up to M80's also qualifies.
	 */
	public static boolean Is_Plane_Switch_Or_Alpha(final short opcode) {
		return (opcode >= Alpha. Opcode && opcode <= Calculator.Token_Plane_Type.M80.Opcode)
		|| opcode == Calculator.Token_Plane_Type.P1_.Opcode || opcode == Calculator.Token_Plane_Type.ExFn.Opcode;
	}

	/**
	 * The four Is_Plus_M tests cover successive 0x100 bands, the same steps Memory_Opcode adds per
	 * 20 registers. For example, MR25 becomes 0x70 + 0x100 + 5 = 0x175, which lies in this band.
	 */
	public static boolean Is_Plus_M_20(final short opcode) {
		return opcode >= 0x0100 && opcode <= 0x01ff;
	}

	public static boolean Is_Plus_M_40(final short opcode) {
		return opcode >= 0x0200 && opcode <= 0x02ff;
	}
	
	public static boolean Is_Plus_M_60(final short opcode) {
		return opcode >= 0x0300 && opcode <= 0x03ff;
	}
	
	public static boolean Is_Plus_M_80(final short opcode) {
		return opcode >= 0x0400 && opcode <= 0x04ff;
	}

	/**
	 * P0 to P9 count only in the Normal or P1_ plane.
	 */
	public static boolean Is_Program(final Calculator.Token_Plane_Type plane, final short opcode) {
		return (plane == Calculator.Token_Plane_Type. Normal || plane == Calculator.Token_Plane_Type. P1_)
				&& opcode >= P0. Opcode && opcode <= P9. Opcode;
	}

	/**
	 * Builds a memory opcode from the text after the mnemonic prefix. Plain numbers start at
	 * opNone: each full 20 registers adds 0x100, 10 to 19 within a band adds 0x50, and the
	 * remainder is added directly. For example, with MR00 at 0x70, "13" gives 0x70 + 0x50 + 3 =
	 * 0xC3.
	 */
	public static short Memory_Opcode(final Token opNone, final Token opEnd, String symbol) throws NumberFormatException{
		short opcode;
		// Symbols ending in F start at opEnd, and a lone F gives opEnd itself. Otherwise the first
		// digit picks a 0x100 step per pair (2-3, 4-5, 6-7, 8-9) and an odd digit adds 5. With MRF
		// at 0xF2, "1F" gives 0xF7, which is MR1F, and "3F" gives 0x1F7.
		if (symbol. endsWith("F")) {
			if (symbol. length() == 1)
				opcode = opEnd. Opcode;
			else {
				int memory = Integer. parseInt(symbol. substring(0, 1));
				opcode = opEnd. Opcode;
				if (memory >= 8) {
					opcode += 4* 256;
					memory -= 8;
				} else if (memory >= 6) {
					opcode += 3* 256;
					memory -= 6;
				} else if (memory >= 4) {
					opcode += 2* 256;
					memory -= 4;
				} else if (memory >= 2) {
					opcode += 1* 256;
					memory -= 2;
				}
				if (memory == 1)
					opcode += 5;
			}
		} else {
			// Empty or non-numeric text throws NumberFormatException here, as does the parse in
			// the F branch.
			int memory = Integer. parseInt(symbol);
			opcode = opNone. Opcode;
			if (memory >= 80) {
				opcode += 4* 256;
				memory -= 80;
			} else if (memory >= 60) {
				opcode += 3* 256;
				memory -= 60;
			} else if (memory >= 40) {
				opcode += 2* 256;
				memory -= 40;
			} else if (memory >= 20) {
				opcode += 1* 256;
				memory -= 20;
			}
			if (memory >= 10) {
				opcode += 2* 40;
				memory -= 10;
			}
			opcode += memory;
		}
		return opcode;
	}

	/**
	 * Only meaningful when Is_Num holds: 0x0C (Num_2) gives 0x0C - 0x0A = 2, and 0x1B (Num_5)
	 * gives 0x1B - 0x1A + 4 = 5.
	 */
	public static int Opcode_To_Num(final short opcode) {
		return opcode <= Num_3. Opcode ? opcode - Num_0. Opcode : opcode - Num_4. Opcode + 4;
	}

	/**
	 * The memory prefixes are tested before the table, so symbols starting with MR, Min, M+, M- or
	 * X<>M are never looked up by text. MAC and X<>Y reach the table because they match none of
	 * these prefixes. The NumberFormatException from Memory_Opcode is itself an
	 * IllegalArgumentException.
	 */
	public static short String_To_Opcode(String symbol) throws IllegalArgumentException {
		short opcode = 0;
		if (symbol. startsWith("MR"))
			opcode = Memory_Opcode(MR00, MRF, symbol. substring(2));
		else if (symbol. startsWith("Min"))
			opcode = Memory_Opcode(Min00, MinF, symbol. substring(3));
		else if (symbol. startsWith("M+"))
			opcode = Memory_Opcode(M_Plus_00, M_Plus_F, symbol. substring(2));
		else if (symbol. startsWith("M-"))
			opcode = Memory_Opcode(M_Minus_00, M_Minus_F, symbol. substring(2));
		else if (symbol. startsWith("X<>M"))
			opcode = Memory_Opcode(X_M00, X_MF, symbol. substring(4));
		else {
			boolean found = false;
			// Uses an exact, case-sensitive match, and the first constant in declaration order
			// wins.
			for (Token token : values()) {
				found = token. Text. equals(symbol);
				if (found) {
					opcode = token. Opcode;
					break;
				}
			}  
			if (!found)
				throw new IllegalArgumentException("Could not parse «"+ symbol+ "»");
		}
		return opcode;
	}

	/**
	 * Scans every constant, so a derived memory opcode with no constant of its own, such as 0xC3,
	 * throws IllegalArgumentException.
	 */
	public static Token value(short opcode) throws IllegalArgumentException {
		boolean found = false;
		Token op = null;
		for (Token t : values()) {
			found = t. Opcode == opcode;
			if (found) {
				op = t;
				break;
			}
		}  
		if (!found)
			throw new IllegalArgumentException("No enum const "+ Token. class+ " for Opcode "+ opcode);
		return op;
	}
}
