/*
 * Holds signed decimal integers as one digit per byte, least significant digit first, with the
 * sign kept apart in a flag. The public operators only choose the sign. The private unsigned
 * helpers (addUnsigned, subUnsigned, mulUnsigned, divUnsigned, Compare_Unsigned) work on the digit
 * arrays alone. When the other operand is a BCDFraction or BCDFloat, the receiver is converted to
 * that type and the operation is handed on to it. Division stores its remainder in the receiver's
 * Last_Remainder field, and gcd reads that field right after calling $div, so the two calls must
 * stay in that order. Results may carry leading zero digits, which Normalize trims; Compare,
 * hashCode and Is_Zero give the same answer with or without them.
 */
package com.garvivia.casio.math;

import com.garvivia.casio.Required;

import java.util.Arrays;
import java.util.logging.Logger;

/**
 * <ul>
 * <li>This class deals with Integer values using the BCD - representation.</li>
 * <li>Each decimal digit is held in a single byte being 0 … 9, the least significant digit first; the sign
 *  is kept in a separate flag.</li>
 * </ul>
 *
 * @see com.garvivia.casio.math.Number
 * @see com.garvivia.casio.math.BCDFraction
 * @see com.garvivia.casio.math.BCDFloat
 */
public final class BCDInteger implements Number
{
	/**
	 * Shared constants; Num_0 has no digits at all, because the long constructor emits none for 0.
	 */
	public static final BCDInteger Num_0 = new BCDInteger(0L);
	public static final BCDInteger Num_1 = new BCDInteger(1L);
	public static final BCDInteger Num_2 = new BCDInteger(2L);
	public static final BCDInteger Num_10 = new BCDInteger(
			10L);
	/**
	 * Empty digit array shared by every zero built by the string and no-argument constructors and
	 * by Normalize; its length of zero leaves nothing in it to write.
	 */
	public static final byte[] Null_Digits = new byte[] {};

	private static final Logger logger;
	static
	{
		logger = Logger.getLogger(BCDInteger.class.getName());
	}

	/**
	 * Sign flag, set independently of the digits, so a value with no digits can still carry it.
	 */
	private boolean Negative;
	/**
	 * Kept equal to Digits.length by every constructor and by Normalize; the loops bound
	 * themselves by this count.
	 */
	private int Num_Digits;
	/**
	 * Null until this object is first divided; $div and divUnsigned(BCDInteger) overwrite it on
	 * every division.
	 */
	private BCDInteger Last_Remainder;
	private byte[] Digits;
	/**
	 * One-digit remainder left by the short division divUnsigned(int); $div copies it into
	 * Last_Remainder.
	 */
	private byte Last_Remainder_Short;

	/**
	 * The Constructor accepts the the number as String and converts that value to the internal binary coded
	 * decimal value of the class. Leading blanks, signs and zeros are skipped. The base is always 10.
	 *
	 * @param Source   A Number with optional leading blanks and sign.
	 */
	public BCDInteger(final CharSequence Source)
	{
		super();
		final int Len = Source.length();
		// The sign is read from the first character after leading blanks. An empty sequence
		// throws StringIndexOutOfBoundsException here.
		this.Negative = Source.charAt(0) == '-' || Source.toString().trim().startsWith("-");
		// ix walks past the skipped prefix, while sub counts how many characters remain to become
		// digits.
		int ix = 0;
		int sub = Len;

		// Blanks, signs and zeros are all skipped while they lead, so " -007" stops with ix 4 and
		// sub 1.
		while( ix < Len )
		{
			if( Source.charAt(ix) == ' ' || Source.charAt(ix) == '+' || Source.charAt(ix) == '-'
					|| Source.charAt(ix) == '0' )
			{
				ix++;
				sub--;
			}
			else
			{
				break;
			}
		}

		// Nothing significant is left, as in "", "  " or "-000", so the value gets no digits.
		if( sub <= 0 )
		{
			this.Num_Digits = 0;
			this.Digits = BCDInteger.Null_Digits;
		}
		else
		{
			// Characters are read most significant first but stored from the top index down, so
			// "123" becomes Digits {3,2,1}.
			int jx = sub - 1;
			this.Num_Digits = sub;
			this.Digits = new byte[this.Num_Digits];

			while( ix < Len )
			{
				// Character.digit returns -1 for a character that is not a decimal digit, and that
				// value is stored unchanged.
				this.Digits[jx] = (byte)Character.digit(Source.charAt(ix), 10);
				ix = ix + 1;
				jx = jx - 1;
			}
		}
	}

