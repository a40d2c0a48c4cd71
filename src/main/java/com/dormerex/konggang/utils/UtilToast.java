/*
 * Shows a short-duration toast with the given text in a single call.
 */
package com.dormerex.konggang.utils;

import android.content.Context;
import android.widget.Toast;

public class UtilToast {

    public static void makeText(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
