package com.pelvoro.util;

/**
 * String split re-defined
 */
public class StringSplitter {

    /**
     * Split String by first occurrence of delimiter
     * @param delimiter one character
     * @param input target string
     * @return fixed size array
     */
    public static String[] splitByFirstOccurrence(String delimiter, String input) {
        // Assumes a one-character delimiter. If the delimiter is absent, indexOf returns -1 and
        // substring throws.
        int splitIndex = input.indexOf(delimiter);
        return new String[]{
                input.substring(0, splitIndex),
                input.substring(splitIndex + 1)
        };
    }
}
