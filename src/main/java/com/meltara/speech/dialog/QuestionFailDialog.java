/*
 * Dialog shown after a failed answer. It reports a view event, inflates its layout, fills title,
 * message, tip and button text from AdvertQaFailTip, and closes when the confirm button is
 * clicked, with clicks throttled.
 */
package com.meltara.speech.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.meltara.speech.analytics.EventReporter;
import com.meltara.speech.util.ThrottledClickListener;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.AdvertQaFailTip;

/**
 * 答题失败提醒弹窗
 */
public class QuestionFailDialog extends BaseDialog {

    public static int instanceCount = 0;

    public QuestionFailDialog(@NonNull Context context, AdvertQaFailTip tip) {
        super(context, R.style.xlx_voice_dialog);
        // The event fires when the dialog is built, before it is shown, so a dialog that is never
        // shown still reports it.
        EventReporter.report("operate_remind_view");
        setContentView(R.layout.xlx_voice_dialog_question_fail_tip);

        TextView title = findViewById(R.id.xz_voice_dialog_title);
        TextView content = findViewById(R.id.xlx_voice_tv_content);
        TextView tips = findViewById(R.id.xlx_voice_tv_tip);
        TextView confirm = findViewById(R.id.xlx_voice_tv_confirm);

        // Any Throwable while filling the texts is swallowed; with a null tip, for example, the
        // views keep the layout's text and the dialog still opens.
        try {
            title.setText(tip.getTitle());
            content.setText(tip.getMessage());
            tips.setText(tip.getTip());
            confirm.setText(tip.getButton());
        } catch (Throwable e) {

        }

        confirm.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                dismiss();
            }
        });
    }
}
