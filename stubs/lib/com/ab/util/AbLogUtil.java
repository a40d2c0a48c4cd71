// Stand-in for AndBase's AbLogUtil: android.util.Log, tagged by a string or by the context's class name.
package com.ab.util;

import android.content.Context;
import android.util.Log;

public class AbLogUtil {

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void i(Context context, String message) {
        Log.i(context.getClass().getSimpleName(), message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void e(Context context, String message) {
        Log.e(context.getClass().getSimpleName(), message);
    }
}
