/*
 * Stops AndroidAutoSize adaptation for one activity through reflection, so the code compiles and
 * runs whether or not that library is present.
 */
package com.meltara.speech.autosize;

import android.app.Activity;

import java.lang.reflect.Method;

/** 停止AndroidAutoSize适配
 */
public class AutoSizeCompat {


    /**
     *
     *   停止AndroidAutoSize 适配
     */
    public static void stopAutoSize(Activity activity) {
        boolean hasAutoSize = false;
        try {
            // Probing for the class first skips the reflective calls when the library is absent.
            Class.forName("me.jessyan.autosize.AutoSize");
            hasAutoSize = true;
        } catch (ClassNotFoundException ignored) {
        }
        if (hasAutoSize) {
            try {
                Class<?> clazz = Class.forName("me.jessyan.autosize.AutoSizeConfig");
                Method method = clazz.getMethod("getInstance");
                // getInstance is static, so it is invoked with no target.
                Object obj = method.invoke(null);
                method = clazz.getMethod("stop", Activity.class);
                // Any reflective failure is swallowed and leaves adaptation running.
                method.invoke(obj, activity);
            } catch (Exception ignored) {
            }
        }
    }

}
