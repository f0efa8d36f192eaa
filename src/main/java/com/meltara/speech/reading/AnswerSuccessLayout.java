package com.meltara.speech.reading;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.meltara.speech.adapter.PosterItem;
import com.meltara.speech.anim2.Step;
import com.meltara.speech.player.VoicePlayer;
import com.meltara.speech.voicereadsdk.bean.resp.AdAppIntroduceInfoList;
import com.meltara.speech.volume.VolumeController;

import java.util.List;

/**
 * Reading page controller that also shows an extra view on entry and a close view on reset.
 */
public class AnswerSuccessLayout extends ReadingPageController {

    public View extraView;
    public View closeView;

    public AnswerSuccessLayout(RecyclerView adContainer, TextView countDownSkipTipText, TextView tipText,
                               TextView countDownText, String logId, String countDownPrefix, int countDownShowTime,
                               int tipShowTime, int countDownMaxTime, List<AdAppIntroduceInfoList> introduceInfo,
                               PosterItem posterConfig, VoicePlayer player,
                               VolumeController volumeController, String tip,
                               View extraView, View closeView) {
        super(adContainer, countDownSkipTipText, tipText, countDownText, logId, countDownPrefix,
                countDownShowTime, tipShowTime, countDownMaxTime,
                introduceInfo, posterConfig, player, volumeController, tip);
        this.extraView = extraView;
        this.closeView = closeView;
    }

    @Override
    public void showPage(Step.ChainCallback callback) {
        // Made visible before the base page is shown, so it is already on screen when the base
        // class takes over the callback.
        extraView.setVisibility(View.VISIBLE);
        super.showPage(callback);
    }

    @Override
    public void resetPage() {
        super.resetPage();
        // Runs after the base reset, so this is the last visibility set on the close view.
        closeView.setVisibility(View.VISIBLE);
    }
}
