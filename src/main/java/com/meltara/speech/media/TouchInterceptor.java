/*
 * When installed as an item touch listener, this claims every touch on a RecyclerView, so neither
 * the list nor its children react to gestures.
 */
package com.meltara.speech.media;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

/**
 * 屏蔽 RecyclerView 的手势交互。
 */
public class TouchInterceptor implements RecyclerView.OnItemTouchListener {

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // 返回 true：拦截所有触摸，使 RecyclerView 不处理滚动
        return true;
    }

    /**
     * Intercepted events are routed here and dropped, which is what stops scrolling and item taps.
     */
    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        // ignore
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // ignore
    }
}
