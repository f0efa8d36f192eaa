/*
 * Adds no drawing or layout logic to FrameLayout; the one-argument constructor passes a null
 * attribute set to the two-argument one.
 */
package com.meltara.speech.voicereadsdk.ui.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Card that holds the ad poster of the read-first page. The rotating card page makes it visible.
 */
public class RotateCardView extends FrameLayout {

    public RotateCardView(@NonNull Context context) {
        this(context, null);
    }

    public RotateCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
