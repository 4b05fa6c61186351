package com.garvivia.casio.programmable;

/**
 * The calculator page of Main_Activity.
 */
public interface ICalculator_Fragment
        extends com.garvivia.casio.calculator.ICalculator_Fragment, IFragment {
}
