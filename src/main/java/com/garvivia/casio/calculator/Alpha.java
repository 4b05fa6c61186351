/*
 * Returns true when the value lies in one of three fixed inclusive ranges.
 */
package com.garvivia.casio.calculator;

public abstract class Alpha {

public static boolean Is_AR(short Alpha) {
    return (Alpha>= 96 && Alpha<=105) || (Alpha>= 176 && Alpha<=185) || (Alpha>= 240 && Alpha<=249);
  }

}