	/**
	 * Constructs a long number by converting the long Number parameter into the internal BCD format.
	 *
	 * @param Number The number as long value.
	 */
	public BCDInteger(final long Number)
	{
		if( Number < 0 )
		{
			this.Negative = true;
		}
		else
		{
			this.Negative = false;
		}
		// Nineteen places hold the magnitude of any long, since Long.MAX_VALUE has 19 decimal
		// digits.
		byte[] Buffer = new byte[19];

		int Buf_Pos = 0;
		// For example, 305 leaves Buffer {5,0,3} and Buf_Pos 3. Long.MIN_VALUE stays negative in Rest,
		// so each digit takes its magnitude.
		long Rest = this.Negative ? -Number : Number;
		// A value of 0 never enters the loop and ends with no digits.
		while( Rest != 0 )
		{
			Buffer[Buf_Pos] = (byte)java.lang.Math.abs(Rest % 10);
			Rest = Rest / 10;
			Buf_Pos = Buf_Pos + 1;
		}
		// Only the digits actually produced are kept, so there are no leading zeros.
		this.Num_Digits = Buf_Pos;
		this.Digits = new byte[this.Num_Digits];
		System.arraycopy(Buffer, 0, this.Digits, 0, this.Num_Digits);
	}

	/**
	 * Takes the value of <i>Digits</i> and <i>Negative_Number</i> to construct a new BCDInteger Object.
	 *
	 * @param Mantissa_Digits   Array of the digits.
	 * @param Negative_Number   A flag signing the number as negativ.
	 */
	public BCDInteger(final byte[] Mantissa_Digits, final boolean Negative_Number)
	{
		super();
		// The digits are copied, so later changes to the argument array do not reach this object;
		// they are not checked to lie in 0 … 9.
		this.Num_Digits = Mantissa_Digits.length;
		this.Digits = new byte[this.Num_Digits];
		this.Negative = Negative_Number;
		System.arraycopy(Mantissa_Digits, 0, this.Digits, 0, this.Num_Digits);
	}

	/**
	 * Create Object with the given number of zero digits. The new Object will have their Negative flag set
	 * to false.
	 *
	 * @param digits   Number of digits to allocate.
	 */
	public BCDInteger(final int digits)
	{
		// All digits start at 0; the arithmetic helpers use such values as scratch results with
		// room for a carry.
		this.Num_Digits = digits;
		this.Digits = new byte[digits];
		this.Negative = false;
	}

	/**
	 * Creates the value zero without any digits.
	 *
	 */
	public BCDInteger()
	{
		super();
		this.Num_Digits = 0;
		this.Digits = BCDInteger.Null_Digits;
		this.Negative = false;
	}

	/**
	 * A copy constructor of this class.
	 *
	 */
	public BCDInteger(final BCDInteger BCDInteger_Obj)
	{
		super();
		Required.notNull(BCDInteger_Obj);
		// A deep copy of the digits and sign; Last_Remainder is not carried over.
		this.Num_Digits = BCDInteger_Obj.Num_Digits;
		this.Digits = new byte[this.Num_Digits];
		this.Negative = BCDInteger_Obj.Negative;
		System.arraycopy(BCDInteger_Obj.Digits, 0, this.Digits, 0, this.Num_Digits);
	}

	@Override
	public Number $div(final Number Right)
	{
		BCDInteger Result;
		BCDInteger Divisor_Obj;
		Number Temp;

		// The integer is widened to the richer type when the divisor is a fraction or a float.
		if( Right instanceof BCDFraction )
		{
			return this.As_BCDFraction().$div(Right);
		}
		else
		{
			if( Right instanceof BCDFloat )
			{
				// Following Methode/Algorithmus for BCDFloat
				return this.As_BCDFloat().$div(Right);
			}
			else
			{
				// For a BCDInteger divisor, As_BCDInteger returns the same object, so Normalize
				// trims the caller's divisor in place.
				Divisor_Obj = Right.As_BCDInteger();
				Divisor_Obj.Normalize();
				// A divisor of two or more digits takes long division, and a single digit takes
				// short division. A zero divisor has no digits after Normalize, so reading
				// Digits[0] throws ArrayIndexOutOfBoundsException.
				if( Divisor_Obj.Num_Digits > 1 )
				{
					Result = this.divUnsigned(Divisor_Obj);
				}
				else
				{
					Result = this.divUnsigned(Divisor_Obj.Digits[0]);

					// Wraps the short remainder as a one-digit value: 47 / 5 gives the quotient 9
					// and Last_Remainder {2}. Both branches leave the remainder without a sign.
					this.Last_Remainder = new BCDInteger(1);
					this.Last_Remainder.Digits[0] = this.Last_Remainder_Short;
				}

				// The result is negative only if both operands have different signs.
				if( this.Negative != Divisor_Obj.Negative )
				{
					Temp = new BCDInteger(Result.Digits, true);
				}
				else
				{
					Temp = Result;
				}
				return Temp;
			}
		}
	}

	@Override
	public Number $minus(final Number Subtrahend)
	{
		if( Subtrahend instanceof BCDFraction )
		{
			return this.As_BCDFraction().$minus(Subtrahend);
		}
		if( Subtrahend instanceof BCDFloat )
		{
			return this.As_BCDFloat().$minus(Subtrahend);
		}
		// Subtraction becomes addition of a negated copy, so it shares all of $plus's sign
		// handling.
		return this.$plus(Subtrahend.neg());
	}

