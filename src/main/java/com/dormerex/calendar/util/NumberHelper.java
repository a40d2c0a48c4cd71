/*
 * Turns whole numbers into strings of at least two digits by adding a leading zero to single
 * digits.
 */
package com.dormerex.calendar.util;

import java.text.DecimalFormat;

public class NumberHelper {
    /**
     * The "00" pattern pads but never truncates: 5 gives "05" and 123 gives "123".
     */
    public static String LeftPad_Two_Zero(int number) {

        DecimalFormat format = new DecimalFormat("00");
        return format.format(number);
    }

    public String SetDayDoubleDigit(String sDay) {
        // 设置月，日两位显示
        String sNewDay = "";
        // Parsing drops leading zeros, so "007" comes back as "07"; text that is not an integer
        // throws NumberFormatException.
        int iDay = Integer.parseInt(sDay);
        if (iDay > 9) {
            sNewDay = String.valueOf(iDay);
        } else {
            sNewDay = "0" + String.valueOf(iDay);
        }
        return sNewDay;
    }

    /**
     * 设置月、日两位显示
     */
    public String SetDayDoubleDigit(int iDay) {
        // 设置月，日两位显示
        String sNewDay = "";
        if (iDay > 9) {
            sNewDay = String.valueOf(iDay);
        } else {
            sNewDay = "0" + String.valueOf(iDay);
        }
        return sNewDay;
    }
}
