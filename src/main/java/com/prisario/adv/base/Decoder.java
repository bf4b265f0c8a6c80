package com.prisario.adv.base;

/**
 * Unit ids are configured as they are, so nothing is decoded.
 */
public class Decoder {

    public static String decodeString(String value) {
        return value;
    }

    /**
     * Reads a numeric id such as an InMobi placement.
     */
    public static long decodeLong(String value) {
        // Throws NumberFormatException on null, blank or non-numeric text.
        return Long.parseLong(value);
    }
}
