/*
 * Throttled click that removes one fixed child from its container; the retry-install card uses it
 * for its close button.
 */
package com.meltara.speech.util;

import android.view.View;
import android.view.ViewGroup;

public class RemoveViewClickListener extends ThrottledClickListener {
    public final ViewGroup container;
    public final ViewGroup childView;

    public RemoveViewClickListener(ViewGroup container, ViewGroup childView) {
        this.container = container;
        this.childView = childView;
    }

    @Override
    public void onThrottledClick(View v) {
        container.removeView(childView);
    }
}