	@Override
	public Number $plus(final Number Second)
	{
		BCDInteger result;
		BCDInteger Addend_Obj;
		Number Temp;

		if( Second instanceof BCDFraction )
		{
			return this.As_BCDFraction().$plus(Second);
		}
		if( Second instanceof BCDFloat )
		{
			return this.As_BCDFloat().$plus(Second);
		}

		Addend_Obj = Second.As_BCDInteger();
		// With equal signs the magnitudes add, and addUnsigned copies the receiver's sign.
		if( this.Negative == Addend_Obj.Negative )
		{
			result = this.addUnsigned(Addend_Obj);
			Temp = result;
		}
		else
		{
			// With different signs the smaller magnitude is taken from the larger, so subUnsigned
			// never needs to borrow past its top digit.
			final int comparisonResult = this.Compare_Unsigned(Addend_Obj);

			if( comparisonResult > 0 )
			{
				result = this.subUnsigned(Addend_Obj);
			}
			else
			{
				// Equal magnitudes also land here and give an all-zero result whose sign is
				// positive.
				result = Addend_Obj.subUnsigned(this);
			}

			// The sign follows the larger magnitude: -7 + 3 gives 7 - 3 = 4, made -4 because the
			// receiver is negative; 3 + -7 gives -4 through the second test.
			if( comparisonResult > 0 && this.Negative || comparisonResult < 0 && Addend_Obj.Negative )
			{
				Temp = new BCDInteger(result.Digits, true);
			}
			else
			{
				Temp = result;
			}
		}
		return Temp;
	}

	@Override
	public Number $times(final Number Right)
	{
		BCDInteger result;
		Number Temp;

		if( Right instanceof BCDFraction )
		{
			return this.As_BCDFraction().$times(Right);
		}
		if( Right instanceof BCDFloat )
		{
			return this.As_BCDFloat().$times(Right);
		}

		// The product is unsigned and its sign is set below from whether the two signs differ.
		result = this.mulUnsigned(Right.As_BCDInteger());

		if( this.Negative != Right.Is_Negative() )
		{
			Temp = new BCDInteger(result.Digits, true);
		}
		else
		{
			Temp = result;
		}
		return Temp;
	}

	@Override
	public Number $times$times(final Number Exponent) throws BCDError
	{
		long rExponent = Exponent.To_Long();
		if( rExponent < 0 )
		{
			// A negative exponent yields zero, since an integer result cannot hold a reciprocal.
			return BCDInteger.Num_0;
		}
		else
		{
			Number result = rExponent == 0 ? BCDInteger.Num_1 : this;
			// An exponent n takes n - 1 multiplications. An exponent of 1 returns the receiver
			// itself, and 0 gives one.
			for( int i = 1; i < rExponent; i++ )
			{
				result = result.$times(this);
			}
			return result;
		}
	}

	@Override
	public Number abs()
	{
		// A copy with the same digits and a positive sign.
		return new BCDInteger(this.Digits, false);
	}

	private BCDInteger addUnsigned(final BCDInteger Addend_Obj)
	{
		// One extra place holds a final carry: 95 + 7 runs {5,9} + {7} and gives {2,0,1}, which is
		// 102.
		final int Result_Digits = java.lang.Math.max(this.Num_Digits, Addend_Obj.Num_Digits) + 1;
		BCDInteger result;
		result = new BCDInteger(Result_Digits);
		for( int ix = 0; ix < Result_Digits - 1; ix++ )
		{
			if( ix < this.Num_Digits )
			{
				// += is used because a carry from the previous position may already sit in this
				// slot.
				result.Digits[ix] += this.Digits[ix];
			}
			if( ix < Addend_Obj.Num_Digits )
			{
				result.Digits[ix] += Addend_Obj.Digits[ix];
			}
			// A sum is at most 9 + 9 + 1 = 19, so a single subtraction of 10 and a carry of 1 are
			// enough.
			if( result.Digits[ix] >= 10 )
			{
				result.Digits[ix] = (byte)(result.Digits[ix] - 10);
				result.Digits[ix + 1] = (byte)(result.Digits[ix + 1] + 1);
			}
		}
		result.Negative = this.Negative;
		return result;
	}

	BCDInteger addUnsigned(int digit)
	{
		final int Result_Digits = this.Num_Digits + 1;
		BCDInteger result;
		result = new BCDInteger(Result_Digits);
		assert digit >= 0 && digit <= 10 : "only one digit is added.";
		// The single digit is seeded into the lowest place before the receiver's digits are added
		// on top of it; the assertion allows up to 10, whose carry the loop handles.
		result.Digits[0] = (byte)digit;

		for( int ix = 0; ix < Result_Digits - 1; ix++ )
		{
			if( ix < this.Num_Digits )
			{
				result.Digits[ix] += this.Digits[ix];
			}
			if( result.Digits[ix] >= 10 )
			{
				result.Digits[ix] = (byte)(result.Digits[ix] - 10);
				result.Digits[ix + 1] = (byte)(result.Digits[ix + 1] + 1);
			}
		}
		result.Negative = this.Negative;
		return result;
	}

