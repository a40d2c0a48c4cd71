// Stand-in for KJFrame's AnnotateUtil, written from the app's callers: fills @BindView fields by findViewById.
package org.kymjs.kjframe.ui;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;

public class AnnotateUtil {

    public static void initBindView(Activity activity) {
        bind(activity, activity.getWindow().getDecorView());
    }

    public static void initBindView(Object holder, View root) {
        bind(holder, root);
    }

    private static void bind(Object target, View root) {
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                BindView bindView = field.getAnnotation(BindView.class);
                if (bindView == null) {
                    continue;
                }
                View view = root.findViewById(bindView.id());
                try {
                    field.setAccessible(true);
                    field.set(target, view);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
                if (bindView.click() && view != null) {
                    view.setOnClickListener((View.OnClickListener) target);
                }
            }
        }
    }
}
