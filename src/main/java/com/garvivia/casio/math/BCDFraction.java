/*
 * Exact rational number held as a BCDInteger numerator and denominator that implements Number.
 * Adding, subtracting, multiplying or dividing by another fraction, an integer, or an integral
 * BCDFloat cross-multiplies and then reduces the result in place with Normalize. A non-integral
 * BCDFloat operand, and every power, trig, log, exp and root function, go through As_BCDFloat
 * instead. Integer conversions and bitwise operations go through Whole_Part, which truncates and
 * drops the sign. The string constructor reads the same "whole numerator/denominator" form that
 * toString writes.
 */
package com.garvivia.casio.math;

import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BCDFraction implements Number {
    private static final String TAG = BCDFraction.class.getName();
    private static final Logger Logger = java.util.logging.Logger.getLogger(TAG);

    /**
     * Built with the three-argument constructor, so 2 7/10 is stored as 27/10 and 3 1/7 as 22/7.
     */
    public final static BCDFraction Approx_e = new BCDFraction(2, 7, 10);
    public final static BCDFraction Approx_π = new BCDFraction(3, 1, 7);

    public final static BCDFraction Num_0 = new BCDFraction(0);
    public final static BCDFraction Num_1 = new BCDFraction(1);

    public final static BCDFraction Num_180 = new BCDFraction(180);
    public final static BCDFraction Num_2 = new BCDFraction(2);
    public final static BCDFraction Num_200 = new BCDFraction(200);

    // "numerator/denominator"
    private static final Pattern Values_2 = Pattern.compile("(\\d*)/(\\d*)");
    // "whole numerator/denominator" or "whole/numerator/denominator"
    private static final Pattern Values_3 = Pattern.compile("(\\d*)[/ ](\\d*)/(\\d*)");
    /**
     * Carries the sign in values built by the string constructor, neg and $div; Is_Negative and
     * Is_Zero read only this field.
     */
    private BCDInteger Numerator;
    private BCDInteger Denominator;

    /**
     * Shares the same BCDInteger objects as In rather than copying them. abs and neg then assign a
     * new numerator, so the source fraction is left unchanged.
     */
    public BCDFraction(BCDFraction In) {
        Numerator = In.Numerator;
        Denominator = In.Denominator;
    }

    public BCDFraction(BCDInteger In) {
        Numerator = In;
        Denominator = BCDInteger.Num_1;
    }

    /**
     * Stores both parts as given, without reducing them or moving a sign off the denominator.
     */
    public BCDFraction(BCDInteger Num, BCDInteger Den) {
        Numerator = Num;
        Denominator = Den;
    }

    public BCDFraction(long In) {
        Numerator = new BCDInteger(In);
        Denominator = BCDInteger.Num_1;
    }

    /**
     * Computes the numerator as Whole * Den + Num in long arithmetic before converting it, so (2,
     * 7, 10) gives 27/10.
     */
    public BCDFraction(long Whole, long Num, long Den) {
        Numerator = new BCDInteger((Whole * Den) + Num);
        Denominator = new BCDInteger(Den);
    }

    /**
     * Strips one leading space or '-', then tries the mixed form, the plain fraction, and finally
     * a bare integer. The result is not reduced, so "4/6" stays 4/6.
     */
    public BCDFraction(String Value) {
        boolean Sign_Found = false;
        if (Value.startsWith(" ")) {
            Value = Value.substring(1);
        }
        else if (Value.startsWith("-")) {
            Value = Value.substring(1);
            Sign_Found = true;
        }

        final Matcher Matcher_3 = Values_3.matcher(Value);
        if (Matcher_3.matches()) {
            final Number W = new BCDInteger(Matcher_3.group(1));
            final Number N = new BCDInteger(Matcher_3.group(2));
            final BCDInteger D = new BCDInteger(Matcher_3.group(3));
            // Folds the whole part into the numerator: "1 2/3" gives W=1, N=2, D=3, so 2 + 1*3 =
            // 5, giving 5/3; with a leading '-' this becomes -5/3.
            Numerator = N.$plus(W.$times(D)).As_BCDInteger();
            Denominator = D;
        }
        else {
            final Matcher Matcher_2 = Values_2.matcher(Value);
            if (Matcher_2.matches()) {
                Numerator = new BCDInteger(Matcher_2.group(1));
                Denominator = new BCDInteger(Matcher_2.group(2));
            }
            else {
                // Any other text goes to BCDInteger's own parser, so "42" becomes 42/1.
                Numerator = new BCDInteger(Value);
                Denominator = BCDInteger.Num_1;
            }
        }

        if (Sign_Found) {
            Numerator = Numerator.neg().As_BCDInteger();
        }
    }

    /**
     * An integral BCDFloat is turned into a BCDInteger and divided exactly. a/b ÷ c/d becomes
     * (a·d)/(b·c), and both signs flip when the denominator is negative, keeping it positive.
     * Example: 1/2 ÷ -3/4 gives 4/-6, then -4/6, then -2/3 after Normalize.
     */
    @Override
    public Number $div(Number In) {
        final Number Ret;

        if (In instanceof BCDFloat) {
            if (In.Is_Integer()) {
                Ret = $div(In.As_BCDInteger());
            }
            else {
                Ret = As_BCDFloat().$div(In);
            }
        }
        else {
            final BCDFraction R = In.As_BCDFraction();
            Number Num = Numerator.$times(R.Denominator);
            Number Den = Denominator.$times(R.Numerator);
            if (Den.Is_Negative()) {
                Num = Num.neg();
                Den = Den.neg();
            }
            Ret = new BCDFraction(Num.As_BCDInteger(), Den.As_BCDInteger());
        }

        Ret.Normalize();
        return Ret;
    }

    /**
     * a/b − c/d becomes (a·d − c·b)/(b·d) before reduction: 1/2 − 1/6 gives (6 − 2)/12 = 4/12,
     * which normalizes to 1/3.
     */
    @Override
    public Number $minus(Number In) {
        Number Ret;

        if (In instanceof BCDFloat) {
            if (In.Is_Integer()) {
                Ret = $minus(In.As_BCDInteger());
            }
            else {
                Ret = As_BCDFloat().$minus(In);
            }
        }
        else {
            final BCDFraction F = In.As_BCDFraction();
            final Number Num = Numerator.$times(F.Denominator).$minus(F.Numerator.$times(Denominator));
            final Number Denom = Denominator.$times(F.Denominator);
            Ret = new BCDFraction(Num.As_BCDInteger(), Denom.As_BCDInteger());
        }

        Ret.Normalize();
        return Ret;
    }

    /**
     * a/b + c/d becomes (a·d + c·b)/(b·d): 1/6 + 1/3 gives 9/18, which normalizes to 1/2.
     */
    @Override
    public Number $plus(Number In) {
        Number Ret;

        if (In instanceof BCDFloat) {
            if (In.Is_Integer()) {
                Ret = $plus(In.As_BCDInteger());
            }
            else {
                Ret = As_BCDFloat().$plus(In);
            }
        }
        else {
            final BCDFraction F = In.As_BCDFraction();
            final Number Num = Numerator.$times(F.Denominator).$plus(F.Numerator.$times(Denominator));
            final Number Den = Denominator.$times(F.Denominator);
            Ret = new BCDFraction(Num.As_BCDInteger(), Den.As_BCDInteger());
        }

        Ret.Normalize();
        return Ret;
    }

    /**
     * Multiplies the numerators together and the denominators together: 2/3 × 3/4 gives 6/12,
     * which normalizes to 1/2.
     */
    @Override
    public Number $times(Number In) {
        Number Ret;

        if (In instanceof BCDFloat) {
            if (In.Is_Integer()) {
                Ret = $times(In.As_BCDInteger());
            }
            else {
                Ret = As_BCDFloat().$times(In);
            }
        }
        else {
            final BCDFraction F = In.As_BCDFraction();
            final Number Num = Numerator.$times(F.Numerator);
            final Number Den = Denominator.$times(F.Denominator);
            Ret = new BCDFraction(Num.As_BCDInteger(), Den.As_BCDInteger());
        }

        Ret.Normalize();
        return Ret;
    }

    /**
     * Computed on the BCDFloat value of this fraction, even when the exponent is an integer.
     */
    @Override
    public Number $times$times(Number In) throws BCDError {
        return As_BCDFloat().$times$times(In);
    }

    /**
     * Returns the magnitude of the truncated quotient, so -7/2 gives 3. It returns 0 when the
     * numerator is smaller than the denominator.
     */
    public BCDInteger Whole_Part() {
        // The comparison is by magnitude, so -1/2 also gives 0 without dividing.
        final BCDInteger W = (Numerator.Compare_Unsigned(Denominator) >= 0) ? Numerator.$div(Denominator).As_BCDInteger() : BCDInteger.Num_0;
        return W.abs().As_BCDInteger();
    }

    /**
     * Only the numerator is made non-negative; the denominator is kept as it is.
     */
    @Override
    public Number abs() {
        final BCDFraction Ret = new BCDFraction(this);
        Ret.Numerator = Ret.Numerator.abs().As_BCDInteger();
        return Ret;
    }

    @Override
    public Number and(Number x) {
        return As_BCDInteger().and(x);
    }

    @Override
    public Number arc_cos(Number Angle_Multiplier) {
        return As_BCDFloat().arc_cos(Angle_Multiplier);
    }

    @Override
    public Number arc_cos_hyp() {
        return As_BCDFloat().arc_cos_hyp();
    }

    @Override
    public Number arc_sin(Number Angle_Multiplier) {
        return As_BCDFloat().arc_sin(Angle_Multiplier);
    }

    @Override
    public Number arc_sin_hyp() {
        return As_BCDFloat().arc_sin_hyp();
    }

    @Override
    public Number arc_tan() {
        return As_BCDFloat().arc_tan();
    }

    @Override
    public Number arc_tan(Number Angle_Multiplier) {
        return As_BCDFloat().arc_tan(Angle_Multiplier);
    }

    @Override
    public Number arc_tan_hyp() {
        return As_BCDFloat().arc_tan_hyp();
    }

    /**
     * Divides the two parts after converting each to BCDFloat.
     */
    @Override
    public BCDFloat As_BCDFloat() {
        return Numerator.As_BCDFloat().$div(Denominator.As_BCDFloat()).As_BCDFloat();
    }

    @Override
    public BCDFraction As_BCDFraction() {
        return this;
    }

    /**
     * Returns the unsigned whole part, so -7/2 becomes 3. and, or, xor, not, Indirect_Value,
     * To_Integer, To_Long and Coefficient_As_Long all inherit this truncation and sign loss.
     */
    @Override
    public BCDInteger As_BCDInteger() {
        return Whole_Part();
    }

    /**
     * Magnitude of numerator mod denominator: 7/2 gives 1. When the numerator is smaller, the
     * numerator itself is returned: 1/2 gives 1.
     */
    public BCDInteger Remainder() {
        // Ret starts as the numerator object itself. Last_Remainder reads what the preceding $div
        // recorded on that same object, so the division must come first.
        BCDInteger Ret = Numerator;
        if (Ret.Compare_Unsigned(Denominator) >= 0) {
            Ret.$div(Denominator);
            Ret = Ret.Last_Remainder();
        }

        assert Ret != null : "Last_Remainder is set after division";

        Ret = Ret.abs().As_BCDInteger();
        return Ret;
    }

    public BCDInteger Abs_Denominator() {
        return Denominator.abs().As_BCDInteger();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return new BCDFraction(this);
    }

    @Override
    public Number Clone() {
        return new BCDFraction(this);
    }

    @Override
    public long Coefficient_As_Long() throws BCDError {
        return Whole_Part().Coefficient_As_Long();
    }

    /**
     * Compares the BCDFloat value of this fraction against In by way of BCDFloat.compareTo.
     */
    @Override
    public int Compare(Number In) {
        return As_BCDFloat().compareTo(In);
    }

    /**
     * Accepts only BCDFraction arguments and throws IllegalArgumentException for anything else.
     */
    @Override
    public int compareTo(Number o) {
        if (!(o instanceof BCDFraction)) {
            throw new IllegalArgumentException("Compare with other BCDFraction only.");
        }

        return Compare(o);
    }

    @Override
    public Number cos() {
        return As_BCDFloat().cos();
    }

    @Override
    public Number cos(Number Angle_Multiplier) {
        return As_BCDFloat().cos(Angle_Multiplier);
    }

    @Override
    public Number cos_hyp() {
        return As_BCDFloat().cos_hyp();
    }

    public BCDInteger Abs_Numerator() {
        return Numerator.abs().As_BCDInteger();
    }

    @Override
    public byte[] Digits() {
        return Whole_Part().Digits();
    }

    /**
     * A BCDFloat is compared numerically, and a BCDError from that comparison is rethrown as
     * IllegalStateException. Strings are parsed and BCDIntegers are wrapped as n/1. Any other
     * argument, null included, throws IllegalArgumentException rather than returning false.
     */
    @Override
    public boolean equals(Object second_arg) {
        boolean Ret = false;

        BCDFraction F2;
        if (second_arg instanceof BCDFloat) {
            final BCDFloat F = (BCDFloat) second_arg;
            final BCDFloat F1 = As_BCDFloat();
            int Res;
            try {
                Res = F1.Compare(F);
            } catch (BCDError E) {
                final String MSG = "LOG01050:";
                Logger.log(Level.SEVERE, MSG, E);
                throw new IllegalStateException(MSG, E);
            }

            Ret = Res == 0;
        }
        else {
            if (second_arg instanceof String) {
                F2 = new BCDFraction((String) second_arg);
            }
            else if (second_arg instanceof BCDInteger) {
                F2 = new BCDFraction((BCDInteger) second_arg);
            }
            else if (second_arg instanceof BCDFraction) {
                F2 = (BCDFraction) second_arg;
            }
            else {
                throw new IllegalArgumentException("Compare with other BCDInteger and String only.");
            }

            Ret = Compare(F2) == 0;
        }

        return Ret;
    }

    @Override
    public Number exp_10() throws BCDError {
        return As_BCDFloat().exp_10();
    }

    @Override
    public Number exp_e() {
        return As_BCDFloat().exp_e();
    }

    /**
     * Fractions have no decimal exponent, so this is always 0.
     */
    @Override
    public int Exponent() throws BCDError {
        return 0;
    }

    /**
     * Returns an unchanged copy and ignores both arguments; Round does the same.
     */
    @Override
    public Number Fix(int Digits_Right_Of_Point, int Limit_For_0) {
        return new BCDFraction(this);
    }

    @Override
    public Number Frac() {
        return As_BCDFloat().Frac();
    }

    @Override
    public int Indirect_Value(int Digit_Count) {
        return As_BCDInteger().Indirect_Value(Digit_Count);
    }

    @Override
    public Number Integer() {
        return As_BCDFloat().Integer();
    }

    @Override
    public boolean Is_Finite() {
        return true;
    }

    /**
     * Tests only for a denominator equal to 1, so an unreduced 4/2 reports false until Normalize
     * has run.
     */
    @Override
    public boolean Is_Integer() {
        return Denominator.equals(BCDInteger.Num_1);
    }

    @Override
    public boolean Is_NaN() {
        return false;
    }

    /**
     * Reads only the numerator's sign, so a value built as 1 over -2 through the two-argument
     * constructor reports false.
     */
    @Override
    public boolean Is_Negative() {
        return Numerator.Is_Negative();
    }

    @Override
    public boolean Is_Zero() {
        return Numerator.Is_Zero();
    }

    @Override
    public Number log_10() {
        return As_BCDFloat().log_10();
    }

    @Override
    public Number log_e() {
        return As_BCDFloat().log_e();
    }

    @Override
    public Number neg() {
        final BCDFraction Ret = new BCDFraction(this);
        Ret.Numerator = Ret.Numerator.neg().As_BCDInteger();
        return Ret;
    }

    /**
     * Mutates this object in place: 4/12 has gcd 4 and becomes 1/3. The arithmetic methods call it
     * only on newly built results.
     */
    @Override
    public void Normalize() {
        final BCDInteger G = Numerator.gcd(Denominator);
        if (!G.equals(BCDInteger.Num_1)) {
            Numerator = Numerator.$div(G).As_BCDInteger();
            Denominator = Denominator.$div(G).As_BCDInteger();
        }
    }

    @Override
    public Number not() {
        return As_BCDInteger().not();
    }

    @Override
    public int Num_Digits() throws BCDError {
        return Whole_Part().Num_Digits();
    }

    @Override
    public Number or(Number x) {
        return As_BCDInteger().or(x);
    }

    @Override
    public Number P_To_X(Number Angle, Number Angle_Multiplier) {
        return As_BCDFloat().P_To_X(Angle, Angle_Multiplier);
    }

    @Override
    public Number P_To_Y(Number Angle, Number Angle_Multiplier) {
        return As_BCDFloat().P_To_Y(Angle, Angle_Multiplier);
    }

    @Override
    public Number R_To_R(Number Y) {
        return As_BCDFloat().R_To_R(Y);
    }

    @Override
    public Number R_To_θ(Number Y, Number Angle_Multiplier) {
        return As_BCDFloat().R_To_θ(Y, Angle_Multiplier);
    }

    @Override
    public Number root(Number In) {
        return As_BCDFloat().root(In);
    }

    @Override
    public Number Round(int Digits, int Limit) {
        return new BCDFraction(this);
    }

    @Override
    public Number sin() {
        return As_BCDFloat().sin();
    }

    @Override
    public Number sin(Number Angle_Multiplier) {
        return As_BCDFloat().sin(Angle_Multiplier);
    }

    @Override
    public Number sin_hyp() {
        return As_BCDFloat().sin_hyp();
    }

    @Override
    public Number square() {
        return As_BCDFloat().square();
    }

    @Override
    public Number square_root() {
        return As_BCDFloat().square_root();
    }

    @Override
    public Number tan() {
        return As_BCDFloat().tan();
    }

    @Override
    public Number tan(Number Angle_Multiplier) {
        return As_BCDFloat().tan(Angle_Multiplier);
    }

    @Override
    public Number tan_hyp() {
        return As_BCDFloat().tan_hyp();
    }

    /**
     * Truncates toward zero and drops the sign, as Whole_Part does.
     */
    @Override
    public int To_Integer() {
        return Whole_Part().To_Integer();
    }

    @Override
    public long To_Long() {
        return Whole_Part().To_Long();
    }

    /**
     * Writes the sign once, then the unsigned whole part, the remainder and the denominator: -7/2
     * gives "-3 1/2", 1/2 gives "1/2", 4/1 gives "4" and zero gives "0". An unreduced 4/6 prints
     * "4/6". The string constructor reads this output back, so "-3 1/2" gives -7/2 again.
     */
    @Override
    public String toString() {
        final StringBuilder Out = new StringBuilder(100);

        if (Is_Negative()) {
            Out.append('-');
        }

        if (Is_Zero()) {
            Out.append('0');
        }
        else {
            final BCDInteger W = Whole_Part();
            final BCDInteger R = Remainder();
            final BCDInteger D = Abs_Denominator();

            if (!W.Is_Zero()) {
                Out.append(W);
                if (!R.Is_Zero()) {
                    Out.append(' ');
                }
            }

            if (!R.Is_Zero()) {
                Out.append(R.abs());
                Out.append('/');
                Out.append(D);
            }
        }

        return Out.toString();
    }

    @Override
    public Number xor(Number x) {
        return As_BCDInteger().xor(x);
    }
}
