package com.garvivia.casio.calculator;

/**
 * Marker interface for button and key handler of a calculator
 * implementation.
 */
public interface
IKey
{
} // Key
