/*
 * Runs one tick of the reading page's playback heartbeat against the public fields of a
 * ReadingPageController. Each run reads the player position and rewrites the countdown with the
 * seconds left. It reveals the skip view once playback passes tipShowTime. It advances at most one
 * introduce tip whose time line has been reached, then either scrolls the poster list or preloads
 * the next poster.
 */
package com.meltara.speech.reading;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.meltara.speech.util.HighlightTextUtils;
import com.meltara.speech.util.ImageLoaderProvider;
import com.meltara.speech.voicereadsdk.bean.resp.AdAppIntroduceInfoList;

import java.math.BigDecimal;

/**
 * 播放进度心跳
 */
public class ProgressTicker implements Runnable {

    public final ReadingPageController page;

    public ProgressTicker(ReadingPageController page) {
        this.page = page;
    }

    @Override
    public void run() {
        long curMillis = page.player.getPosition();
        int curTime = (int) (curMillis / 1000L);
        // totalTime and the position are both milliseconds: totalTime 15000 at position 4200 gives
        // leftTime 10 and curTime 4.
        int leftTime = (int) ((page.totalTime - curMillis) / 1000);

        HighlightTextUtils.setHighlightText(page.countView,
                leftTime + page.countdownPrefix,
                page.countdownSuffix,
                "#FFE556");

        // The comparison is strictly greater: with tipShowTime 5, the skip view appears on the
        // first tick at 6 s or later.
        if (page.skipView.getVisibility() != View.VISIBLE && curTime > page.tipShowTime) {
            page.skipView.setVisibility(View.VISIBLE);
        }

        if (page.tipIndex < page.introduceList.size()) {
            AdAppIntroduceInfoList introduceInfo = page.introduceList.get(page.tipIndex);
            // timeLine is in seconds, so 2.5 becomes 2500 ms and this tip fires at position 2600.
            // Only one tip moves per tick, so several passed tips catch up over later ticks.
            BigDecimal timeLine = new BigDecimal(introduceInfo.timeLine).multiply(new BigDecimal(1000));
            BigDecimal timeLineCur = new BigDecimal(curMillis);

            if (timeLineCur.compareTo(timeLine) >= 0) {
                page.tipView.setText(introduceInfo.text);
                int firstVisibleItem = ((LinearLayoutManager) page.recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                // The first tip matches the image already shown, so it never scrolls. Requires a
                // LinearLayoutManager.
                if (introduceInfo.switchImg && page.tipIndex > 0) {
                    // Tips flagged switchImg move the list to the poster after the first visible
                    // one.
                    page.recyclerView.smoothScrollToPosition(firstVisibleItem + 1);
                } else {
                    //预加载下一张图
                    if (firstVisibleItem + 1 < page.posterAdapter.items.size()) {
                        ImageLoaderProvider.getInstance().loadImage(page.recyclerView.getContext(),
                                (String) page.posterAdapter.items.get(firstVisibleItem + 1));
                    }
                }
                // The index is incremented on both branches, so each tip is handled once.
                page.tipIndex++;
            }
        }
    }
}
