/*
 * Static WeChat credentials; WXPayEntryActivity reads APP_ID to create its API.
 */
package com.dormerex.konggang.wx;

public class Constants {

    public static String APP_ID = "YOUR_APP_ID";

    public static final String API_KEY = "YOUR_API_KEY";

    public static String MCH_ID = "YOUR_MCH_ID";

}
