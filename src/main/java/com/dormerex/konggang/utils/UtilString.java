/*
 * isNull treats null, empty and whitespace-only strings alike, so "  " counts as null; isNotNull
 * is its negation.
 */
package com.dormerex.konggang.utils;

public class UtilString {

    public static boolean isNull(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isNotNull(String s) {
        return !isNull(s);
    }
}
