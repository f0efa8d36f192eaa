/*
 * Keeps one shared stack of open activities so they can all be closed together. finishAll first
 * restarts AutoSize's adaptation if that library is present, then finishes and drops every tracked
 * activity, and then tells the ad listener the ad closed. The single instance lives in
 * InstanceHolder.
 */
package com.meltara.speech.util;

import android.app.Activity;

import com.meltara.speech.voicereadsdk.entrance.SpeechVoiceSdk;

import java.lang.reflect.Method;
import java.util.Stack;

/**
 * 用来存放所有未关闭的Activity
 */
public class ActivityStack {
    public Stack<Activity> activities = new Stack<>();

    /**
     * 清空栈内元素，关闭剩余元素
     */
    public void finishAll() {
        // 集成方使用 AutoSize 时，重启其适配
        boolean hasAutoSize;
        try {
            // Probing with Class.forName lets the code run whether or not AutoSize is bundled, and
            // a missing class just skips the restart.
            Class.forName("me.jessyan.autosize.AutoSize");
            hasAutoSize = true;
        } catch (ClassNotFoundException e) {
            hasAutoSize = false;
        }
        if (hasAutoSize) {
            try {
                Class<?> cls = Class.forName("me.jessyan.autosize.AutoSizeConfig");
                Method method = cls.getMethod("getInstance");
                Object instance = method.invoke(null);
                Method restart = cls.getMethod("restart");
                restart.invoke(instance);
            } catch (Exception e) {
            }
        }

        // Each activity is finished before the stack is cleared, and onAdClose fires only after
        // the stack is empty.
        for (Activity activity : activities) {
            activity.finish();
        }
        activities.clear();

        if (SpeechVoiceSdk.getAdManger().getVoiceAdListener() != null) {
            SpeechVoiceSdk.getAdManger().getVoiceAdListener().onAdClose();
        }
    }

    public static class InstanceHolder {
        /**
         * Holder-class idiom: the JVM creates INSTANCE on first access to InstanceHolder, once,
         * with no explicit locking.
         */
        public static final ActivityStack INSTANCE = new ActivityStack();
    }
}