	@Override
	public Number and(final Number that)
	{
		// bitwise operations work on the long value
		final long result = this.To_Long() & that.To_Long();
		return new BCDInteger(result);
	}

	@Override
	public Number arc_cos(final Number Number)
	{
		throw new UnsupportedOperationException("Integer Values can not use trigonometric functions");
	}

	@Override
	public Number arc_cos_hyp()
	{
		throw new UnsupportedOperationException("Integer Values can not use trigonometric functions");
	}

	@Override
	public Number arc_sin(final Number Number)
	{
		throw new UnsupportedOperationException("Integer Values can not use trigonometric functions");
	}

	@Override
	public Number arc_sin_hyp()
	{
		throw new UnsupportedOperationException("Integer Values can not use trigonometric functions");
	}

	@Override
	public Number arc_tan()
	{
		throw new UnsupportedOperationException("Integer Values can not use trigonometric functions");
	}

	@Override
	public Number arc_tan(final Number Number)
	{
		throw new UnsupportedOperationException("Integer Values can not use trigonometric functions");
	}

	@Override
	public Number arc_tan_hyp()
	{
		throw new UnsupportedOperationException("Integer Values can not use trigonometric functions");
	}

	/**
	 * Conversions hand the receiver itself to the other types' constructors; the mixed-type
	 * operators above depend on them.
	 */
	@Override
	public BCDFloat As_BCDFloat()
	{
		return new BCDFloat(this);
	}

	@Override
	public BCDFraction As_BCDFraction()
	{
		return new BCDFraction(this);
	}

	@Override
	public BCDInteger As_BCDInteger()
	{
		// Returns this object, not a copy, so a caller that changes the result changes the
		// receiver.
		return this;
	}

	@Override
	public Object clone() throws CloneNotSupportedException
	{
		// Built with the copy constructor rather than Object.clone, so no
		// CloneNotSupportedException is ever thrown.
		return new BCDInteger(this);
	}

	@Override
	public Number Clone()
	{
		return new BCDInteger(this);
	}

	@Override
	public long Coefficient_As_Long() throws BCDError
	{
		// An integer's coefficient is its whole value, matching the exponent of 0.
		return To_Long();
	}

	@Override
	public int Compare(final Number other)
	{
		BCDInteger Right = other.As_BCDInteger();
		// Two negatives compare in reverse magnitude order: -5 against -3 gives -1. With mixed
		// signs the negative value is the smaller one, whatever the magnitudes.
		if( this.Negative || Right.Negative )
		{
			if( this.Negative && Right.Negative )
			{
				return -1 * this.Compare_Unsigned(Right);
			}
			else if( this.Negative )
			{
				return -1;
			}
			else
			{
				return 1;
			}
		}
		else
		{
			return this.Compare_Unsigned(Right);
		}
	}

	/**
	 * Compares the Values internal array of digits to the ones of another Value. Takes the actual class Object
	 * and compares it to the parameter passed. The result will be – Zero if Left = Right, -1 if this < Right
	 * and +1 if this > Right.
	 *
	 * @param Right The Number that should be compared to this Object.
	 * @return The result this < Right respectively this > Right.
	 */
	int Compare_Unsigned(final BCDInteger Right)
	{
		int result = 0;
		byte L_Digit;
		byte R_Digit;
		// Scans from the highest position down and reads positions missing from the shorter array
		// as 0, so {5,0} and {5} compare equal.
		final int num_digits = java.lang.Math.max(this.Num_Digits, Right.Num_Digits);
		for( int ix = num_digits - 1; ix >= 0; ix-- )
		{
			if( ix < this.Num_Digits )
			{
				L_Digit = this.Digits[ix];
			}
			else
			{
				L_Digit = 0;
			}
			if( ix < Right.Num_Digits )
			{
				R_Digit = Right.Digits[ix];
			}
			else
			{
				R_Digit = 0;
			}

			if( L_Digit > R_Digit )
			{
				result = 1;
				break;
			}
			else if( L_Digit < R_Digit )
			{
				result = -1;
				break;
			}
			else
			{
				continue;
			}
		}
		return result;
	}

	@Override
	public int compareTo(final Number that)
	{
		// Only BCDInteger arguments are accepted; any other Number throws
		// IllegalArgumentException.
		if( that instanceof BCDInteger )
		{
			return this.Compare(that);
		}
		else
		{
			throw new IllegalArgumentException("Compare with other BCDIntegers only.");
		}
	}

	@Override
	public Number cos()
	{
		throw new UnsupportedOperationException("Integer Values can not use trigonometric functions");
	}

	@Override
	public Number cos(final Number Number)
	{
		throw new UnsupportedOperationException("Integer Values can not use trigonometric functions");
	}

	@Override
	public Number cos_hyp()
	{
		throw new UnsupportedOperationException("Integer Values can not use trigonometric functions");
	}

	@Override
	public byte[] Digits()
	{
		// Returns the internal array itself, least significant digit first; writes through it
		// change this value.
		return this.Digits;
	}

