package com.garvivia.casio;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Splits a text at each of the delimiter characters. Unlike java.util.StringTokenizer, two
 * delimiters in a row give an empty token.
 */
public final class StringTokenizer implements Iterable<String> {
    private final List<String> tokens = new ArrayList<String>();

    public StringTokenizer(final String text, final String delimiters) {
        int start = 0;
        for (int i = 0; i < text.length(); i++) {
            if (delimiters.indexOf(text.charAt(i)) >= 0) {
                tokens.add(text.substring(start, i));
                start = i + 1;
            }
        }
        tokens.add(text.substring(start));
    }

    @Override
    public Iterator<String> iterator() {
        return tokens.iterator();
    }
}
