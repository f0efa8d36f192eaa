/*
 * Dialog warning a user who is about to quit answering. Confirm only closes it. The underlined
 * cancel link closes it, reports a quit click with type 1, reports an ad close for adId, then
 * calls finishAll on the ActivityStack instance. The texts come from AdvertQaQuitTip.
 */
package com.meltara.speech.dialog;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.meltara.speech.analytics.EventReporter;
import com.meltara.speech.common.AdEventReporter;
import com.meltara.speech.util.ActivityStack;
import com.meltara.speech.util.ThrottledClickListener;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.AdvertQaQuitTip;

import java.util.HashMap;

/**
 * 答题退出提醒弹窗
 */
public class QuestionQuitDialog extends BaseDialog {

    public static int sequenceNum = 0;

    public QuestionQuitDialog(@NonNull Context context, AdvertQaQuitTip tip, String adId) {
        super(context, R.style.xlx_voice_dialog);
        setContentView(R.layout.xlx_voice_dialog_question_quit_tip);

        TextView title = findViewById(R.id.xz_voice_dialog_title);
        TextView content = findViewById(R.id.xlx_voice_tv_content);
        TextView tips = findViewById(R.id.xlx_voice_tv_tip);
        TextView confirm = findViewById(R.id.xlx_voice_tv_confirm);
        TextView readTip = findViewById(R.id.xlx_voice_tv_read_tip);
        TextView cancel = findViewById(R.id.xlx_voice_tv_cancel);

        // setFlags replaces every paint flag with underline alone, which clears anti-aliasing, so
        // it is turned back on in the next step.
        cancel.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        cancel.getPaint().setAntiAlias(true);

        // Any Throwable, including one from a null tip, is swallowed and leaves the remaining
        // views with their layout text.
        try {
            title.setText(tip.getTitle());
            content.setText(tip.getMessage());
            tips.setText(tip.getTip());
            confirm.setText(tip.getButton());
            readTip.setText(tip.getReadTip());
            cancel.setText(tip.getGiveTip());
        } catch (Throwable e) {

        }

        confirm.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                dismiss();
            }
        });
        cancel.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                // The dialog is dismissed first, then both reports are sent, and finishAll comes
                // last.
                dismiss();
                HashMap<String, Object> map = new HashMap<>();
                map.put("reading_tosave_quit_type", 1);
                EventReporter.reportWithData("reading_tosave_quit_click", map);
                // adId is the constructor argument captured by this listener.
                AdEventReporter.reportAdClose(adId);
                ActivityStack.InstanceHolder.INSTANCE.finishAll();
            }
        });
    }
}