	private BCDInteger divUnsigned(final BCDInteger Divisor)
	{
		BCDInteger Result;
		BCDInteger Divisor_Obj = new BCDInteger(Divisor);
		BCDInteger Dividend_Obj = this;
		// The quotient has Prefix_Pos + 1 digit places, none when the divisor has more digits.
		// For example, 1234 / 56 gives 3.
		final int Divisor_Digits = Divisor_Obj.Num_Digits;
		final int Prefix_Pos = Dividend_Obj.Num_Digits - Divisor_Digits;

		// When the divisor has more digits, the quotient has no digits, the loop is skipped, and
		// the remainder comes out as the dividend itself.
		Result = new BCDInteger(java.lang.Math.max(Prefix_Pos + 1, 0));

		int ix;
		// Both operands are scaled so that the divisor's top digit is at least 5. That keeps the
		// two-digit trial quotient close to the true digit. For example, a top digit of 2 gives a
		// Normalizer of 3 and a top digit of 6. The extra digit that mulUnsigned adds to the
		// dividend is what Digits[jx + Divisor_Digits] reads.
		final byte Normalizer = (byte)(10 / (Divisor_Obj.Digits[Divisor_Digits - 1] + 1));
		Dividend_Obj = Dividend_Obj.mulUnsigned(Normalizer);
		// The scaled divisor stays below 10 to the power of its digit count, so its extra top
		// digit is 0 and index Divisor_Digits - 1 still holds its leading digit.
		Divisor_Obj = Divisor_Obj.mulUnsigned(Normalizer);

		int jx = Prefix_Pos;
		// One quotient digit is produced per step, from position Prefix_Pos down to 0.
		while( jx >= 0 )
		{
			// The trial digit divides the top two digits of the current dividend window by the
			// divisor's leading digit, and Remain keeps what is left of that division.
			byte Guess = (byte)((Dividend_Obj.Digits[jx + Divisor_Digits] * 10 + Dividend_Obj.Digits[jx
					+ Divisor_Digits - 1]) / Divisor_Obj.Digits[Divisor_Digits - 1]);
			byte Remain = (byte)((Dividend_Obj.Digits[jx + Divisor_Digits] * 10 + Dividend_Obj.Digits[jx
					+ Divisor_Digits - 1]) % Divisor_Obj.Digits[Divisor_Digits - 1]);

			// The guess is lowered when it reached 10 or when the divisor's second digit shows it
			// is too large; it is lowered at most twice.
			if( Guess == 10
					|| Divisor_Obj.Digits[Divisor_Digits - 2] * Guess > Remain * 10
							+ Dividend_Obj.Digits[jx + Divisor_Digits - 2] )
			{
				Guess = (byte)(Guess - 1);
				Remain = (byte)(Remain + Divisor_Obj.Digits[Divisor_Digits - 1]);

				// A second check is only made while Remain still fits in one digit, as the test
				// above assumes that.
				if( Remain < 10
						&& (Guess == 10 || Divisor_Obj.Digits[Divisor_Digits - 2] * Guess > Remain * 10
								+ Dividend_Obj.Digits[jx + Divisor_Digits - 2]) )
				{
					Guess = (byte)(Guess - 1);
					Remain = (byte)(Remain + Divisor_Obj.Digits[Divisor_Digits - 1]);
				}
			}

			// Guess times the divisor is taken from a window of Divisor_Digits + 1 dividend
			// digits; $minus is used because the difference may come out negative.
			Number M = Dividend_Obj.mid(jx, Divisor_Digits + 1).$minus(
					Divisor_Obj.mulUnsigned(Guess));
			Result.Digits[jx] = Guess;
			// A guess still one too large is corrected by lowering the digit and adding the
			// divisor back once.
			if( M.Is_Negative() )
			{
				Result.Digits[jx] = (byte)(Result.Digits[jx] - 1);
				M = M.$plus(Divisor_Obj);
			}

			// The partial remainder is written back over the window, so the next, lower step
			// divides what is left.
			for( ix = 0; ix <= Divisor_Digits; ix++ )
			{
				Dividend_Obj.Digits[ix + jx] = M.Digits()[ix];
			}
			jx = jx - 1;
		}
		// Dividing the leftover dividend by Normalizer undoes the scaling and gives the true
		// remainder.
		this.Last_Remainder = Dividend_Obj.divUnsigned(Normalizer);
		return Result;
	}

