/*
 * Buy button handler on the mall landing screen: each delivered click first reports a
 * shopping_click event, then opens the goods item's buy URL through the activity's static openLink
 * helper.
 */
package com.meltara.speech.landing;

import android.view.View;

import com.meltara.speech.analytics.EventReporter;
import com.meltara.speech.util.ThrottledClickListener;
import com.meltara.speech.voicereadsdk.bean.resp.AdvertGoodsInfo;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceMallLandingActivity;

public class MallBuyClick extends ThrottledClickListener {

    public final SpeechVoiceMallLandingActivity activity;
    /**
     * Fixed at construction, so this listener always opens the URL of the item it was created for.
     */
    public final AdvertGoodsInfo goodsInfo;

    public MallBuyClick(SpeechVoiceMallLandingActivity activity, AdvertGoodsInfo goodsInfo) {
        this.activity = activity;
        this.goodsInfo = goodsInfo;
    }

    @Override
    public void onThrottledClick(View view) {
        EventReporter.report("shopping_click");
        SpeechVoiceMallLandingActivity.openLink(activity, goodsInfo.getBuyUrl());
    }
}
