/*
 * Stores the over-page result from a network call in the presenter's shared FlowState, then
 * forwards it to that state's result listener when one is set.
 */
package com.meltara.speech.reading;

import com.meltara.speech.anim2.FlowState;
import com.meltara.speech.network.ResultCallback;
import com.meltara.speech.voicereadsdk.bean.resp.OverPageResult;

public class OverPageCallback extends ResultCallback {

    public final ReadingPresenter presenter;

    public OverPageCallback(ReadingPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object obj) {
        // The cast is unchecked. presenter.pageData is assigned only in ReadingPresenter.start, so
        // this must run after that start.
        OverPageResult result = (OverPageResult) obj;
        final FlowState pageData = presenter.pageData;
        pageData.overPageResult = result;
        if (pageData.resultListener != null) {
            pageData.resultListener.onResult(result);
        }
    }
}
