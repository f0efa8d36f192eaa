/*
 * Runs a voice question-and-answer page on top of BasePageActivity hooks. initViews binds the
 * views. initHelpers fills the question, the answer list and the tips from adDetail.advertQa, and
 * wires the close text to a quit dialog. createPageController chains a QaAnswerPage step and a
 * PopupLandingNavigator into a LandingStateImpl. The page-config, retry-install and ad-show flags
 * all return false, and setupChain is empty.
 */
package com.meltara.speech.voicereadsdk.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.view.View;
import android.widget.TextView;

import com.meltara.speech.adapter.QuestionAnswerAdapter;
import com.meltara.speech.adapter2.BasePageActivity;
import com.meltara.speech.analytics.EventReporter;
import com.meltara.speech.anim2.LandingStateImpl;
import com.meltara.speech.decoration.SpacingItemDecoration;
import com.meltara.speech.dialog.QuestionQuitDialog;
import com.meltara.speech.reading.PopupLandingNavigator;
import com.meltara.speech.reading.QaAnswerPage;
import com.meltara.speech.util.DensityUtils;
import com.meltara.speech.util.HighlightTextUtils;
import com.meltara.speech.util.ImageLoaderProvider;
import com.meltara.speech.util.ThrottledClickListener;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.AdvertQaAnswer;
import com.meltara.speech.voicereadsdk.bean.resp.AdvertQaQuitTip;
import com.meltara.speech.voicereadsdk.ui.widget.CountDownTextView;
import com.meltara.speech.voicereadsdk.ui.widget.GestureGuideView;
import com.meltara.speech.voicereadsdk.ui.widget.XlxVoiceCustomVoiceImage;
import com.meltara.speech.voicereadsdk.ui.widget.XzVoiceRoundImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpeechVoiceQuestionActivity extends BasePageActivity {
    public static int instanceCount;

    public RecyclerView answerRecycler;
    public TextView closeSubtitleText;
    public CountDownTextView closeCountDown;
    public TextView questionText;
    public XzVoiceRoundImageView questionIcon;
    public TextView subtitleText;
    public TextView answerTipText;
    public TextView readTipText;
    public XlxVoiceCustomVoiceImage recordButton;
    public TextView correctAnswerText;
    public View bgView;
    public GestureGuideView guideView;
    public QuestionAnswerAdapter answerAdapter;

    public List<AdvertQaAnswer> answers = new ArrayList<>();

    @Override
    public View getContentView() {
        // Returns closeCountDown, which is null until initViews has bound it.
        return this.closeCountDown;
    }

    @Override
    public int getLayoutId() {
        return R.layout.xlx_voice_activity_question;
    }

    @Override
    public boolean shouldRequestPageConfig() {
        // All three flags are false here, while the full-introduce page returns true for each.
        return false;
    }

    @Override
    public boolean shouldRequestRetryInstall() {
        return false;
    }

    @Override
    public boolean shouldNotifyAdShow() {
        return false;
    }

    @Override
    public void setupChain() {
    }

    @Override
    public LandingStateImpl createPageController() {
        List steps = new ArrayList<>();
        // Fields are passed as they are at call time, so initViews and initHelpers must run first.
        // If initHelpers failed before creating answerAdapter, this step receives null.
        steps.add(new QaAnswerPage(this, voiceSession, adDetail, this.recordButton, this.closeCountDown, this.readTipText, this.answerAdapter, this.answerRecycler, correctAnswerText, answerTipText , guideView));
        steps.add(new PopupLandingNavigator(this, bgView, adDetail));
        return new LandingStateImpl(steps);
    }

    @Override
    public void initViews() {
        answerRecycler = findViewById(R.id.xlx_voice_rv_answer);
        // Answers stack vertically, one per row.
        answerRecycler.setLayoutManager(new LinearLayoutManager(this));
        closeSubtitleText = findViewById(R.id.xlx_voice_close_subtitle);
        closeCountDown = findViewById(R.id.xlx_voice_tv_close);
        questionText = findViewById(R.id.xlx_voice_tv_question);
        questionIcon = findViewById(R.id.xlx_voice_iv_question_icon);
        subtitleText = findViewById(R.id.xlx_voice_tv_subtitle);
        answerTipText = findViewById(R.id.xlx_voice_tv_answer_tip);
        readTipText = findViewById(R.id.xlx_voice_read_tip);
        recordButton = findViewById(R.id.xlx_voice_detail_record_btn);
        correctAnswerText = findViewById(R.id.xlx_voice_tv_correct_answer);
        bgView = findViewById(R.id.xlx_voice_iv_bg);
        guideView = findViewById(R.id.xlx_voice_guide_microphone);
    }

    @Override
    public void initHelpers() {
        try {
            answers.clear();
            // A null advertQa or answer list throws here; the catch below swallows it and skips
            // the rest of the filling. The close button setup after the try still runs.
            answers.addAll(adDetail.advertQa.getAnswerList());
            SpacingItemDecoration decoration;
            // Fewer than three answers gets wider spacing (16, 25 and 38 dp) than three or more
            // (9, 13 and 21 dp), which spreads a short list over the space.
            if (answers.size() < 3) {
                decoration = new SpacingItemDecoration(
                        0,
                        DensityUtils.dp2px(16.0F),
                        0,
                        DensityUtils.dp2px(25.0F),
                        0,
                        DensityUtils.dp2px(38.0F)
                );
            } else {
                decoration = new SpacingItemDecoration(
                        0,
                        DensityUtils.dp2px(9.0F),
                        0,
                        DensityUtils.dp2px(13.0F),
                        0,
                        DensityUtils.dp2px(21.0F)
                );
            }
            answerRecycler.removeItemDecoration(decoration);
            answerRecycler.addItemDecoration(decoration);
            // Finds the widest answer text at the 12 dp size. For example, widths of 80.6 and
            // 120.9 px give 120.9, which the cast truncates to 120 before it reaches the adapter.
            float maxAnswerWidth = 0;
            TextPaint paint = new TextPaint();
            paint.setTextSize(getResources().getDimension(R.dimen.xlx_voice_dp_12));
            for (AdvertQaAnswer answer : answers) {
                float width = paint.measureText(answer.getAnswer());
                if (maxAnswerWidth < width) {
                    maxAnswerWidth = width;
                }
            }
            // The adapter also gets the fail tip, and the same answers list this activity clears
            // in onDestroy.
            answerAdapter = new QuestionAnswerAdapter(this, answers, adDetail.advertQa.getFailTip(), (int) maxAnswerWidth);
            answerRecycler.setAdapter(answerAdapter);
            ImageLoaderProvider.getInstance().loadImage(this, adDetail.iconUrl, questionIcon);
            questionText.setText(adDetail.advertQa.getQuestion());
            HighlightTextUtils.setHighlightText(subtitleText, adDetail.advertQa.getQuestionSubtitle(), adDetail.advertQa.getQuestionSubtitleHighlight(), "#FFE556");
            answerTipText.setText(adDetail.advertQa.getQaReadTip());
            // Missing reading tips fall back to empty strings rather than skipping the highlight
            // call.
            String replaceMsg = adDetail.readingTips != null ? adDetail.readingTips.getTips() : "";
            String boldMsg = adDetail.readingTips != null ? adDetail.readingTips.getTipsBold() : "";
            HighlightTextUtils.setHighlightText(closeSubtitleText, replaceMsg, boldMsg, "#FFE556");
        } catch (Throwable e) {
        }
        // Placed outside the try, so the close control is always shown and clickable even if
        // filling the page failed.
        this.closeCountDown.setVisibility(View.VISIBLE);
        this.closeCountDown.setText(" | 关闭");
        closeCountDown.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                // Reports the close click with reading_close_type 1 before showing the dialog.
                Map<String, Object> map = new HashMap<>();
                map.put("reading_close_type", 1);
                EventReporter.reportWithData("reading_close_click", map);
                // The quit tip and ad id are read at click time, not captured in advance.
                AdvertQaQuitTip quitTip = adDetail.advertQa.getQuitTip();
                String adId = adDetail.adId;
                // Skips the dialog if the activity is already finishing, so no dialog is shown on
                // a window that is closing.
                if (!SpeechVoiceQuestionActivity.this.isFinishing()) {
                    new QuestionQuitDialog(SpeechVoiceQuestionActivity.this, quitTip, adId).show();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        answers.clear();
    }
}
