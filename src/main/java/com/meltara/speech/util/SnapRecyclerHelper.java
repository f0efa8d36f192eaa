/*
 * Turns a RecyclerView into a one-page-at-a-time pager that ignores the user's own swipes, so
 * pages move only through smoothScrollToPosition. setup adds a TouchInterceptor and a touch
 * listener that consumes every event, and snaps to pages with PagerSnapHelper. It also replaces
 * the existing LinearLayoutManager with SmoothLayoutManager, which keeps the orientation, uses a
 * fixed deceleration time, and passes accessibility and focus-scroll calls to the old manager.
 */
package com.meltara.speech.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.meltara.speech.media.TouchInterceptor;

import java.lang.reflect.Field;

public class SnapRecyclerHelper {
    @SuppressLint("ClickableViewAccessibility")
    public static void setup(final Context context, final RecyclerView recyclerView) {
        try {
            // The RecyclerView must already have a LinearLayoutManager; any other manager throws
            // ClassCastException at the cast below, and the catches do not handle that.
            recyclerView.addOnItemTouchListener(new TouchInterceptor());
            // 不能开放滑动
            recyclerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });

            // Snaps each scroll so it settles on a single page.
            new PagerSnapHelper().attachToRecyclerView(recyclerView);
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // Setting the new manager detaches the old one, which clears the old manager's
            // reference to the RecyclerView.
            recyclerView.setLayoutManager(new SmoothLayoutManager(context, linearLayoutManager));

            // 让原布局管理器仍持有RecyclerView，以便委托无障碍等调用
            Field recyclerViewField = RecyclerView.LayoutManager.class.getDeclaredField("mRecyclerView");
            recyclerViewField.setAccessible(true);
            recyclerViewField.set(linearLayoutManager, recyclerView);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public static class SmoothLayoutManager extends LinearLayoutManager {

        /**
         * The original manager; it never lays out children and only answers the calls passed to
         * it.
         */
        public final RecyclerView.LayoutManager delegate;

        public SmoothLayoutManager(Context context, LinearLayoutManager delegate) {
            super(context, delegate.getOrientation(), false);
            this.delegate = delegate;
        }

        @Override
        public boolean performAccessibilityAction(@NonNull RecyclerView.Recycler recycler, @NonNull RecyclerView.State state, int action, @Nullable Bundle args) {
            return delegate.performAccessibilityAction(recycler, state, action, args);
        }

        @Override
        public void onInitializeAccessibilityNodeInfo(@NonNull RecyclerView.Recycler recycler, @NonNull RecyclerView.State state, @NonNull AccessibilityNodeInfoCompat info) {
            delegate.onInitializeAccessibilityNodeInfo(recycler, state, info);
        }

        @Override
        public boolean requestChildRectangleOnScreen(@NonNull RecyclerView parent, @NonNull View child, @NonNull Rect rect, boolean immediate, boolean focusedChildVisible) {
            return delegate.requestChildRectangleOnScreen(parent, child, rect, immediate, focusedChildVisible);
        }

        @Override
        public void smoothScrollToPosition(final RecyclerView recyclerView, RecyclerView.State state, int position) {
            LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
                // 固定的减速时间
                @Override
                public int calculateTimeForDeceleration(int dx) {
                    // Deceleration always takes 800 × 0.6644 = 531.52, truncated to 531 ms,
                    // whatever distance dx is left.
                    return (int) (800L * 0.6644);
                }
            };
            linearSmoothScroller.setTargetPosition(position);
            // Runs through this manager's startSmoothScroll, so the scroll acts on the
            // RecyclerView this manager is attached to.
            startSmoothScroll(linearSmoothScroller);
        }
    }
}
