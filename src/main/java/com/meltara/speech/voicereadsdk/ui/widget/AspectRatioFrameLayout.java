/*
 * Measures normally first. When a positive aspect ratio is set and it differs from the frame's by
 * more than 1%, it shrinks one side to match the ratio and measures again with exact specs.
 * setAspectRatio and setResizeMode request a new layout only when the value actually changes.
 */
package com.meltara.speech.voicereadsdk.ui.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Resizes itself to the video's width/height ratio, fitting the video inside the measured bounds.
 */
public class AspectRatioFrameLayout extends FrameLayout {

    /**
     * Differences below 1% are not worth a resize.
     */
    public static final float MAX_ASPECT_RATIO_DEFORMATION_FRACTION = 0.01f;

    /**
     * Width divided by height; 0 or less means unknown, so the frame keeps its measured size.
     */
    public float videoAspectRatio;

    public int resizeMode;

    public AspectRatioFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public AspectRatioFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(float widthHeightRatio) {
        if (videoAspectRatio != widthHeightRatio) {
            videoAspectRatio = widthHeightRatio;
            requestLayout();
        }
    }

    public void setResizeMode(int resizeMode) {
        if (this.resizeMode != resizeMode) {
            this.resizeMode = resizeMode;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (videoAspectRatio <= 0) {
            return;
        }

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // A zero side would make the view ratio undefined, so the frame keeps its measured size.
        if (width == 0 || height == 0) {
            return;
        }
        float viewAspectRatio = (float) width / height;
        // Example: a 1000x1000 frame (ratio 1.0) with a 16:9 video (1.7778) gives 0.7778, above
        // 0.01, so the height shrinks to (int)(1000 / 1.7778) = 562. A 9:16 video (0.5625) gives
        // -0.4375, so the width becomes (int)(1000 * 0.5625) = 562.
        float aspectDeformation = videoAspectRatio / viewAspectRatio - 1;
        if (Math.abs(aspectDeformation) <= MAX_ASPECT_RATIO_DEFORMATION_FRACTION) {
            return;
        }

        // Resize mode 0, the only one used, fits the video inside the measured bounds.
        if (aspectDeformation > 0) {
            height = (int) (width / videoAspectRatio);
        } else {
            width = (int) (height * videoAspectRatio);
        }
        // Measuring again with EXACTLY makes the children lay out against the reduced size, not
        // the first pass's.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
