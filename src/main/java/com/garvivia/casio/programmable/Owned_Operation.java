/*
 * Every subclass reaches the calculator through the final Owner field set in the constructor.
 * µReset is the shared way operations end: it returns the token plane to Normal and clears the
 * Indirect flag. toString returns the runtime class's simple name.
 */
package com.garvivia.casio.programmable;

/**
 * Parent class of the operations; holds the calculator that owns them.
 */
abstract class Owned_Operation {

    //**********************************************************************
    //  Constants
    //**********************************************************************

    private static final String TAG = Owned_Operation.class.getName();

    //**********************************************************************
    //  Variables
    //**********************************************************************
    protected final Calculator Owner;

    //**********************************************************************
    //  Constructors
    //**********************************************************************
    protected Owned_Operation( Calculator Owner ) {
        // Owner is final, so an operation stays bound to one calculator for its whole life.
        this.Owner = Owner;
    } // Constructor
    //

    //**********************************************************************
    //  Public Methods
    //**********************************************************************
    @Override
    public String toString() {
        // Uses the runtime class, so each subclass prints its own name, such as Op_X_Y.
        return getClass().getSimpleName();
    } // toString
    //
    public final void µReset() {

        Owner.Token_Plane( Calculator.Token_Plane_Type.Normal );
        Owner.Indirect = false;
    } // µReset

}                                               // class Owned_Operation
