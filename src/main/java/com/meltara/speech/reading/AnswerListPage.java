package com.meltara.speech.reading;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.meltara.speech.adapter.PosterItem;
import com.meltara.speech.player.VoicePlayer;
import com.meltara.speech.voicereadsdk.bean.resp.AdAppIntroduceInfoList;
import com.meltara.speech.volume.VolumeController;

import java.util.List;

/**
 * Reading page controller with no behavior of its own. All fourteen constructor arguments go to
 * ReadingPageController unchanged and in the same order.
 */
public class AnswerListPage extends ReadingPageController {

    public AnswerListPage(RecyclerView adContainer, TextView countDownSkipTipText, TextView tipText,
                          TextView countDownText, String logId,
                          String countDownPrefix, int countDownShowTime,
                          int tipShowTime, int countDownMaxTime, List<AdAppIntroduceInfoList> introduceInfo,
                          PosterItem posterConfig, VoicePlayer player,
                          VolumeController volumeController, String tip) {
        super(adContainer, countDownSkipTipText, tipText, countDownText, logId, countDownPrefix,
                countDownShowTime, tipShowTime, countDownMaxTime,
                introduceInfo, posterConfig, player, volumeController, tip);
    }
}
