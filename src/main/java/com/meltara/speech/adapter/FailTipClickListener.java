/*
 * Opens the question-fail dialog when an answer row is clicked, reading the activity and the fail
 * tip from the creating adapter at click time rather than holding its own copies.
 */
package com.meltara.speech.adapter;

import android.app.Activity;
import android.view.View;

import com.meltara.speech.dialog.QuestionFailDialog;
import com.meltara.speech.util.ThrottledClickListener;
import com.meltara.speech.voicereadsdk.bean.resp.AdvertQaFailTip;

public class FailTipClickListener extends ThrottledClickListener {

    public final QuestionAnswerAdapter adapter;
    public FailTipClickListener(QuestionAnswerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onThrottledClick(View v) {
        Activity activity = adapter.activity;
        AdvertQaFailTip failTip = adapter.failTip;
        // A finishing activity can no longer host a dialog window, so nothing is shown then.
        if (!activity.isFinishing()) {
            new QuestionFailDialog(activity, failTip).show();
        }
    }
}
