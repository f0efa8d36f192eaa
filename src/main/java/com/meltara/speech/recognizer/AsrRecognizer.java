/*
 * Wraps a speech-recognition EventManager of type asr. The constructor creates the manager and
 * registers the listener; release sends asr.cancel, unloads the wake-word engine if the shared
 * flag shows it loaded, unregisters the listener and drops the manager. After release the object
 * has no manager and cannot recognize again.
 */
package com.meltara.speech.recognizer;

import android.content.Context;
import android.util.Log;

import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;

/**
 * 语音识别控制：创建 asr 的 EventManager 并注册回调，release 时取消识别并释放。
 */
public class AsrRecognizer {

    /**
     * EventListener 回调函数。EventListener 是 EventManger框架的输出接口。
     */
    public EventListener listener;
    /**
     * Static, so all instances share it: whichever instance releases first unloads the wake-word
     * engine and clears the flag for the rest.
     */
    public static boolean kwsLoaded = false;
    public EventManager eventManager;
    /**
     * One flag per recognizer, volatile so reads see writes from other threads. Release clears it.
     */
    public volatile boolean initialized = false;

    /**
     * 创建识别引擎并注册回调；已初始化过时只做释放
     *
     * @param context
     * @param listener 用于listen回调
     */
    public AsrRecognizer(Context context, EventListener listener) {
        if (initialized) {
            release();
            return;
        }
        initialized = true;
        this.listener = listener;
        this.eventManager = EventManagerFactory.create(context, "asr");
        // If create yields null, no listener is registered, and a later release returns at its
        // first check.
        if (eventManager != null) {
            eventManager.registerListener(listener);
        }
    }

    /**
     * 取消识别、卸载唤醒词引擎并解除回调。
     */
    public void release() {
        // A second release is a no-op, because the first one sets eventManager to null.
        if (eventManager == null) {
            return;
        }
        Log.e("==MyRecognizer==", "取消识别");
        if (!initialized) {
            Log.e("==MyRecognizer==", "elease() was called");
        } else {
            if (eventManager != null) {
                // Cancel is sent only while initialized is true; the wake-word unload and
                // unregistering happen either way.
                eventManager.send("asr.cancel", "{}", null, 0, 0);
            }
        }
        if (kwsLoaded) {
            eventManager.send("asr.kws.unload", null, null, 0, 0);
            kwsLoaded = false;
        }
        if (eventManager != null) {
            eventManager.unregisterListener(this.listener);
        }
        this.eventManager = null;
        initialized = false;
    }
}