	private BCDInteger divUnsigned(final int Divisor)
	{
		BCDInteger Result;
		BCDInteger Remainder;

		// Multiplying by 1 copies the dividend with an extra top zero, so Digits[ix + 1] exists
		// even for the highest ix.
		Remainder = this.mulUnsigned(1);
		Result = new BCDInteger(this.Num_Digits);

		int Remain;
		int ix = this.Num_Digits - 1;
		int remainDigitPlusOne = 0;
		while( ix >= 0 )
		{
			// The window is the remainder carried in the upper place times 10 plus the current
			// digit. For 47 / 5 the window at ix 0 is 47, giving the digit 9 and leaving 2.
			Remain = Remainder.Digits[ix + 1] * 10 + Remainder.Digits[ix];
			Result.Digits[ix] = (byte)(Remain / Divisor);
			remainDigitPlusOne = (byte)(Result.Digits[ix] * Divisor / 10);
			// The quotient digit times the divisor is taken off both places of the window: its
			// tens from the upper place and its units from the lower.
			Remainder.Digits[ix + 1] = (byte)(Remainder.Digits[ix + 1] - remainDigitPlusOne);
			remainDigitPlusOne = (byte)(Result.Digits[ix] * Divisor % 10);
			Remainder.Digits[ix] = (byte)(Remainder.Digits[ix] - remainDigitPlusOne);

			// A negative low place borrows 10 from the upper place.
			if( Remainder.Digits[ix] < 0 )
			{
				Remainder.Digits[ix] = (byte)(Remainder.Digits[ix] + 10);
				Remainder.Digits[ix + 1] = (byte)(Remainder.Digits[ix + 1] - 1);
			}
			ix -= 1;
		}

		// With a one-digit divisor the remainder is below 10, so it fits in digit 0.
		this.Last_Remainder_Short = Remainder.Digits[0];
		return Result;
	}

	@Override
	public boolean equals(final Object that)
	{
		BCDInteger right;
		// A CharSequence is parsed with the string constructor before comparing. Any other type,
		// null included, throws IllegalArgumentException.
		if( that instanceof CharSequence )
		{
			right = new BCDInteger((CharSequence)that);
		}
		else if( that instanceof BCDInteger )
		{
			right = (BCDInteger)that;
		}
		else
		{
			throw new IllegalArgumentException("Compare with other BCDInteger and String only.");
		}
		return this.Compare(right) == 0;
	}

	@Override
	public Number exp_10() throws BCDError
	{
		// Evaluated as 10 raised to this value by repeated multiplication, so a negative value
		// gives 0.
		return BCDInteger.Num_10.$times$times(this);
	}

	@Override
	public Number exp_e()
	{
		throw new UnsupportedOperationException("Integer Values can not use logarithmic functions");
	}

	@Override
	public int Exponent() throws BCDError
	{
		// Integers carry no exponent, so this is always 0.
		return 0;
	}

	@Override
	public Number Fix(final int Param, final int Mode)
	{
		// Fix, Round and Integer have nothing to drop from an integer, so each returns an
		// unchanged copy.
		return new BCDInteger(this);
	}

	@Override
	public Number Frac()
	{
		return BCDInteger.Num_0;
	}

	public BCDInteger gcd(final BCDInteger that)
	{
		// Euclid's method by recursion: gcd(12, 18) goes on to gcd(18, 12), then gcd(12, 6), then
		// gcd(6, 0), and returns 6.
		if( that.Is_Zero() )
		{
			return this;
		}
		else
		{
			// The quotient is discarded; only the remainder that $div leaves in
			// this.Last_Remainder is used. $div also normalizes that, the divisor.
			$div(that);
			assert null != this.Last_Remainder : "Last_Remainder is set after division";
			// Trimmed so that a zero remainder has no digits and Is_Zero ends the recursion.
			this.Last_Remainder.Normalize();

			return that.gcd(this.Last_Remainder);
		}
	}

	@Override
	public int hashCode()
	{
		int hs = 7;
		// A normalized copy is hashed, as equals ignores leading zeros.
		final BCDInteger Normal = new BCDInteger(this);
		Normal.Normalize();
		final byte[] digits = Normal.Digits;
		for( byte digit : digits )
		{
			// Each digit of the trimmed copy is folded in with the multiplier 11.
			hs = hs * 11 + digit;
		}
		hs = hs * 11;
		// The sign is added last, so a value and its negation hash differently.
		if( this.Negative )
		{
			hs = hs + 1;
		}
		return hs;
	}

	@Override
	public int Indirect_Value(final int Param_Digits)
	{
		int result;

		final byte[] digits = this.Is_Zero() ? new byte[] {0} : this.Digits();
		// Reads the highest stored digits, so leading zeros count. For example, Digits {3,4,2}
		// gives 24 for 2 and 2 for 1. A zero, which has no digits, reads as the digit 0.
		if( Param_Digits == 2 )
		{
			logger.fine(String.format("> Digits      = %s", Arrays.toString(digits)));
			if( digits.length > 1 )
			{
				result = digits[digits.length - 1] * 10
						+ digits[digits.length - 2];
			}
			else
			{
				result = digits[digits.length - 1];
			}
		}
		else if( Param_Digits == 1 )
		{
			result = digits[digits.length - 1];
		}
		else
		{
			// Any count other than 1 or 2 is rejected.
			throw new IllegalArgumentException("Only 1 … 2 are allowed for Digit_Count");
		}
		return result;
	}

	@Override
	public Number Integer()
	{
		return new BCDInteger(this);
	}

