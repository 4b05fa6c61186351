/*
 * Common contract for the BCD number types, covering arithmetic, comparison, conversion between
 * the integer, fraction and float forms, bitwise operations, trigonometric and logarithmic
 * functions, rounding, and digit access. It extends Cloneable and Comparable<Number>. The As_
 * conversions let a mixed operation bring both operands to one type; BCDInteger converts itself to
 * the other operand's type before delegating.
 */
package com.garvivia.casio.math;

/**
 * Common interface of the BCD number types.
 *
 * @see com.garvivia.casio.math.BCDInteger
 * @see com.garvivia.casio.math.BCDFraction
 * @see com.garvivia.casio.math.BCDFloat
 */
public interface Number extends Cloneable, Comparable<Number>
{

	public Number $div(final Number denominator);

	public Number $minus(final Number subtrahend);

	public Number $plus(final Number addend);

	public Number $times(final Number factor);

	/**
	 * May throw BCDError, unlike the plain arithmetic operators.
	 */
	public Number $times$times(final Number exponent) throws BCDError;

	public Number abs();

	public Number and(final Number that);

	public Number arc_cos(final Number argument);

	public Number arc_cos_hyp();

	public Number arc_sin(final Number argument);

	public Number arc_sin_hyp();

	public Number arc_tan();

	public Number arc_tan(final Number argument);

	public Number arc_tan_hyp();

	public BCDFloat As_BCDFloat();

	public BCDFraction As_BCDFraction();

	public BCDInteger As_BCDInteger();

	public Number Clone();

	public long Coefficient_As_Long() throws BCDError;

	/**
	 * Declared to throw BCDError, while compareTo declares no checked exception.
	 */
	public int Compare(final Number other) throws BCDError;
	
	public int compareTo( final Number argument );

	public Number cos();

	public Number cos(final Number argument);

	public Number cos_hyp();

	/**
	 * In BCDInteger this is the internal array itself, least significant digit first.
	 */
	public byte[] Digits();

	public Number exp_10() throws BCDError;

	public Number exp_e();

	public Number not();

	public int Exponent() throws BCDError;

	public Number Fix(final int parameter, final int mode);

	public Number Frac();

	public boolean equals(final Object that);

	/**
	 * BCDInteger accepts 1 or 2 for digitCount and throws for any other value.
	 */
	public int Indirect_Value(final int digitCount);

	public Number Integer();

	public boolean Is_Finite();

	public boolean Is_Integer();

	public boolean Is_NaN();

	public boolean Is_Negative();

	public boolean Is_Zero();
	
	public Number log_10();

	public Number log_e();

	public Number neg();

	/**
	 * The only method here that changes its receiver; all the others return a value.
	 */
	public void Normalize();

	public int Num_Digits() throws BCDError;

	public Number or(final Number that);

	public Number P_To_X(final Number angle, final Number halfCircle);

	public Number P_To_Y(final Number angle, final Number halfCircle);

	public Number R_To_R(final Number y);

	public Number R_To_θ(final Number y, final Number halfCircle);

	public Number root(final Number that);

	public Number Round(final int count, final int mode);

	public int To_Integer();

	public long To_Long();

	public Number sin();

	public Number sin(final Number argument);

	public Number sin_hyp();

	public Number square();

	public Number square_root();

	public Number tan();

	public Number tan(final Number argument);

	public Number tan_hyp();

	public Number xor(final Number that);

}
