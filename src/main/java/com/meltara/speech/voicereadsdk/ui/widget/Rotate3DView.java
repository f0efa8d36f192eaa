/*
 * A plain FrameLayout with the two standard constructors. It adds no behavior, so the flip
 * animation and the order of the children are left to the code that drives it.
 */
package com.meltara.speech.voicereadsdk.ui.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holds the two faces of a 3D flip: child 0 is the front and child 1 the back, stacked on each
 * other so the back turns in where the front turned out.
 */
public class Rotate3DView extends FrameLayout {

    public Rotate3DView(@NonNull Context context) {
        this(context, null);
    }

    public Rotate3DView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
