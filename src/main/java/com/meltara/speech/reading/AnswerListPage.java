/*
 * Defines a reading page controller that adds nothing of its own. Every view, countdown setting,
 * intro list, poster adapter, player, volume controller and audio URL goes unchanged to
 * ReadingPageController, so all of its behavior comes from the base class.
 */
package com.meltara.speech.reading;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.meltara.speech.adapter.PosterItem;
import com.meltara.speech.player.VoicePlayer;
import com.meltara.speech.voicereadsdk.bean.resp.AdAppIntroduceInfoList;
import com.meltara.speech.volume.VolumeController;

import java.util.List;

public class AnswerListPage extends ReadingPageController {

    public AnswerListPage(RecyclerView recyclerView, TextView countView, TextView skipView,
                          TextView tipView, String countdownPrefix,
                          String countdownSuffix, int totalTime,
                          int skipType, int tipShowTime, List<AdAppIntroduceInfoList> introduceList,
                          PosterItem posterAdapter, VoicePlayer player,
                          VolumeController volumeController, String audioUrl) {
        // Arguments are forwarded in the order they were received, and the base signature decides
        // what each one means.
        super(recyclerView, countView, skipView, tipView, countdownPrefix, countdownSuffix,
                totalTime, skipType, tipShowTime,
                introduceList, posterAdapter, player, volumeController, audioUrl);
    }
}
