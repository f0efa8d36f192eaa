/*
 * Shows a list of answer texts in a RecyclerView, one inflated row per AdvertQaAnswer, binding
 * only the answer string into the row's text view. The list is held by reference, so after
 * changing it the caller has to use the adapter's notify methods before rows update.
 */
package com.meltara.speech.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.AdvertQaAnswer;

import java.util.List;

public class IntroduceAnswerAdapter extends RecyclerView.Adapter<IntroduceAnswerAdapter.IntroduceAnswerHolder> {

    /**
     * Must not be null, since getItemCount calls size on it directly.
     */
    public List<AdvertQaAnswer> answers;

    public IntroduceAnswerAdapter(List<AdvertQaAnswer> answers) {
        this.answers = answers;
    }

    @Override
    public int getItemCount() {
        return answers.size();
    }

    @Override
    public void onBindViewHolder(@NonNull IntroduceAnswerHolder holder, int position) {
        AdvertQaAnswer answer = answers.get(position);

        String text = answer.getAnswer();

        holder.answerText.setText(text);
    }

    @NonNull
    @Override
    public IntroduceAnswerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.xlx_voice_layout_question_introduce_answer, parent, false);
        return new IntroduceAnswerHolder(itemView);
    }

    /**
     * Looks up the text view once when the row is created, so each bind only sets text.
     */
    public class IntroduceAnswerHolder extends RecyclerView.ViewHolder {

        public TextView answerText;

        public IntroduceAnswerHolder(@NonNull View itemView) {
            super(itemView);
            answerText = itemView.findViewById(R.id.xlx_voice_question);
        }
    }

}
