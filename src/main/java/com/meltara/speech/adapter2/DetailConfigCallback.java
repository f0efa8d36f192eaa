/*
 * Receives the page configuration reply and copies it to three places: the activity, the page
 * controller's shared state and the tip controller. It then shows the configuration's default exit
 * reward, in brackets, on the start guide.
 */
package com.meltara.speech.adapter2;

import com.meltara.speech.network.ResultCallback;
import com.meltara.speech.voicereadsdk.bean.resp.PageConfig;

public class DetailConfigCallback extends ResultCallback<PageConfig> {
    public final ReadingActivityBase activity;

    public DetailConfigCallback(ReadingActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(PageConfig data) {
        activity.pageConfig = data;
        activity.pageController.state.pageConfig = data;
        activity.tipController.pageConfig = data;
        activity.startRewardText.setText("[" + activity.pageConfig.readingPageExitAlter.defaultReward + "]");
    }
}
