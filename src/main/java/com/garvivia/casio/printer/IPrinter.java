package com.garvivia.casio.printer;

/**
 *
 * Interface to a Casio Printer unite FP40.  This will provide a window
 * into any printer attached to the calculator.
 * 
 */
public interface IPrinter {
    
    /**
     * This will clear out the printed out text.
     */
    void Clear_Printout();
    
    /**
     * Make a newline in the output.
     */
    void Print_Line();
    
    /**
     * This will give back the text the printer has printed up to date.
     * @return  String with things that the printer has printed.
     */
    String Printout();
}
