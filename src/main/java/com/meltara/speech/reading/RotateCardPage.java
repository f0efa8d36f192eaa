package com.meltara.speech.reading;

import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltara.speech.adapter.PosterItem;
import com.meltara.speech.anim2.Step;
import com.meltara.speech.player.VoicePlayer;
import com.meltara.speech.util.ActivityStatusBarHelper;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.AdAppIntroduceInfoList;
import com.meltara.speech.voicereadsdk.ui.widget.CountDownTextView;
import com.meltara.speech.voicereadsdk.ui.widget.RotateCardView;
import com.meltara.speech.voicereadsdk.ui.widget.XfermodeTextView;
import com.meltara.speech.volume.VolumeController;

import java.util.List;

/**
 * Reading page controller that shows the rotating card and hides the ad info, read and close
 * views. It detaches the package view's bottom constraint and pushes it down below the status bar
 * before the base page is shown.
 */
public class RotateCardPage extends ReadingPageController {

    public RotateCardView rotateCard;
    public ImageView bgImage;
    public LinearLayout adInfoLayout;
    public LinearLayout readLayout;
    public XfermodeTextView answerText;
    /**
     * Holds the second countdown view, not the countView passed to the base constructor.
     */
    public CountDownTextView countDownText;
    public LinearLayout countDownLayout;
    public ConstraintLayout packageView;
    public View closeSubtitleView;

    public RotateCardPage(RecyclerView recyclerView, TextView countView, TextView skipView,
                          TextView tipView, String countdownPrefix, String countdownSuffix,
                          int totalTime, int skipType, int tipShowTime,
                          List<AdAppIntroduceInfoList> introduceList, PosterItem posterAdapter,
                          VoicePlayer player, VolumeController volumeController,
                          String audioUrl, RotateCardView rotateCard, ImageView bgImage,
                          LinearLayout adInfoLayout, LinearLayout readLayout,
                          XfermodeTextView answerText,
                          CountDownTextView countDownText, TextView closeSubtitleView, LinearLayout countDownLayout, ConstraintLayout packageView) {
        super(
                recyclerView, countView, skipView, tipView, countdownPrefix, countdownSuffix,
                totalTime, skipType, tipShowTime, introduceList, posterAdapter,
                player, volumeController, audioUrl);

        this.rotateCard = rotateCard;
        this.bgImage = bgImage;
        this.adInfoLayout = adInfoLayout;
        this.readLayout = readLayout;
        this.answerText = answerText;
        this.countDownText = countDownText;
        this.countDownLayout = countDownLayout;
        this.packageView = packageView;
        this.closeSubtitleView = closeSubtitleView;
    }

    @Override
    public void showPage(Step.ChainCallback callback) {
        rotateCard.setVisibility(View.VISIBLE);
        // Resource id 0 clears the background image's drawable.
        bgImage.setImageResource(0);
        adInfoLayout.setVisibility(View.INVISIBLE);
        readLayout.setVisibility(View.INVISIBLE);
        answerText.setVisibility(View.INVISIBLE);
        countDownText.setVisibility(View.INVISIBLE);

        closeSubtitleView.setVisibility(View.INVISIBLE);
        countDownLayout.setVisibility(View.VISIBLE);
        // 去掉底部约束
        ConstraintSet set = new ConstraintSet();
        // The package view's parent must be a ConstraintLayout, or the cast throws. clone copies
        // its current constraints, clear drops only the bottom one, and applyTo writes them back.
        ConstraintLayout parent = (ConstraintLayout) packageView.getParent();
        set.clone(parent);
        set.clear(packageView.getId(), ConstraintSet.BOTTOM);
        set.applyTo(parent);

        // The layout params must be MarginLayoutParams. The top margin is the dimension plus the
        // status bar height; for example, 162 px plus 72 px gives 234 px.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) packageView.getLayoutParams();
        params.topMargin = packageView.getContext().getResources().getDimensionPixelSize(R.dimen.xlx_voice_dp_54) + ActivityStatusBarHelper.getStatusBarHeight(packageView.getContext());

        // Called last, so the base class sees the views and layout already adjusted.
        super.showPage(callback);
    }
}
