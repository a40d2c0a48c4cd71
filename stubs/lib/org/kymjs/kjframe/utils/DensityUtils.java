// Stand-in for KJFrame's DensityUtils, written from the app's callers.
package org.kymjs.kjframe.utils;

import android.content.Context;

public class DensityUtils {
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