	@Override
	public boolean Is_Finite()
	{
		return true;
	}

	@Override
	public boolean Is_Integer()
	{
		return true;
	}

	@Override
	public boolean Is_NaN()
	{
		return false;
	}

	@Override
	public boolean Is_Negative()
	{
		return this.Negative;
	}

	@Override
	public final boolean Is_Zero()
	{
		// A trimmed copy is tested, so the receiver keeps its digits and a value made of zero
		// digits counts as zero whatever its sign.
		final BCDInteger n = new BCDInteger(this);
		n.Normalize();
		return n.Num_Digits == 0;
	}

	public BCDInteger Last_Remainder()
	{
		// Returns the remainder of the most recent division performed on this object, or null if
		// there was none.
		return this.Last_Remainder;
	}

	@Override
	public Number log_10()
	{
		throw new UnsupportedOperationException("Integer Values can not use logarithmic functions");
	}

	@Override
	public Number log_e()
	{
		throw new UnsupportedOperationException("Integer Values can not use logarithmic functions");
	}

	public BCDInteger mid(final int start, final int len)
	{
		final BCDInteger result = new BCDInteger(len);

		// Copies len digits from position start into a new positive value; System.arraycopy throws
		// when the range leaves the array.
		System.arraycopy(this.Digits, start, result.Digits, 0, len);

		return result;
	}

	private BCDInteger mulUnsigned(final BCDInteger that)
	{
		BCDInteger result;
		// The product of an m-digit and an n-digit number has at most m + n digits.
		final int Result_Digits = this.Num_Digits + that.Num_Digits;
		result = new BCDInteger(Result_Digits);

		for( int ix = 0; ix < that.Num_Digits; ix++ )
		{
			// Long multiplication: the receiver is shifted up by ix places, multiplied by that
			// digit, and added on. 12 × 34 adds 48 and 360 to give 408; each addUnsigned adds one
			// more leading zero place.
			result = result.addUnsigned(this.Shift_Right(ix).mulUnsigned(that.Digits[ix]));
		}
		return result;
	}

	private BCDInteger mulUnsigned(final int factor)
	{
		BCDInteger Result;
		// One extra place holds the final carry.
		final int Result_Digits = this.Num_Digits + 1;
		Result = new BCDInteger(Result_Digits);

		int ix = 0;
		while( ix < this.Num_Digits )
		{
			// Temp includes the carry left in this slot by the previous step; for a factor up to 9
			// it is at most 81 + 8 = 89.
			final int Temp = Result.Digits[ix] + this.Digits[ix] * factor;
			Result.Digits[ix] = (byte)(Temp % 10);
			// The carry is written into the next, still empty, place, which the next step then
			// reads.
			Result.Digits[ix + 1] = (byte)(Temp / 10);
			ix += 1;
		}

		return Result;
	}

	@Override
	public Number neg()
	{
		// A copy with the sign flipped and the digits unchanged, so a zero also gets the flag.
		final BCDInteger n = new BCDInteger(this);
		n.Negative = !n.Negative;
		return n;
	}

	/*
	 * Removes all zero digits at the high end so that Digits[Num_Digits - 1] != 0. If there is no
	 * digit != 0 then Num_Digits becomes 0.
	 */
	@Override
	public void Normalize()
	{
		int end;

		end = this.Num_Digits - 1;
		while( end >= 0 )
		{
			if( this.Digits[end] == 0 )
			{
				end--;
			}
			else
			{
				break;
			}
		}

		// A new array is only built when at least one top zero was found.
		if( end < this.Num_Digits - 1 )
		{
			if( end == -1 )
			{
				this.Num_Digits = 0;
				this.Digits = BCDInteger.Null_Digits;
			}
			else
			{
				final byte[] Temp = new byte[end + 1];
				System.arraycopy(this.Digits, 0, Temp, 0, end + 1);
				this.Digits = Temp;
				end++;
				this.Num_Digits = end;
			}
		}
	}

	@Override
	public Number not()
	{
		// bitwise operations work on the long value
		final long result = ~this.To_Long();
		return new BCDInteger(result);
	}

	@Override
	public int Num_Digits()
	{
		// Counts the stored digits, including any leading zeros that have not been trimmed.
		return this.Num_Digits;
	}

	@Override
	public Number or(final Number that)
	{
		// bitwise operations work on the long value
		final long result = this.To_Long() | that.To_Long();
		return new BCDInteger(result);
	}

	@Override
	public Number P_To_X(final Number Angle, final Number Angle_Multiplier)
	{
		throw new UnsupportedOperationException("Integer Values can not use trigonometric functions");
	}

	@Override
	public Number P_To_Y(final Number Angle, final Number Angle_Multiplier)
	{
		throw new UnsupportedOperationException("Integer Values can not use trigonometric functions");
	}

	@Override
	public Number R_To_R(final Number Y)
	{
		throw new UnsupportedOperationException("Integer Values can not use trigonometric functions");
	}

