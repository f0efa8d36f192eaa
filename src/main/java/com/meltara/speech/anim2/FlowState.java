/*
 * Holds the state shared by every node of one step chain. This is the page config that steps read,
 * the cancelled and completed flags that LandingStateImpl sets, and the flow results with their
 * listener.
 */
package com.meltara.speech.anim2;

import com.meltara.speech.voicereadsdk.bean.resp.OverPageResult;
import com.meltara.speech.voicereadsdk.bean.resp.PageConfig;
import com.meltara.speech.voicereadsdk.bean.resp.RetryInstallResult;

/**
 * FlowState —— 步骤链共享的流程状态：页面配置、取消/完成标记以及流程结果。
 */
public class FlowState {

    public PageConfig pageConfig;
    /**
     * Set by LandingStateImpl.cancel; once it is true, proceed starts no further steps.
     */
    public boolean cancelled;

    public OverPageResult overPageResult;
    public RetryInstallResult retryInstallResult;

    /** 流程结果监听器。 */
    public ResultListener resultListener;

    /** 保存流程结果并通知监听器。 */
    public void publishResult(OverPageResult result) {
        this.overPageResult = result;
        ResultListener listener = resultListener;
        if (listener != null) {
            listener.onResult(result);
        }
    }

    public interface ResultListener {
        void onResult(OverPageResult result);
    }

    /**
     * Set when proceed runs past the last step.
     */
    public boolean completed;

}
