package com.fenrotix.uncleserver.Utils.injects;

import android.app.Activity;

import java.lang.reflect.Field;

/**
 * 注入工具
 */
public class InjectUtil {

    /**
     * Fills every @ViewById field of the activity's class and its superclasses. The @ContentView
     * layout is already set by BaseActivity before findViews.
     */
    public static void inject(Activity activity) {
        for (Class<?> c = activity.getClass(); c != null && !c.getName().startsWith("android."); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ViewById viewById = field.getAnnotation(ViewById.class);
                if (viewById == null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(activity, activity.findViewById(viewById.value()));
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }
}
