/*
 * Holds a decimal floating-point value as a signed BCDInteger coefficient times ten to the power
 * Exponent, with a Type tag that marks NaN and the two infinities. The four arithmetic operations
 * settle NaN and infinity cases first, then align or scale the coefficients, let BCDInteger do the
 * digit arithmetic, and finish with Round_Max, which keeps 18 digits and turns exponents past
 * ±1000 into an infinity or zero. Integer values meeting a BCDFraction operand are handed to
 * fraction arithmetic instead. Exponential, logarithm and sine come from series, square root and
 * arc tangent from Newton iterations, and the other functions from identities over those.
 */
package com.garvivia.casio.math;

import com.garvivia.casio.Assumed;
import com.garvivia.casio.Required;

import java.util.logging.Level;
import java.util.logging.Logger;

public final class BCDFloat
  implements Number
  {
  //##########################################################################################
  /**
   * LOGGER
   */
  private static final String TAG=BCDFloat.class.getName();
  private static final Logger Logger=java.util.logging.Logger.getLogger(TAG);

  /**
   * The string-built constants go through the parsing constructor, and each (coefficient,
   * exponent) pair stands for coefficient times 10^exponent, so Num_60 is 6×10^1 and Num_3600 is
   * 36×10^2. Several functions return these instances directly rather than copies.
   */
  public static final BCDFloat Num_π =new BCDFloat("3.14159265358979324");
  public static final BCDFloat Num_log_e_10 =new BCDFloat("2.30258509299404567");
  public static final BCDFloat Num_e =new BCDFloat("2.71828182845904526");
  public static final BCDFloat Num_60 =new BCDFloat(6,+1);
  public static final BCDFloat Num_3600 =new BCDFloat(36,+2);
  public static final BCDFloat Num_200 =new BCDFloat(2,+2);
  public static final BCDFloat Num_2_π =new BCDFloat("6.28318530717958648");
  public static final BCDFloat Num_2 =new BCDFloat(2L);
  public static final BCDFloat Num_180 =new BCDFloat(18,+1);
  public static final BCDFloat Num_100 =new BCDFloat(1,+2);
  public static final BCDFloat Num_1000 =new BCDFloat(1,+3);
  public static final BCDFloat Num_10 =new BCDFloat(1,+1);
  public static final BCDFloat Num_1_div_e=new BCDFloat("0.367879441171442322");

  public static final BCDFloat Num_1 =new BCDFloat(1L);
  public static final BCDFloat Num_0_5_π =new BCDFloat("1.57079632679489662");
  /**
   * Parsed as coefficient 5 with exponent -1, which is 0.5; square_root multiplies by it to halve
   * its sum.
   */
  public static final BCDFloat Num_0_5 =new BCDFloat("5e-1");


  public static final BCDFloat Num_0 =new BCDFloat(0L);
  /**
   * Built from the NaN image so that the string constructor takes its NaN branch; undefined
   * results such as 0^0 return this shared instance.
   */
  public static final BCDFloat NaN=new BCDFloat(Float_Type.NaN.Image);


  /**
   * Power of ten applied to Coefficient; it has meaning only while Type is Finite, and Exponent()
   * refuses to report it otherwise.
   */
  private int Exponent;
  /**
   * Signed digits of a finite value; the sign of a finite number lives here, so neg and abs change
   * only this field. For NaN and the infinities it is left as a blank BCDInteger and ignored.
   */
  private BCDInteger Coefficient;
  /**
   * The sign of an infinity is carried here and not in Coefficient, which is why Is_Negative also
   * checks for Negative_Infinity.
   */
  private Float_Type Type;


  /**
   * Finite zero; the arithmetic methods start from this as a blank result and then either
   * overwrite Type for a special case or fill in Coefficient and Exponent.
   */
  public BCDFloat()
    {
    super();
    this.Exponent =0;
    this.Coefficient =new BCDInteger();
    this.Type=Float_Type.Finite;
    }


  /**
   * Copies the coefficient into a new BCDInteger, so in-place changes such as Normalize or
   * rounding on the copy leave the source untouched; the methods below copy this way before
   * changing anything.
   */
  public BCDFloat(final BCDFloat The_Value)
    {
    super();
    Required.notNull(The_Value);
    this.Coefficient =new BCDInteger(The_Value.Coefficient);
    this.Exponent =The_Value.Exponent;
    this.Type=The_Value.Type;
    }


  public BCDFloat(final BCDInteger The_Value)
    {
    super();
    Required.notNull(The_Value);
    this.Coefficient =new BCDInteger(The_Value);
    this.Exponent =0;
    this.Type=Float_Type.Finite;
    }


  public BCDFloat(final long The_Value)
    {
    super();
    this.Exponent =0;
    this.Coefficient =new BCDInteger(The_Value);
    this.Type=Float_Type.Finite;
    }


  /**
   * The accepted exponent range matches the ±1000 limit that Round_Max and Round_Effective apply
   * to results.
   */
  public BCDFloat(final long The_Value,final int The_Exponent)
    {
    super();
    Required.range(The_Exponent,-1000,+1000);
    this.Exponent =The_Exponent;
    this.Coefficient =new BCDInteger(The_Value);
    this.Type=Float_Type.Finite;
    }


  /**
   * Accepts the NaN and infinity images in any letter case, otherwise a decimal with an optional
   * point and an optional e or E exponent. For "12.345e2" the exponent is 2, the point then takes
   * off three fraction digits to give -1, and the coefficient is 12345, so the value is
   * 12345×10^-1 = 1234.5.
   */
  public BCDFloat(final String The_Value)
    {
    super();
    Required.notNull(The_Value);
    int Exp_Index;
    String Value;

    Exp_Index=-1;
    Value =The_Value;

    if(Value.equalsIgnoreCase(Float_Type.NaN.Image))
        {
        this.Coefficient = new BCDInteger();
        this.Type=Float_Type.NaN;
        }
    else if(Value.equalsIgnoreCase(Float_Type.Positive_Infinity.Image))
        {
        this.Coefficient = new BCDInteger();
        this.Type=Float_Type.Positive_Infinity;
        }
    else if(Value.equalsIgnoreCase(Float_Type.Negative_Infinity.Image))
        {
        this.Coefficient = new BCDInteger();
        this.Type=Float_Type.Negative_Infinity;
        }
    else
        {
        /** Step 1. Find E/e (exponent). */
        Exp_Index=Value.indexOf('e');
        if(Exp_Index==-1)
            Exp_Index=Value.indexOf('E');

        if(Exp_Index!=-1)
            {
            /** Skip a space between the exponent letter and the exponent. */
            String Exp_String;
            // Allows one space after the exponent letter, as in "1E 5".
            if(Value.charAt(Exp_Index + 1)==' ')
                Exp_String=Value.substring(Exp_Index+2);
            else
                Exp_String=Value.substring(Exp_Index+1);

            // A malformed exponent is logged and parsing goes on with Exponent at its default 0.
            try
              {
              this.Exponent =Integer.parseInt(Exp_String);
            } catch (NumberFormatException The_Error)
              {
              Logger.log(Level.SEVERE,"LOG01060:",The_Error);
              }
            // Only the text before the exponent letter is left for the point and digit handling.
            Value =Value.substring(0,Exp_Index);
            }
        else
            this.Exponent =0;



            /** Step 2 - Find the dot (if any) and kill it. */
        int Period_Index=Value.indexOf('.');
        if(Period_Index!=-1)
            {
            // Removing the point multiplies the digits by ten per fraction digit, so the exponent
            // drops by the count of digits after the point.
            this.Exponent -= Value.length() - Period_Index - 1;
            Value = Value.substring(0, Period_Index) + Value.substring(Period_Index + 1);
            }


            /** Create the coefficient. */
        this.Coefficient=new BCDInteger(Value);
        this.Type =Float_Type.Finite;
        }
    }


  /**
   * Divides this number by the divisor.
   * @param The_Divisor
   * @return NaN for 0/0 and ±Inf/±Inf, ±Inf for a division of a non-zero number by zero.
   */
  public final Number $div(final Number The_Divisor)
    {
    // An integer value divided by a fraction is computed as fractions; otherwise the fraction is
    // turned into a BCDFloat and this method runs again with it.
    if(The_Divisor instanceof BCDFraction)
        if(Is_Integer())
            return As_BCDFraction().$div(The_Divisor);
        else return $div(The_Divisor.As_BCDFloat());

    final BCDFloat Result=new BCDFloat();
    final BCDFloat Divisor=The_Divisor.As_BCDFloat();
    // NaN results: either operand NaN, zero over zero, or infinity over infinity of any signs.
    if(	Type==Float_Type.NaN
        ||Divisor.Type==Float_Type.NaN
        ||(Is_Zero() && Divisor.Is_Zero())
        ||((Type==Float_Type.Positive_Infinity || Type==Float_Type.Negative_Infinity)
            &&(Divisor.Type==Float_Type.Positive_Infinity || Divisor.Type==Float_Type.Negative_Infinity)))
        {
        Result.Type=Float_Type.NaN;
        return Result;
        }

    // An infinite dividend keeps or flips its sign by the divisor's sign; a zero divisor counts as
    // non-negative here, so +Inf/0 gives +Inf.
    if(	(Type==Float_Type.Positive_Infinity && !Divisor.Is_Negative())
        ||(Type==Float_Type.Negative_Infinity && Divisor.Is_Negative()))
        {
        Result.Type=Float_Type.Positive_Infinity;
        return Result;
        }
    if(	(Type==Float_Type.Negative_Infinity && !Divisor.Is_Negative())
        ||(Type==Float_Type.Positive_Infinity && Divisor.Is_Negative()))
        {
        Result.Type=Float_Type.Negative_Infinity;
        return Result;
        }

    // A finite number over an infinity gives the finite zero that Result already holds.
    if(Divisor.Type==Float_Type.Positive_Infinity || Divisor.Type==Float_Type.Negative_Infinity)
        return Result;

    // A non-zero finite dividend over zero gives an infinity signed by the dividend alone.
    if(Divisor.Is_Zero())
        {
        if(Is_Negative())
            Result.Type=Float_Type.Negative_Infinity;
        else
            Result.Type=Float_Type.Positive_Infinity;
        return Result;
        }
    // Exponent of the exact quotient; the scaling and rounding below move away from it and then
    // back.
    final int New_Exponent=Exponent - Divisor.Exponent;
    Result.Exponent =New_Exponent;

    /** Normalize both coefficients. */
    BCDInteger Dividend=new BCDInteger(Coefficient);
    // The copies leave the operands' own coefficients unchanged.
    Dividend.Normalize();
    BCDInteger Scaled_Divisor=new BCDInteger(Divisor.Coefficient);
    Scaled_Divisor.Normalize();

    /** Scale the dividend so that the quotient keeps enough digits. */
    if(Dividend.Num_Digits()<Scaled_Divisor.Num_Digits() + 19)
        {
        // The dividend is scaled up by Adjust digits while the result exponent drops by the same
        // amount, so the integer quotient keeps about 19 digits. For 1/3, Adjust is 1+19-1 = 19,
        // 10^19 divided by 3 gives nineteen 3s at exponent -19, and Round_Max keeps 18 of them at
        // exponent -18.
        final int Adjust=Scaled_Divisor.Num_Digits() + 19 - Dividend.Num_Digits();
        Dividend = Dividend.Shift_Right(Adjust);
        Result.Exponent -= Adjust;
        }

    /** Divide. */
    Result.Coefficient=Dividend.$div(Scaled_Divisor).As_BCDInteger();
    // Round_Max can raise the exponent above New_Exponent, and the scaling can leave it below; the
    // two checks that follow bring it back toward New_Exponent.
    Result.Round_Max();

    /** Now restore the exponent. */
    if(Result.Exponent <New_Exponent)
        Result.Normalize(New_Exponent);
    // An exponent above New_Exponent is set back to exactly New_Exponent by scaling the
    // coefficient up by the gap; for 100/1 rounding leaves coefficient 1 at exponent 2, and this
    // step turns it into 100 at exponent 0.
    if(Result.Exponent >New_Exponent)
        {
        Result.Coefficient=Result.Coefficient.Shift_Right(Result.Exponent - New_Exponent);
        Result.Exponent -=Result.Exponent - New_Exponent;
        }
    return Result;
    }


  /**
   * Subtracts by adding the negated subtrahend.
   * @param The_Subtrahend
   * @return The difference; may be NaN or ±Infinity.
   */
  public Number $minus(final Number The_Subtrahend)
    {
    // Same fraction hand-off as in $div.
    if(The_Subtrahend instanceof BCDFraction)
        if(Is_Integer())
            return As_BCDFraction().$minus(The_Subtrahend);
        else return $minus(The_Subtrahend.As_BCDFloat());

    /** Negate a copy of the subtrahend, including the sign of an infinity. */
    final BCDFloat Result=new BCDFloat(The_Subtrahend.As_BCDFloat());
    // Negating the coefficient and swapping the sign of an infinity turns the subtraction into an
    // addition; a NaN stays NaN and $plus reports it.
    Result.Coefficient=Result.Coefficient.neg().As_BCDInteger();
    if(Result.Type==Float_Type.Positive_Infinity)
        Result.Type=Float_Type.Negative_Infinity;
    else if(Result.Type==Float_Type.Negative_Infinity)
        Result.Type=Float_Type.Positive_Infinity;
    return $plus(Result);
    }


  /**
   * Adds the augend.
   * @param The_Augent
   * @return The sum; NaN if either value is NaN or for +Infinity plus -Infinity.
   */
  public final Number $plus(final Number The_Augent)
    {
    // Same fraction hand-off as in $div.
    if(The_Augent instanceof BCDFraction)
        if(Is_Integer())
            return As_BCDFraction().$plus(The_Augent);
        else return $plus(The_Augent.As_BCDFloat());

    final BCDFloat Result=new BCDFloat();
    final BCDFloat Augent=The_Augent.As_BCDFloat();
    /** Step 1. If either value is NaN, something is wrong. */
    if(	Type==Float_Type.NaN || Augent.Type==Float_Type.NaN
        || ((Type==Float_Type.Positive_Infinity && Augent.Type==Float_Type.Negative_Infinity)
        || (Type==Float_Type.Negative_Infinity && Augent.Type==Float_Type.Positive_Infinity)))
        {
        Result.Type=Float_Type.NaN;
        return Result;
        }

    /** Step 2. If either number is infinity, we will be that, too. */
    if(	Type==Float_Type.Positive_Infinity || Augent.Type==Float_Type.Positive_Infinity)
        {
        Result.Type=Float_Type.Positive_Infinity;
        return Result;
        }
    if(	Type==Float_Type.Negative_Infinity || Augent.Type==Float_Type.Negative_Infinity)
        {
        Result.Type=Float_Type.Negative_Infinity;
        return Result;
        }

    /** Address some relative sizes. */
    final int Relative_Size=Math.abs(Exponent - Augent.Exponent);


    /** If the exponents differ by 38 or more, the number with the smaller exponent is lost
     * in the sum; just return the one with the greater exponent.
     */
    if(Relative_Size>=38)
        if(Exponent>Augent.Exponent)
            {
            Result.Coefficient=new BCDInteger(Coefficient);
            Result.Exponent =Exponent;
            return Result;
            }
        else
            {
            Result.Coefficient=new BCDInteger(Augent.Coefficient);
            Result.Exponent =Augent.Exponent;
            return Result;
            }

    /** Align both coefficients to the smaller exponent before adding them. */
    BCDInteger Sum_1=Coefficient;
    BCDInteger Sum_2=Augent.Coefficient;
    int New_Exponent=Augent.Exponent;

    // The operand with the greater exponent is scaled up by the exponent gap and the sum takes the
    // smaller exponent, so both coefficients count the same unit. For 12×10^1 plus 5×10^-1 the gap
    // is 2, 12 becomes 1200, and 1200+5 gives 1205×10^-1 = 120.5.
    if(Exponent>Augent.Exponent)
        {
        Sum_1=Coefficient.Shift_Right(Relative_Size);
        }
    if(Augent.Exponent>Exponent)
        {
        Sum_2=Augent.Coefficient.Shift_Right(Relative_Size);
        New_Exponent=Exponent;
        }
    Result.Exponent =New_Exponent;


    /** Add. */
    Result.Coefficient=Sum_1.$plus(Sum_2).As_BCDInteger();
    // Rounding to 18 digits may also turn an exponent past 1000 into an infinity.
    Result.Round_Max();
    return Result;
    }


  /**
   * Multiplies by the factor.
   * @param The_Factor
   * @return The product; NaN if either value is NaN, ±Infinity if either value is infinite.
   */
  public final Number $times(final Number The_Factor)
    {
    // Same fraction hand-off as in $div.
    if(The_Factor instanceof BCDFraction)
        if(Is_Integer())
            return As_BCDFraction().$times(The_Factor);
        else return $times(The_Factor.As_BCDFloat());
    final BCDFloat Result=new BCDFloat();
    final BCDFloat Factor=The_Factor.As_BCDFloat();

    /** Step 1. If either value is NaN, something is wrong. */
    if(Type==Float_Type.NaN || Factor.Type==Float_Type.NaN)
        {
        Result.Type=Float_Type.NaN;
        return Result;
        }

    /** Step 2. If either number is infinity, so is the product. */
    if( Type==Float_Type.Positive_Infinity && Factor.Type==Float_Type.Positive_Infinity
        ||(Type==Float_Type.Negative_Infinity && Factor.Type==Float_Type.Negative_Infinity))
        {
        Result.Type=Float_Type.Positive_Infinity;
        return Result;
        }
    if( (Type==Float_Type.Positive_Infinity && Factor.Type==Float_Type.Negative_Infinity)
        ||(Type==Float_Type.Negative_Infinity && Factor.Type==Float_Type.Positive_Infinity))
        {
        Result.Type=Float_Type.Negative_Infinity;
        return Result;
        }
    // An infinity times a finite number takes the product of the signs; a finite zero counts as
    // non-negative, so -Inf times 0 gives -Inf.
    if( (Type==Float_Type.Negative_Infinity && !Factor.Is_Negative())
        ||(Type==Float_Type.Positive_Infinity && Factor.Is_Negative())
        ||(Factor.Type==Float_Type.Negative_Infinity && !Is_Negative())
        ||(Factor.Type==Float_Type.Positive_Infinity && Is_Negative()))
        {
        Result.Type=Float_Type.Negative_Infinity;
        return Result;
        }
    if( (Type==Float_Type.Positive_Infinity && !Factor.Is_Negative())
        ||(Type==Float_Type.Negative_Infinity && Factor.Is_Negative())
        ||(Factor.Type==Float_Type.Positive_Infinity && !Is_Negative())
        ||(Factor.Type==Float_Type.Negative_Infinity && Is_Negative()))
        {
        Result.Type=Float_Type.Positive_Infinity;
        return Result;
        }


    /** Step 4. Multiply the coefficients. */
    Result.Coefficient=Coefficient.$times(Factor.Coefficient).As_BCDInteger();

    /** Step 4b. Add the exponents.*/
    Result.Exponent=Exponent + Factor.Exponent;

    // The coefficient product can have as many digits as both factors together; rounding brings it
    // back to 18.
    Result.Round_Max();
    return Result;
    }


  /**
   * Raises this number to The_Exponent: special cases first, then repeated multiplication for
   * integer powers, otherwise e^(y·ln x).
   */
  public final Number $times$times(final Number The_Exponent)
      throws BCDError
    {
    // 0^0 gives NaN; any other base to the power 0 gives 1.
    if(The_Exponent.Is_Zero())
        {
        if(Is_Zero())
            return NaN;
        else return Num_1;
        }
    if(Num_1.equals(The_Exponent))
        return new BCDFloat(this);

    // A zero base with a non-zero exponent returns the shared zero before the integer test.
    if(Is_Zero())
        return Num_0;
    if(equals(Num_1))
        return Num_1;

    if(The_Exponent.Is_Integer())
        {
        boolean Reverse;
        long Power;	Number Result;

        Power=The_Exponent.To_Long();
        if(Power<0L)
            Reverse=true;
        else Reverse=false;
        if(Reverse)
            Power=-Power;

        Result=this;
        // Power-1 multiplications: for x^3 the loop multiplies twice. A power of 0 never gets
        // here, since the zero case returned earlier.
        for(int i=1;i<Power;i++)
            Result=Result.$times(this);
        // A negative power takes the reciprocal of the positive power, so 2^-2 is 1/4.
        if(Reverse)
            Result=Num_1.$div(Result);

        return Result;
        }
    else
        {
        // The check reads the truncated integer part of the base before taking its logarithm.
        if(To_Long()>= 0)
            return The_Exponent.$times(log_e()).exp_e();
        else return NaN;
        }
    }


  public final Number abs()
    {
    // Works on a copy, and Type is copied unchanged.
    BCDFloat Result=new BCDFloat(this);
    Result.Coefficient=Result.Coefficient.abs().As_BCDInteger();
    return Result;
    }


  @Override
  public Number and(Number The_Operand)
    {
    // The bitwise operations act on the integer part from As_BCDInteger, so fraction digits are
    // dropped first.
    return As_BCDInteger().and(The_Operand);
    }


  public final Number arc_cos()
    {
    Number Result;

    // Zero returns the shared π/2 constant directly.
    if(Is_Zero())
        {
        return Num_0_5_π;
        }
    // arccos(x) = arcsin(-x) + π/2.
    Result=neg().As_BCDFloat().arc_sin().$plus(Num_0_5_π);

    return Result;
    }


  public final Number arc_cos(final Number C_Factor)
    {
    // C_Factor is the size of π in the wanted angle unit: the radian result is divided by π and
    // multiplied by it, so with 180 an input of 0 gives 90.
    return arc_cos()
        .$div(Num_π)
        .$times(C_Factor);
    }


  public final Number arc_cos_hyp()
    {
    // acosh(x) = ln(x + √(x-1)·√(x+1)).
    Number X_Factor=$minus(Num_1);
    Number Y_Factor=$plus(Num_1);
    return $plus(X_Factor.square_root().$times(Y_Factor.square_root())).log_e();
    }



  public final Number arc_sin()
    {
    Number Result;
    boolean Negative;
    // Works on a copy with the sign stripped and puts the sign back at the end, since arcsin is
    // odd.
    final BCDFloat X=new BCDFloat(this);

    if (X.Coefficient.Is_Negative())
        {
        X.Coefficient=X.Coefficient().abs().As_BCDInteger();
        Negative=true;
        }
    else
        Negative=false;

    // The sign of |x|-1 picks the branch: zero gives π/2, positive gives NaN, and negative uses
    // arcsin(x) = arctan(x/√(1-x²)).
    final BCDFloat X_minus_Num_1=X.$minus(Num_1).As_BCDFloat();

    if(X_minus_Num_1.Is_Zero())
        Result=Num_0_5_π;
    else if(! X_minus_Num_1.Coefficient.Is_Negative())
        Result=new BCDFloat(NaN);
        else
        Result=X
            .$div(Num_1.$minus(X.$times(X)).square_root())
            .arc_tan().As_BCDFloat();


    if(Negative)
        Result=Result.neg();
    return Result;
    }


  public final Number arc_sin(final Number C_Factor)
    {
    return arc_sin().$div(Num_π).$times(C_Factor);
    }


  public final Number arc_sin_hyp()
    {
    // asinh(x) = ln(x + √(x²+1)).
    return $plus($times(this).$plus(Num_1).square_root()).log_e();
    }



  public final Number arc_tan()
    {
    boolean Negative;
    boolean Reciprocate;
    Number Result;
    /** Newton iteration on tan:
     *
     *                      tan([n]) - x
     * [n+1] = [n] - -----------------------------, [0] = the value you want to arc_tan.
     *						 2
     *					   1 + tan ([n])
     *
     * For numbers >= 1, use arc_tan(x)= (pi/2) - arc_tan(1/x)
     * and for negative numbers, use arc_tan (x) = -arc_tan (-x).
     */


    /** Step 1. Strip negatives off. */
    Negative=false;
    Reciprocate=false;
    BCDFloat X=new BCDFloat(this);
    if(X.Coefficient.Is_Negative())
        {
        X.Coefficient=X.Coefficient().abs().As_BCDInteger();
        Negative=true;
        }
    // For |x| of 1 or more the iteration runs on 1/x, so 2 becomes 0.5.
    if(!X.$minus(Num_1).As_BCDFloat().Coefficient.Is_Negative())
        {
        X=Num_1.$div(X).As_BCDFloat();
        Reciprocate=true;	/** This is pi/2 - arc_tan(1/x). */
        }


    /** Start the iteration at x itself. */
    BCDFloat Guess=X;

    // At most 17 Newton steps, each calling tan; the loop also stops once a step no longer changes
    // the guess or leaves the finite range.
    for(int i=1;i<18;i++)
        {
        Number Y=Guess.tan();
        BCDFloat New_Guess=Guess.$minus(
                Y.$minus(X)
                    .$div(Num_1.$plus(Y.$times(Y))))
                .As_BCDFloat();
        if(!New_Guess.$minus(Guess).Is_Zero() && New_Guess.Is_Finite())
            Guess=New_Guess;
        else break;
        }

    // The reciprocal case is undone before the sign, so for -2 the result is -(π/2 - arctan 0.5).
    if(Reciprocate)
        Guess=Num_0_5_π.$minus(Guess).As_BCDFloat();
    Result=Guess;
    if(Negative)
        Result=Result.neg();
    return Result;
    }


  public final Number arc_tan(final Number C_Factor)
    {
    return arc_tan().
            $div(Num_π).
            $times(C_Factor);
    }


  public final Number arc_tan_hyp()
    {
    // atanh(x) = ½·ln((1+x)/(1-x)).
    return Num_1.$plus(this).$div(Num_1.$minus(this)).log_e().$div(Num_2);
    }


  public BCDFloat As_BCDFloat()
    {
    return this;
    }


  public final BCDFraction As_BCDFraction()
    {
    // Only integer values may become fractions; the assumption check fails otherwise.
    Assumed.isTrue(Is_Integer(),"Is_Integer");
    return As_BCDInteger().As_BCDFraction();
    }


  public final BCDInteger As_BCDInteger()
    {
    BCDFloat Work;	int N_Digits_Left;

    // Keeps the digits left of the point through To_Long after normalizing: 12345×10^-2 has 3
    // digits left of the point and gives 123, while any value with none gives the shared zero.
    Work=new BCDFloat(this);
    Work.Normalize();
    N_Digits_Left=Work.Exponent + Work.Coefficient.Num_Digits();
    if(N_Digits_Left<0)
        N_Digits_Left=0;
    if(N_Digits_Left<=0)
        return BCDInteger.Num_0;
    else return new BCDInteger(Work.To_Long());
    }


  public Object clone()
    throws CloneNotSupportedException
    {
    // Both clone forms return a copy made by the copy constructor.
    return new BCDFloat(this);
    }


  public Number Clone()
    {
    return new BCDFloat(this);
    }


  public BCDInteger Coefficient()
    {
    // Returns the field itself rather than a copy, so changes made through it change this number.
    return Coefficient;
    }


  public long Coefficient_As_Long()
    throws BCDError
    {
    // Only a finite number has a meaningful coefficient.
    if(Type!=Float_Type.Finite)
        throw(new BCDError("Not a finite number."));

    return Coefficient.To_Long();
    }


  public final int Compare(final Number The_Value)
    throws BCDError
    {
    int Difference;
    // Both sides are copied because the rounding below changes them in place.
    final BCDFloat Left=new BCDFloat(this);
    final BCDFloat Right=new BCDFloat(The_Value.As_BCDFloat());

    // NaN and infinities throw; compareTo and equals turn that into IllegalStateException.
    if(Left.Type!=Float_Type.Finite||Right.Type!=Float_Type.Finite)
	    throw(new BCDError("Can compare only numbers."));

    // Rounding both to 12 digits makes values that differ only after the twelfth significant digit
    // compare equal.
    Left.Round_Effective();
    Right.Round_Effective();
    // The signs decide first, with zero between them. For equal signs, the power of ten of the
    // leading digit orders the magnitudes (1234e-2 gives -2 + 4 - 1 = 1), reversed for negative
    // values. Only when these match are the coefficients aligned and compared.
    final int Left_Sign=Left.Is_Zero()?0:Left.Is_Negative()?-1:1;
    final int Right_Sign=Right.Is_Zero()?0:Right.Is_Negative()?-1:1;
    final int Left_Ex=Left.Get_1_Normalized_Exponent();
    final int Right_Ex=Right.Get_1_Normalized_Exponent();
    if(Left_Sign!=Right_Sign)
        Difference=Left_Sign>Right_Sign?1:-1;
    else if(Left_Ex>Right_Ex)
        Difference=Left_Sign;
    else if(Left_Ex<Right_Ex)
        Difference=-Left_Sign;
    else
        {
        BCDInteger I_Left;
        BCDInteger I_Right;

        // With equal signs and leading powers, the coefficient with the greater exponent is scaled
        // up by the gap so both count the same unit before the digit comparison.
        int Exponent_Diff=Left.Exponent() - Right.Exponent();
        if(Exponent_Diff>0)
            {
            I_Left=Left.Coefficient.Shift_Right(Exponent_Diff);
            I_Right=Right.Coefficient;
            }
        else if(Exponent_Diff<0)
            {
            I_Left=Left.Coefficient;
            Exponent_Diff=-Exponent_Diff;
            I_Right=Right.Coefficient.Shift_Right(Exponent_Diff);
            }
        else
            {
            I_Left=Left.Coefficient;
            I_Right=Right.Coefficient;
            }
        Difference=I_Left.Compare(I_Right);
        }
    return Difference;
    }


  @Override
  public int compareTo(final Number o)
    {
    // A failed comparison is logged and rethrown as IllegalStateException with the BCDError as
    // cause.
    try
      {
      return Compare(o);
    } catch(final BCDError e)
      {
      Logger.log(Level.SEVERE,"LOG01040:Comparison failed",e);
      throw new IllegalStateException("LOG01040:Comparison failed",e);
      }
    }


  public final Number cos()
    {
    // cos(x) = sin(x + π/2).
    return $plus(Num_0_5_π).sin();
    }


  public final Number cos(final Number C_Factor)
    {
    // The angle is converted to radians as x·π/C_Factor; with 180, an input of 90 becomes π/2.
    return $times(Num_π)
        .$div(C_Factor)
        .cos();
    }


  public final Number cos_hyp()
    {
    // cosh(x) = (e^x + e^-x)/2, with -x formed as 0 - x.
    return exp_e().$plus(Num_0.$minus(this).exp_e()).$div(Num_2);
    }


  public byte[] Digits()
    {
    return Coefficient.Digits();
    }




  @Override
  public boolean equals(final Object The_Value)
    {
    BCDFloat Value;

    // A String is parsed first; any type other than String or Number throws
    // IllegalArgumentException rather than giving false.
    if(The_Value instanceof String)
        Value =new  BCDFloat((String)The_Value);
    else if(The_Value instanceof Number)
        Value =((Number)The_Value).As_BCDFloat();
    else
        throw(new IllegalArgumentException("Compare with BCDFloat, BCDInteger and String only."));

    // Equality uses the 12-digit rounding of Compare, and a NaN or infinity on either side throws.
    try
      {
      return Compare(Value)==0;
    } catch(final BCDError e)
      {
      Logger.log(Level.SEVERE,"LOG01050:",e);
      throw new IllegalStateException("LOG01050:",e);
      }
    }


  public final Number exp_10()
      throws BCDError
    {
    // 10^x through the power routine, so an integer x uses repeated multiplication.
    return Num_10.$times$times(this);
    }


  public final Number exp_e()
    {
    final BCDFloat L10 = Num_log_e_10;

    /** The series converges slowly for large arguments. Split off whole multiples of ln(10):
     * e^x = 10^k * e^(x - k*ln(10)), and add k to the exponent of the result.
     */

    final long Scale_Factor= $div(L10).To_Long();
    // An x whose quotient by ln 10 truncates to 0 goes to the series as it is.
    if(Scale_Factor==0)
        return expI();
    // For x = 5, 5/ln 10 ≈ 2.17 truncates to 2, the series runs on 5 - 2·ln 10 ≈ 0.395, and adding
    // 2 to the exponent multiplies e^0.395 ≈ 1.484 by 100, giving ≈ 148.4.
    final BCDFloat X=$minus(new BCDFloat(Scale_Factor).$times(L10)).As_BCDFloat();
    final BCDFloat Result=X.expI();
    Result.Exponent +=Scale_Factor;
    return Result;
    }


  /** Taylor series of e^x, summed until it converges or 180 terms are reached. */
  private BCDFloat expI()
    {
    Number Old_X;	/** x^i, the numerator of the current term. */
    Number Factorial;	/** i!, the denominator of the current term. */
    Number Old_Guess;    /** Last iteration's guess. */

    Old_X=new BCDFloat(this);
    Factorial=Num_1;
    Old_Guess=Num_1;
    Old_Guess=Old_Guess.$plus(this);

    // 1 + x is already summed, so term i adds x^i/i! for i from 2 up to 179.
    for(int i=2;i<18*10;i++)
        {
        Old_X=Old_X.$times(this);
        Factorial=Factorial.$times(new BCDFloat(i));
        Number Guess=Old_Guess.$plus(Old_X.$div(Factorial));

        /** Stop on convergence to machine precision. */
        if(!Guess.$minus(Old_Guess).Is_Zero() && Guess.Is_Finite())
            Old_Guess=Guess;
        else
            return Guess.As_BCDFloat();
        }
    // Reached only if every term up to i = 179 still changed the sum.
    return Old_Guess.As_BCDFloat();
    }


  public final int Exponent()
    throws BCDError
    {
    if(Type!=Float_Type.Finite)
	    throw(new BCDError("Not a finite number."));
	return Exponent;
	}


  /**
   * Rounds to a fixed number of digits right of the point. A non-finite value is returned as a
   * copy.
   * @param Digits_Right_Of_Point How many digits right to the point.
   * @param Limit_For_0 The exponent limit used for rounding; smaller values become 0.
   * @return The rounded BCDFloat.
   */
  public final BCDFloat Fix(final int Digits_Right_Of_Point,final int Limit_For_0)
    {
    BCDFloat Result;

    Result=new BCDFloat(this);
    if(Result.Type!=Float_Type.Finite)
        return Result;

    Result.Normalize();
    // For 12345×10^-3 (12.345) there are 2 digits left and 3 right of the point; with
    // Digits_Right_Of_Point 2, LHS is 2+2-0 = 4, so Round keeps 4 digits and gives 1235×10^-2 =
    // 12.35.
    int N_Digits_Left=Result.Exponent + Result.Coefficient.Num_Digits();
    if(N_Digits_Left<0)
        N_Digits_Left=0;
    int N_Digits_Right=N_Digits_Left < Result.Coefficient.Num_Digits()?
            Result.Coefficient.Num_Digits() - N_Digits_Left
                        : 0;

    int Digits_Right_Of_Decimal_Point=0;
    // Counts the zeros between the point and the first digit: 5×10^-4 has no digits left and one
    // right of the point, so 4-1 = 3, and with 2 wanted digits the value becomes zero.
    if(N_Digits_Left==0 || N_Digits_Right<-Result.Exponent)
        Digits_Right_Of_Decimal_Point=-Result.Exponent - N_Digits_Right;

    if(Digits_Right_Of_Decimal_Point>Digits_Right_Of_Point)	/** Very small number... */
        Result=Num_0;
    else
        {
        int LHS=N_Digits_Left + Digits_Right_Of_Point - Digits_Right_Of_Decimal_Point;
        // Rounds only when there are more fraction digits than wanted; otherwise the copy is kept.
        if(N_Digits_Right + Digits_Right_Of_Decimal_Point >Digits_Right_Of_Point)
            Result=Round(LHS,Limit_For_0).As_BCDFloat();
        }
    Result.Normalize();
    return Result;
    }


  public final BCDFloat Frac()
    {
    BCDFloat Result=new BCDFloat(this);
    Result.Normalize();

    int N_Digits_Left=Result.Exponent + Result.Coefficient.Num_Digits();
    if(N_Digits_Left<0)
        N_Digits_Left=0;

    int N_Digits_Right=N_Digits_Left < Result.Coefficient.Num_Digits()?
            Result.Coefficient.Num_Digits() - N_Digits_Left
                        : 0;
    // Integer values have no fraction part and give the shared zero.
    if(N_Digits_Right <= 0)
        return Num_0;
    // With digits on both sides, the integer part is subtracted; a value with nothing left of the
    // point is its own fraction part.
    if(N_Digits_Left > 0)
        return Result.$minus(Result.Integer()).As_BCDFloat();
    return Result;
    }


  public final int Get_1_Normalized_Exponent()
    {
    // Power of ten of the leading digit: 5×10^3 gives 3+1-1 = 3. Non-finite values give 0.
    return(Type == Float_Type.Finite)?
            Exponent + Coefficient.Num_Digits() - 1
            :0;
    }


  public int hashCode()
    {
    return (Coefficient.hashCode()+265)*53+ Exponent;
    }


  public int Indirect_Value(final int Digit_Count)
    {
    int Result;
    byte[] Digits;


    Number Integer=Integer();
    // Zero is given a single 0 digit so the indexing below has a digit to read.
    Digits=Integer.Is_Zero()?new byte[] {0}:Integer.Digits();
    if(Digit_Count==2)
        {
        int Exponent;

        try
          {
          Exponent=Integer.Exponent();
        } catch (final BCDError The_Error)
          {
          throw(new IllegalStateException("Value should not contain a NAN value.",The_Error));
          }

        // Takes the last index as the leading digit, the reverse of Normalize reading index 0 as
        // the lowest: 47 gives 4·10+7 = 47 and 123 gives its leading two digits, 12. A lone digit
        // with a positive exponent, such as 40 kept as 4×10^1, gives 40.
        if(Digits.length>1)
            /** This is the common case: the BCDInteger is normalized. */
            Result=Digits[Digits.length - 1]*10 + Digits[Digits.length - 2];
        else if(Exponent>0)
                Result=Digits[Digits.length - 1]*10;
            else Result=Digits[Digits.length - 1];
        }
    else if(Digit_Count==1)
            Result=Digits[Digits.length - 1];
        else throw(new IllegalArgumentException("Only 1 … 2 are allowed for Digit_Count"));
    return Result;
    }


  public Number Integer()
    {
    BCDFloat Result;	int N_Digits_Left, N_Digits_Right;


    /** Get the number of digits left. If it is zero or less, this number truncates to
     * zero.
     */
    Result=new BCDFloat(this);
    // Rounds the copy to 18 digits before truncating, so a value whose nines run past 18 digits
    // first becomes the next integer.
    Result.Normalize();
    Result.Round_Max();
    N_Digits_Left=Result.Exponent + Result.Coefficient.Num_Digits();
    if(N_Digits_Left<0)
        N_Digits_Left=0;
    N_Digits_Right=N_Digits_Left < Result.Coefficient.Num_Digits()?
            Result.Coefficient.Num_Digits() - N_Digits_Left
            :0;
    if(N_Digits_Left<=0)
        return Num_0;			/** Truncates to zero. Done */
    // Values with fraction digits are truncated through To_Long; whole values come back as the
    // normalized copy.
    if(N_Digits_Right>0)
        /** Coefficient has digits right of the point. We must get rid of them. */
        Result=new BCDFloat(Result.To_Long());
    return Result;
    }


  public final boolean Is_Finite()
    {
    return Type==Float_Type.Finite;
    }


  public boolean Is_Integer()
    {
    // Integer when, after trailing zeros are stripped, no digits stand right of the point: 12×10^1
    // is, 125×10^-1 is not.
    boolean Result=false;
    BCDFloat Work=new BCDFloat(this);

    Work.Normalize();

    int N_Digits_Left=Work.Exponent + Work.Coefficient.Num_Digits();
    if(N_Digits_Left<0)
        N_Digits_Left=0;
    int N_Digits_Right=N_Digits_Left < Work.Coefficient.Num_Digits()?
            Work.Coefficient.Num_Digits() - N_Digits_Left
            : 0;
    if(N_Digits_Right==0)
        Result=true;
    return Result;
    }


  public final boolean Is_NaN()
    {
    return Type==Float_Type.NaN;
    }


  /**
   * A sign can be kept in two places: the Type of an infinity and the coefficient of a finite
   * number.
   */
  public final boolean Is_Negative()
    {
    return
            Type==Float_Type.Negative_Infinity ||
                    Coefficient.Is_Negative();
    }


  public final boolean Is_Zero()
    {
    // Only finite values can be zero, so NaN and the infinities give false.
    return Type==Float_Type.Finite && Coefficient.Is_Zero();
    }


  private Number lnI()
    {
    // Series ln(1+z) = z - z²/2 + z³/3 - … with z = x - 1; log_e reduces its argument into (0, 1]
    // before calling this, where |z| < 1.
    final Number Z=$minus(Num_1);
    int i;
    Number Old_Result,Old_Z;

    Old_Result=Old_Z=Z.Clone();
    for(i=2;i<18*10;i++)
        {
        Old_Z=Old_Z.$times(Z);
        Number Result;
        // Even powers are subtracted and odd ones added, following the alternating signs.
        if(i%2==0)
            Result=Old_Result.$minus(Old_Z.$div(new BCDFloat(i)));
        else Result=Old_Result.$plus(Old_Z.$div(new BCDFloat(i)));

        /** Stop on convergence to machine precision. */
        if(Result.$minus(Old_Result).Is_Zero() || !Result.Is_Finite())
            return Result;
        Old_Result=Result;
        }

    return Old_Result;
    }


  public final Number log_10()
    {
    // log10(x) = ln(x) / ln(10).
    return log_e().$div(Num_log_e_10).Clone();
    }


  public final Number log_e()
    {
    final BCDFloat Result = new BCDFloat();
    if (Is_Zero())
        {	/** ln(0) = -inf. */
        Result.Type = Float_Type.Negative_Infinity;
        return Result;
        }

    /** Mathematically, any complex number has a natural logarithm. However, this program
     * does not contain a complex data type.
     */
    if (Coefficient.Is_Negative())
        {
        Result.Type = Float_Type.NaN;
        return Result;
        }

    BCDFloat X;
    BCDFloat Y;
    /** Work on a number below 1. If it is >= 1, take the reciprocal and negate the result:
     * ln(x) = -ln(1/x).
     */
    X=new BCDFloat(this);
    Y=X;
    int Negate;
    BCDFloat Work;

    Negate=0;
    Work=Y.$minus(Num_1).As_BCDFloat();
    // A value of 1 or more is replaced by its reciprocal and marked for negation; 1 itself stays
    // 1, whose series sum is 0.
    if(!Work.Coefficient.Is_Negative())
        {
        X=Num_1.$div(Y).As_BCDFloat();
        Negate=1;
        }
    /**
     * Step 1. Find a power of two Valu so that x * e^Valu is no longer below 1/e.
     * Step 2. Going down through the halves of that power, multiply x by e^Bisect while the
     *		product stays below 1/e, and count the powers of e used in Estimate.
     * Then ln(x) = ln(x * e^Estimate) - Estimate.
     */
    Number E=Num_e;	/** e^Valu */
    // For x = 0.01, step 1 doubles Valu to 2 (0.01·e² ≈ 0.074) and then to 4 (0.01·e⁴ ≈ 0.546, no
    // longer below 1/e), so NB is 2.
    int Valu=1;

    Y=X;
    /** Step 1. */
    while(Y.$minus(Num_1_div_e).As_BCDFloat().Coefficient.Is_Negative())
        {
        Valu=Valu*2;
        E=E.$times(E);
        Y=X.$times(E).As_BCDFloat();
        }

    /** Step 2. */
    final int NB=Valu/2;
    int Estimate=0;

    int Bisect;

    // Going on with 0.01: the e² pass leaves X ≈ 0.074 with Estimate 2, and the e pass leaves X ≈
    // 0.201 = 0.01·e³ with Estimate 3. The series gives ln 0.201 ≈ -1.605, and subtracting 3 gives
    // ≈ -4.605 = ln 0.01.
    for(Bisect=NB;Bisect>=1;Bisect=Bisect/2)
        {
        Number E_Opposite;

        /** Compute e^Bisect by repeated squaring. */
        E_Opposite=Num_e;
        // Squaring from e reaches e^Bisect because Bisect is always a power of two, being NB or a
        // half of it.
        for(Valu=1;Valu!=Bisect;)
            {
            Valu=Valu*2;
            E_Opposite= E_Opposite.$times(E_Opposite);
            }

        // Each pass restarts from the X and Estimate kept by the previous pass.
        Valu=Estimate;
        Y=X;
        while (Y.$minus(Num_1_div_e).As_BCDFloat().Coefficient.Is_Negative())
            {
            /** Keep the last value still below 1/e in X and its power count in Estimate. */
            final BCDFloat Next=Y.$times(E_Opposite).As_BCDFloat();
            X=Y;
            Y=Next;
            Estimate=Valu;
            Valu += Bisect;
            }
        }

    /** ln(x) = ln(x * e^Estimate) - Estimate. */
    X=X.lnI().$minus(new BCDFloat(Estimate)).As_BCDFloat();


    /** Step 3. Undo the reciprocal. */
    if(Negate!=0) X.Coefficient =X.Coefficient.neg().As_BCDInteger();
    return X;
    }


  public final Number neg()
    {
    /** First off, negate the number. */
    BCDFloat Result=new BCDFloat(this);
    // Only the coefficient's sign is flipped; Type is copied as it is.
    Result.Coefficient=Result.Coefficient.neg().As_BCDInteger();
    return Result;
    }


  public final void Normalize()
    {
    if(Type==Float_Type.Finite )
        {
        // Strips trailing zero digits one at a time while raising the exponent, so the value is
        // kept: 1200×10^0 becomes 12×10^2. At least one digit always stays.
        Coefficient.Normalize();
        int N_Digits=Coefficient.Num_Digits();
        while( (N_Digits>1)&&(Coefficient.Digits()[0]==0))
            {
            Coefficient=Coefficient.Shift_Left(1);
            Exponent=Exponent+1;
            N_Digits--;
            }
        // A coefficient that reports no digits gets exponent 0.
        if(N_Digits==0)
            Exponent=0;
        }
    }


  public final void Normalize(final int The_New_Exponent)
    {
    if(Type==Float_Type.Finite )
        {
        // Same stripping, but it stops once Exponent reaches The_New_Exponent; $div and
        // square_root use this to keep the exponent from passing a target.
        Coefficient.Normalize();
        int N_Digits=Coefficient.Num_Digits();
        while( (N_Digits>1)&&(Coefficient.Digits()[0]==0)
                   &&(Exponent<The_New_Exponent) )
            {
            Coefficient=Coefficient.Shift_Left(1);
            Exponent=Exponent+1;
            N_Digits--;
            }
        if(N_Digits==0)
            Exponent=0;
        }
    }


  @Override
  public Number not()
    {
    return As_BCDInteger().not();
    }


  public int Num_Digits()
      throws BCDError
    {
    int Num_Digits;
    // Normalizes the stored coefficient in place before counting; NaN reports 0 digits and the
    // infinities throw.
    if(Type==Float_Type.Finite)
        {
        Coefficient.Normalize();
        Num_Digits = Coefficient.Num_Digits();
        }
    else if(Type==Float_Type.NaN)
        Num_Digits=0;
    else throw(new BCDError("Not a finite number."));

    return Num_Digits;
    }


  @Override
  public Number or(Number The_Operand)
    {
    return As_BCDInteger().or(The_Operand);
    }


  /**
   * Polar to rectangular: this is the radius r, Q the angle θ and K the angle unit that
   * corresponds to π.
   * @return x = r·cos(θ).
   */
  public final Number P_To_X(final Number Q,final Number K)
    {
    return Q.cos(K).$times(this);
    }


  public final Number P_To_Y(final Number Q,final Number K)
    {
    // A negative radius with a zero angle gives NaN; otherwise y = r·sin(θ) in unit K.
    return (Is_Negative() && Q.Is_Zero())?
            NaN
            :Q.sin(K).$times(this);
    }


  /**
   * Radius √(x² + y²) of the point, with this number as x.
   */
  public final Number R_To_R(final Number Y)
    {
    /** Compute sqrt(x^2 + y^2). */
    return	square()
        .$plus(Y.square())
        .square_root();
    }


  public final Number R_To_θ(final Number Y,final Number K)
    {
    // Both coordinates zero have no defined angle.
    if(Is_Zero() && Y.Is_Zero())
        return NaN;
    // arctan(y/x) in unit K, then moved into the right quadrant for negative x: with K = 180 and x
    // = -1, y = 1 gives -45 + 180 = 135, and y = -1 gives -(180 - 45) = -135.
    Number Theta=Y.$div(this).arc_tan(K);
    if (Is_Zero() && (Y.Is_Negative()))
        Theta=Theta.neg();
    else if(Is_Negative() && Y.Is_Negative())
            Theta=K.$minus(Theta)
            .neg();
    else if (Is_Negative())
            Theta=K.$plus(Theta);

    return Theta;
    }


  public final Number root(final Number R)
    {
    // Computes x^(1/R) as e^(ln x / R).
    return log_e().$div(R).exp_e();
    }


  public final Number Round(final int Digits,final int Limit)
    {
    // Rounds a copy to Digits significant digits under the given exponent limit; Fix uses it.
    BCDFloat Result=new BCDFloat(this);
    Result.Round_To(Digits,Limit);
    return Result;
    }


  private void Round_Effective()
    {
    // 12 digits for comparisons.
    Round_To(12,1000);
    }


  private void Round_Max()
    {
    // 18 digits with exponent limit 1000, applied after each arithmetic result.
    Round_To(18,1000);
    }


  /** Rounds to New_Num_Digits digits; exponents beyond the limit give ±Infinity or 0. */
  private final void Round_To(final int New_Num_Digits,final int Exponent_Limit)
    {
    if(Type==Float_Type.Finite )
        {
        Coefficient.Normalize();
        int N_Digits=Coefficient.Num_Digits();
        byte[] Coefficient_Digits = Coefficient.Digits();
        if(Coefficient.Num_Digits() > New_Num_Digits)
            {
            // The highest dropped digit decides: for coefficient 1234567 at exponent 0 rounded to
            // 5 digits, two digits go (index 0 being the lowest, as in Normalize), the dropped 6
            // rounds up, and the result is 12346×10^2.
            final boolean Round_Up = Coefficient_Digits[N_Digits - New_Num_Digits - 1] >= 5;
            Coefficient=Coefficient.Shift_Left(N_Digits - New_Num_Digits);
            Exponent=N_Digits - New_Num_Digits + Exponent;
            if(Round_Up)
                {
                Coefficient=Coefficient.addUnsigned(1);
                }
            }
        N_Digits=Coefficient.Num_Digits();
        Coefficient_Digits = Coefficient.Digits();

        /** A non-empty coefficient made only of nines is rounded up. */
        if(N_Digits>0 && N_Digits==New_Num_Digits)
            {
            int i=0;
            while(i<Coefficient_Digits.length && Coefficient_Digits[i] == 9)
                i++;
            if(i>=Coefficient_Digits.length)
                Coefficient = Coefficient.addUnsigned(1);
            }


        // Past the limit the value becomes an infinity signed by the coefficient.
        if(Exponent > Exponent_Limit)
            if(Coefficient.Is_Negative())
                Type=Float_Type.Negative_Infinity;
            else Type=Float_Type.Positive_Infinity;
        // Below the negative limit the value underflows to zero.
        if(Exponent < -Exponent_Limit)
            {
            Coefficient=new BCDInteger();
            Exponent=0;
            }
        }
    // The final Normalize strips trailing zeros, so rounded results come back in shortest form.
    Normalize();
    }


  public final Number sin()
    {
    int Negate;
    BCDFloat X;
    BCDFloat Y_Old;
    BCDFloat Y;

    X=new BCDFloat(this);

    /** First, reduce the argument; sin(-x) = -sin(x). */
    Negate=0;
    if(X.Coefficient.Is_Negative())
        {
        X.Coefficient=X.Coefficient().abs().As_BCDInteger();
        Negate=1;
        }

    // Whole turns are removed: for 7 the quotient by 2π truncates to 1, leaving 7 - 2π ≈ 0.717.
    if(X.compareTo(Num_2_π)>= 0)
        {
        final long KX=X.$div(Num_2_π).To_Long();
        X=X.$minus(Num_2_π.$times(new BCDFloat(KX))).As_BCDFloat();
        }
    // Above π, sin(x) = -sin(x - π): for 4 the series runs on ≈ 0.858 and the sign flips, giving ≈
    // -0.757.
    if (X.compareTo(Num_π)> 0)
        {
        if(Negate!=0)
            Negate=0;
        else Negate=1;
        X=X.$minus(Num_π).As_BCDFloat();
        }
    // The series sees only values in [0, π].
    Y_Old=X.sinI().As_BCDFloat();

    /** Results below the precision of π are taken as zero. */
    if (Y_Old.Get_1_Normalized_Exponent() <=-(Num_π.Digits().length-1))
        Y=Num_0;
    else if(Negate!=0)
            Y=Y_Old.neg().As_BCDFloat();
        else Y=Y_Old;
    return Y;
    }


  public final Number sin(final Number C_Factor)
    {
    // Same radian conversion as in cos(C_Factor).
    return $times(Num_π)
        .$div(C_Factor)
        .sin();
    }


  public final Number sin_hyp()
    {
    // sinh(x) = (e^x - e^-x)/2.
    return exp_e().$minus(Num_0.$minus(this).exp_e()).$div(Num_2);
    }


  private Number sinI()
    {
    Number Result,Sum_Old,R2_Term_Old,k_Factorial;
    Number R2;
    
    // Taylor series x - x³/3! + x⁵/5! - …: each step multiplies the power by x² and the factorial
    // by (2k)(2k+1), so k = 1 gives x³/6.
    R2=$times(this);
    R2_Term_Old=this;
    k_Factorial=Num_1;
    Sum_Old=this;
    for(int k=1;k<18*10;k++)
        {
        R2_Term_Old=R2_Term_Old.$times(R2);
        k_Factorial=k_Factorial.$times(new BCDFloat(2 * k));
        k_Factorial=k_Factorial.$times(new BCDFloat(2 * k + 1));
        // Odd k subtracts and even k adds, following the alternating signs.
        if(k%2!=0)
            Result=Sum_Old.$minus(R2_Term_Old.$div(k_Factorial));
        else Result=Sum_Old.$plus(R2_Term_Old.$div(k_Factorial));

        // Stops when a term no longer changes the sum or the sum leaves the finite range;
        // otherwise after k = 179.
        if (Result.$minus(Sum_Old).Is_Zero() || !Result.Is_Finite())
            return Result;
        Sum_Old=Result;
        }

    return Sum_Old;
    }


  public final Number square()
    {
    return $times(this);
    }


  public final Number square_root()
    {
    /** 0 for zero, NaN for negative numbers, otherwise a Newton iteration. */
    BCDFloat Y=new BCDFloat();
    if(!Is_Zero())
        if(!Coefficient.Is_Negative())
            {
            Y.Coefficient=new BCDInteger(Coefficient);
            // The first guess keeps the digits and halves the exponent after subtracting the digit
            // count: for 144 at exponent 0 that is (0-3)/2 = -1 in Java's truncating division, a
            // guess of 14.4, and the iteration goes 14.4, 12.2, about 12.0016, toward 12.
            Y.Exponent =(Exponent - Coefficient.Num_Digits())/2;

            /** Newton's algorithm for the square root:
             * [i+1] = ([i] + X/[i]) / 2.
             */
            for(int i=0;i<18*10;i++)
                {
                // Halving is done by multiplying with 0.5.
                Number Next_Y=Y.$plus($div(Y)).$times(Num_0_5);

                /** Did we converge? */
                if(!Next_Y.$minus(Y).Is_Zero() && Next_Y.Is_Finite())
                    /** No, update. */
                    Y=Next_Y.As_BCDFloat();
                else
                    {
                    Y=Next_Y.As_BCDFloat();
                    break;
                    }
                }
            // Strips trailing zeros only up to half the input exponent; for 144 that is (0+1)/2 =
            // 0, so 12 stays at exponent 0.
            Y.Normalize((Exponent+1)/2);
            } else Y.Type=Float_Type.NaN;
    return Y;
    }


  public final Number tan()
    {
    // tan(x) = sin(x) / cos(x).
    return sin().$div(cos());
    }


  public final Number tan(final Number The_Factor)
    {
    // Same radian conversion as in cos(C_Factor).
    return $times(Num_π)
        .$div(The_Factor)
        .tan();
    }


  public final Number tan_hyp()
    {
    /** tanh(x) = (e^2x - 1) / (e^2x + 1). */
    Number Y=$times(Num_2).exp_e();
    // With y = e^(2x), tanh(x) = (y - 1)/(y + 1).
    return Y.$minus(Num_1).$div(Y.$plus(Num_1));
    }


  public int To_Integer()
    {
    // Narrowing cast: long values outside the int range wrap.
    return (int) To_Long();
    }


  public long To_Long()
    {
    BCDInteger Result;
    // A positive exponent scales the coefficient up by that many digits, so 6×10^1 gives 60.
    if (Exponent>0)
        Result=Coefficient.Shift_Right(Exponent);
    else if (Exponent<0)
        {
        // A negative exponent drops that many low digits: 12345×10^-2 gives 123, and when no digit
        // would remain, as for 5×10^-2, the result is 0.
        if(Coefficient.Num_Digits()>-Exponent)
            Result=Coefficient.Shift_Left(-Exponent);
        else Result=new BCDInteger(0);
        }
    else Result=new BCDInteger(this.Coefficient);
    return Result.To_Long();
    }


  @Override
  public String toString()
    {
    String Coeff;
    StringBuilder Result=new StringBuilder(100);	String Negate;	int Final_Exp;
    
    // Non-finite values print their Type image.
    if (Type!=Float_Type.Finite)
        Result.append(Type.Image);
    else
        {
        Negate="";
        Coeff=Coefficient.toString();
        if(Coefficient.Is_Negative())
          {
          Coeff=Coeff.substring(1);
          Negate="-";
          }

        // Final_Exp is the power of ten of the leading digit.
        Final_Exp=Exponent + Coeff.length() - 1;
        // Positive exponents and leading powers below -6 print in scientific form: 6×10^1 prints
        // as 6E1 and 12345×10^-11 as 1.2345E-7.
        if(Exponent>0 || Final_Exp<-6)
            {
            if(Coeff.length()>1)
                Coeff=Coeff.substring(0,1)+"." + Coeff.substring(1);
            Result.append(Negate);
            Result.append(Coeff);
            Result.append("E");
            Result.append(Final_Exp);
            }
        else if(Exponent==0)
                {
                Result.append(Negate);
                Result.append(Coeff);
                }
            else
                {
                /** Pad with leading zeros so that at least one digit stands before the point. */
                int N_Left=Coeff.length();
                // Pads with leading zeros before splitting: 5×10^-3 turns "5" into "0005" and
                // prints "0.005", while 12345×10^-2 needs no padding and prints "123.45".
                for(;N_Left<-Exponent+1;N_Left++)
                    Coeff="0"+Coeff;
                Result.append(Negate);
                Result.append(Coeff.substring(0,Exponent + N_Left));
                Result.append('.');
                Result.append(Coeff.substring(Exponent + N_Left));
                }
    }
    return Result.toString();
    }


  @Override
  public Number xor(Number The_Operand)
    {
    return As_BCDInteger().xor(The_Operand);
    }



  /**
   * Image is both the text printed for NaN and the infinities and the text the string constructor
   * matches, in any letter case.
   */
  public enum Float_Type
    {
    Finite(""),
    NaN("NaN"),
    Negative_Infinity("-Inf"),
    Positive_Infinity("+Inf");


    public final String Image;


    Float_Type(String The_Image)
      {
      Image = The_Image;
      }


    public String toString()
      {
      return Image;
      }
    }
  }
