// Stand-in for KJFrame's KJActivityStack, written from the app's callers: a singleton list of live activities.
package org.kymjs.kjframe.ui;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class KJActivityStack {
    private static final KJActivityStack INSTANCE = new KJActivityStack();
    private final List<Activity> activities = new ArrayList<Activity>();

    private KJActivityStack() {
    }

    public static KJActivityStack create() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void finishActivity(Activity activity) {
        activities.remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
