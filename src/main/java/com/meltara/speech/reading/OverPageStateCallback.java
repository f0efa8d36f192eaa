/*
 * Takes the result of an over-page request and stores it in the FlowState of the OverPageState
 * this callback was built with. It then tells that state's result listener, if one is set.
 */
package com.meltara.speech.reading;

import com.meltara.speech.anim2.FlowState;
import com.meltara.speech.network.ResultCallback;
import com.meltara.speech.voicereadsdk.bean.resp.OverPageResult;

/**
 * Stores the over-page result in the flow state so later steps, such as LandingJumpState, can hand
 * it on.
 */
public class OverPageStateCallback extends ResultCallback {

    public final OverPageState overPageState;

    public OverPageStateCallback(OverPageState overPageState) {
        this.overPageState = overPageState;
    }

    @Override
    public void onSuccess(Object obj) {
        // ResultCallback is used raw here, so the argument arrives as Object. Anything other than
        // an OverPageResult or null makes this cast throw ClassCastException; a null is stored and
        // passed on as null.
        OverPageResult overPageResult = (OverPageResult) obj;
        FlowState flowState = this.overPageState.flowState;
        flowState.overPageResult = overPageResult;
        // The listener is optional. The result is stored even when no listener is set.
        FlowState.ResultListener resultListener = flowState.resultListener;
        if (resultListener != null) {
            resultListener.onResult(overPageResult);
        }
    }
}
