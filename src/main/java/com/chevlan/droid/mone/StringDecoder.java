/*
 * decode returns exactly what it is given, the same reference, with null giving null.
 */
package com.chevlan.droid.mone;

/**
 * Stand-in for the app's string decoder, which is not part of this library: it decodes nothing and
 * hands its argument back unchanged.
 */
public class StringDecoder {

    public static String decode(String s) {
        return s;
    }
}
