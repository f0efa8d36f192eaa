/*
 * Pairs a view animation with its target view; both public fields stay null until a caller assigns
 * them.
 */
package com.meltara.speech.animation;

import android.view.View;
import android.view.animation.Animation;

/**
 * A view animation and the view it runs on, kept so the animation can be stopped later.
 */
public class AnimationHolder {

    public Animation animation;

    public View view;
}
