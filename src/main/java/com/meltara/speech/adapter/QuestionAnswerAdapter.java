/*
 * Shows clickable answer choices for a question. Each bind sets the answer text, applies an
 * optional minimum width, shakes the row whose text equals correctAnswer, and attaches a
 * FailTipClickListener that reads activity and failTip back from this adapter when the row is
 * tapped.
 */
package com.meltara.speech.adapter;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.AdvertQaAnswer;
import com.meltara.speech.voicereadsdk.bean.resp.AdvertQaFailTip;

import java.util.List;

public class QuestionAnswerAdapter extends RecyclerView.Adapter<QuestionAnswerAdapter.QuestionAnswerHolder> {

    public Activity activity;
    public List<AdvertQaAnswer> answers;
    public AdvertQaFailTip failTip;

    /**
     * Zero or less leaves the layout's own minimum width in place.
     */
    public int minWidth = 0;
    /**
     * Keep the most recently shaken row and its animator; a later bind of a matching row replaces
     * both.
     */
    public ObjectAnimator shakeAnimator;
    public View shakeView;
    /**
     * Compared with each answer text at bind time, so it must be set before binding for any row to
     * shake.
     */
    public String correctAnswer = "";

    public QuestionAnswerAdapter(Activity activity, List<AdvertQaAnswer> answers, AdvertQaFailTip failTip, int minWidth) {
        this.answers = answers;
        this.activity = activity;
        this.failTip = failTip;
        this.minWidth = minWidth;
    }

    @Override
    public int getItemCount() {
        return answers.size();
    }

    @Override
    public void onBindViewHolder(@NonNull QuestionAnswerHolder holder, int position) {
        AdvertQaAnswer answer = answers.get(position);

        String text = answer.getAnswer();

        if (minWidth > 0) {
            holder.answerText.setMinWidth(minWidth);
        }
        holder.answerText.setText(text);

        // Calling equals on correctAnswer means a null answer text simply fails the match.
        if (correctAnswer.equals(text)) {
            shakeView = holder.itemView;
            // 24 keyframes over 1000 ms give 23 steps of about 43 ms; the swing out to ±8 then ±4
            // degrees uses the first 7 (about 304 ms), and the trailing zeros hold the row still
            // for the rest of the cycle.
            ObjectAnimator animator = ObjectAnimator.ofFloat(shakeView, "rotation",
                    0f, 8f, 0f, -8f, 0f, 4f, 0f, -4f,
                    0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f);
            animator.setDuration(1000L);
            // A repeat count of 3 plays the cycle 4 times, about 4 seconds in all.
            animator.setRepeatCount(3);
            animator.start();
            shakeAnimator = animator;
        }

        // A fresh listener on each bind; it keeps only a reference to this adapter.
        holder.itemView.setOnClickListener(new FailTipClickListener(this));
    }

    @NonNull
    @Override
    public QuestionAnswerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.xlx_voice_layout_question_answer, parent, false);
        return new QuestionAnswerHolder(itemView);
    }

    public class QuestionAnswerHolder extends RecyclerView.ViewHolder {

        public TextView answerText;

        public QuestionAnswerHolder(@NonNull View itemView) {
            super(itemView);
            answerText = itemView.findViewById(R.id.xlx_voice_question);
            itemView.findViewById(R.id.xlx_voice_root_layout);
            itemView.findViewById(R.id.xlx_voice_vv_read_error_tip);
        }
    }

}