	@Override
	public Number R_To_θ(final Number Y, final Number Angle_Multiplier)
	{
		throw new UnsupportedOperationException("Integer Values can not use trigonometric functions");
	}

	@Override
	public Number root(final Number that)
	{
		throw new UnsupportedOperationException("Integer Values can not use logarithmic functions");
	}

	@Override
	public Number Round(final int count, final int Mode)
	{
		return new BCDInteger(this);
	}

	BCDInteger Shift_Left(final int positions)
	{
		// Drops the lowest positions digits, which divides by 10 to that power; a count above
		// Num_Digits makes a negative array size.
		final int Result_Digits = this.Num_Digits - positions;
		final BCDInteger result = new BCDInteger(Result_Digits);
		result.Negative = this.Negative;

		System.arraycopy(this.Digits, positions, result.Digits, 0, Result_Digits);

		return result;
	}

	BCDInteger Shift_Right(final int positions)
	{
		// Puts positions zero digits below the existing ones, which multiplies by 10 to that
		// power: 12 shifted by 2 gives {0,0,2,1}, which is 1200.
		final int Result_Digits = this.Num_Digits + positions;
		final BCDInteger Result = new BCDInteger(Result_Digits);
		Result.Negative = this.Negative;

		System.arraycopy(this.Digits, 0, Result.Digits, positions, Result_Digits
				- positions);
		return Result;
	}

	@Override
	public Number sin()
	{
		throw new UnsupportedOperationException("Integer Values can not use trigonometric functions");
	}

	@Override
	public Number sin(final Number Number)
	{
		throw new UnsupportedOperationException("Integer Values can not use trigonometric functions");
	}

	@Override
	public Number sin_hyp()
	{
		throw new UnsupportedOperationException("Integer Values can not use trigonometric functions");
	}

	@Override
	public Number square()
	{
		return this.$times(this);
	}

	@Override
	public Number square_root()
	{
		throw new UnsupportedOperationException("Integer Values can not use logarithmic functions");
	}

	private BCDInteger subUnsigned(final BCDInteger Subtrahend_Obj)
	{
		BCDInteger result;

		// The receiver's magnitude must be at least the subtrahend's, which $plus checks first
		// with Compare_Unsigned; the result has the receiver's length and a positive sign.
		final int Result_Digits = this.Num_Digits;
		result = new BCDInteger(Result_Digits);

		for( int ix = 0; ix < this.Num_Digits; ix++ )
		{
			// += is used because a borrow of -1 may already sit in this slot.
			result.Digits[ix] += this.Digits[ix];
			if( ix < Subtrahend_Obj.Num_Digits )
			{
				result.Digits[ix] -= Subtrahend_Obj.Digits[ix];
			}
			// Borrowing stops below the top digit. For example, 503 - 7 borrows twice and gives
			// {6,9,4}, which is 496.
			if( result.Digits[ix] < 0 && ix < this.Num_Digits - 1 )
			{
				result.Digits[ix] = (byte)(result.Digits[ix] + 10);
				result.Digits[ix + 1] = (byte)(result.Digits[ix + 1] - 1);
			}
		}
		return result;
	}

	@Override
	public Number tan()
	{
		throw new UnsupportedOperationException("Integer Values can not use trigonometric functions");
	}

	@Override
	public Number tan(final Number Number)
	{
		throw new UnsupportedOperationException("Integer Values can not use trigonometric functions");
	}

	@Override
	public Number tan_hyp()
	{
		throw new UnsupportedOperationException("Integer Values can not use trigonometric functions");
	}

	@Override
	public int To_Integer()
	{
		// The narrowing cast keeps only the low 32 bits of the long.
		return (int)this.To_Long();
	}

	@Override
	public long To_Long()
	{
		long r = 0;
		if( this.Num_Digits > 0 )
		{
			// Horner's scheme from the top digit down; values beyond the long range wrap around
			// under Java long arithmetic.
			for( int ix = this.Num_Digits - 1; ix >= 0; ix-- )
			{
				r = this.Digits[ix] + r * 10;
			}
		}
		return this.Negative ? -r : r;
	}

	@Override
	public String toString()
	{
		boolean Leading_Zero = true;
		StringBuilder result = new StringBuilder(100);
		// The sign is written first, even when the value has no digits.
		if( this.Negative )
		{
			result.append('-');
		}
		if( 0 == this.Num_Digits )
		{
			result.append('0');
		}
		else
		{
			for( int ix = this.Num_Digits - 1; ix >= 0; ix-- )
			{
				// Leading zeros are skipped, but the lowest digit is always printed, so {0,5,0}
				// prints "50" and all-zero digits print "0".
				if( this.Digits[ix] != 0 || ix == 0 )
				{
					Leading_Zero = false;
				}
				if( !Leading_Zero )
				{
					result.append(Integer.toString(this.Digits[ix], 10));
				}
			}
		}
		return result.toString();
	}

	@Override
	public Number xor(final Number that)
	{
		// bitwise operations work on the long value
		final long result = this.To_Long() ^ that.To_Long();
		return new BCDInteger(result);
	}

}
