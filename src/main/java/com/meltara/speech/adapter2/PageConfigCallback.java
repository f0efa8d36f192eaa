package com.meltara.speech.adapter2;

import com.meltara.speech.network.ResultCallback;
import com.meltara.speech.voicereadsdk.bean.resp.PageConfig;

public class PageConfigCallback extends ResultCallback {

    public final BasePageActivity page;

    public PageConfigCallback(BasePageActivity page) {
        this.page = page;
    }

    /**
     * The pageController already exists here because BasePageActivity enqueues this request after
     * createPageController.
     */
    @Override
    public void onSuccess(Object o) {
        PageConfig cfg = (PageConfig) o;
        page.pageController.state.pageConfig = cfg;
    }
}
