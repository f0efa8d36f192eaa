/*
 * Extends the base reading page with two extra views: one is made visible just before the base
 * page is shown, and the other just after the base reset runs. Everything else, including how the
 * callback chain advances, stays with ReadingPageController.
 */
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

public class AnswerSuccessLayout extends ReadingPageController {

    public View extraView;
    public View closeView;

    public AnswerSuccessLayout(RecyclerView recyclerView, TextView countView, TextView skipView,
                               TextView tipView, String countdownPrefix, String countdownSuffix, int totalTime,
                               int skipType, int tipShowTime, List<AdAppIntroduceInfoList> introduceList,
                               PosterItem posterAdapter, VoicePlayer player,
                               VolumeController volumeController, String audioUrl,
                               View extraView, View closeView) {
        super(recyclerView, countView, skipView, tipView, countdownPrefix, countdownSuffix,
                totalTime, skipType, tipShowTime,
                introduceList, posterAdapter, player, volumeController, audioUrl);
        this.extraView = extraView;
        this.closeView = closeView;
    }

    @Override
    public void showPage(Step.ChainCallback callback) {
        // Set before delegating, so the extra view is already visible when the base class shows
        // the page and uses the callback.
        extraView.setVisibility(View.VISIBLE);
        super.showPage(callback);
    }

    @Override
    public void resetPage() {
        super.resetPage();
        // Runs after the base reset, so the close view ends up visible whatever that reset did to
        // the views.
        closeView.setVisibility(View.VISIBLE);
    }
}
