/*
 * Builds a non-cancelable prompt offering to keep going, give up, or view tips, filled from a
 * ReadingPageExit when one is given. Confirm and help call into the reading activity through
 * listener. Give-up reports an ad close for adId and calls finishAll on ActivityStack. Each button
 * reports its own event and then dismisses.
 */
package com.meltara.speech.dialog;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.meltara.speech.adapter2.ReadingExitListener;
import com.meltara.speech.analytics.EventReporter;
import com.meltara.speech.common.AdEventReporter;
import com.meltara.speech.util.ActivityStack;
import com.meltara.speech.util.ThrottledClickListener;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.ReadingPageExit;

public class NoviceExitDialog extends BaseDialog {

    public TextView rewardView;
    public TextView confirmView;
    public TextView cancelView;
    public TextView helpView;

    /**
     * Declares no methods. The click handlers cast listener to ReadingExitListener, so any other
     * implementation throws ClassCastException when confirm or help is clicked.
     */
    public interface Listener {
    }

    public Listener listener;

    public NoviceExitDialog(@NonNull Context context, String adId, ReadingPageExit info) {
        super(context, R.style.xlx_voice_dialog);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(LayoutInflater.from(context).inflate(R.layout.xlx_voice_dialog_novice_exits_retain, null));

        rewardView = findViewById(R.id.xlx_voice_tv_reward);
        confirmView = findViewById(R.id.xlx_voice_tv_confirm);
        cancelView = findViewById(R.id.xlx_voice_tv_cancel);
        // setFlags replaces every paint flag, so anti-aliasing has to be set after it, as here, or
        // it would be lost.
        cancelView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        cancelView.getPaint().setAntiAlias(true);

        helpView = findViewById(R.id.xlx_voice_tv_help);
        helpView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        helpView.getPaint().setAntiAlias(true);

        TextView tipView = findViewById(R.id.xlx_voice_tv_question_tip);
        TextView questionView = findViewById(R.id.xlx_voice_tv_content);

        // Sent at construction, so this event fires even if the dialog is never shown.
        EventReporter.report("no_reading_exit_view");

        if (info != null) {
            // For example, title T and defaultReward 10 give T【10】. With null info, every view
            // keeps its layout text.
            rewardView.setText(info.title + "【" + info.defaultReward + "】");
            tipView.setText(info.tip);
            questionView.setText(info.content);
            confirmView.setText(info.button);
            cancelView.setText(info.cancelButton);
        }

        confirmView.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                EventReporter.report("to_read_click");
                // Passes tip state 5 to the activity's tip controller. With no listener, only the
                // event and the dismiss happen.
                if (listener != null) {
                    ((ReadingExitListener) listener).activity.tipController.handleTipState(5);
                }
                dismiss();
            }
        });

        cancelView.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                EventReporter.report("give_up_click");
                // adId is used only here, to report the ad as closed before finishAll.
                AdEventReporter.reportAdClose(adId);
                dismiss();
                ActivityStack.InstanceHolder.INSTANCE.finishAll();
            }
        });

        helpView.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                EventReporter.report("view_tips_click");
                // Reruns the novice guide on the reading activity with arguments false and true.
                if (listener != null) {
                    ((ReadingExitListener) listener).activity.runNoviceGuide(false, true);
                }
                dismiss();
            }
        });
    }

}
