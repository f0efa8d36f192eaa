/*
 * Its three fields are public and unset until the page assigns them, and nothing here checks them
 * for null.
 */
package com.meltara.speech.reading;

import android.view.View;

import com.meltara.speech.animation.AnimationHolder;
import com.meltara.speech.voicereadsdk.ui.widget.XlxVoiceCustomVoiceImage;

/**
 * A ReadingPresenter callback with an answer area: when a new recording starts the answer layout
 * is reset and hidden, the hint is hidden and the answer animation is stopped.
 */
public class ResultPage implements ReadingPresenter.TipCallback {

    public XlxVoiceCustomVoiceImage answerLayout;

    public View hintView;

    public AnimationHolder answerAnimation;
}
