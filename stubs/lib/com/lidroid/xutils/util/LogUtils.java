// Stand-in for xUtils' LogUtils, written from the app's callers: logs through android.util.Log.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "LogUtils";

    public static void e(String content) {
        Log.e(TAG, content);
    }

    public static void i(String content) {
        Log.i(TAG, content);
    }
}
