package com.garvivia.casio.programmable;

import com.garvivia.casio.calculator.IService;

/**
 * Contract of the service that runs the programmable calculator and its printer.
 */
public interface ICalculator_Service extends IService {
    void Clear_FP40_Printout();

    void FP40_New_Line();

    String Get_FP40_Printout();

    Droid_Calculator FX603P();
}
