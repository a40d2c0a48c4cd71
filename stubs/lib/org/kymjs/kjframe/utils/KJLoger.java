// Stand-in for KJFrame's KJLoger, written from the app's callers: logs through android.util.Log.
package org.kymjs.kjframe.utils;

import android.util.Log;

public class KJLoger {
    public static void debug(String msg) {
        Log.d("debug", String.valueOf(msg));
    }

    public static void state(String packName, String state) {
        Log.d("activity_state", packName + state);
    }
}
