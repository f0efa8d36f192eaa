/*
 * A step that makes the given views visible and then continues the chain at once, with no
 * animation or waiting.
 */
package com.meltara.speech.reading;

import android.view.View;

import com.meltara.speech.anim2.LandingActionBase;
import com.meltara.speech.anim2.LandingStateImpl;
import com.meltara.speech.anim2.Step;

import java.util.Arrays;
import java.util.List;

/**
 * 将视图设为可见后继续下一步。
 */
public class ShowViewsStep extends LandingActionBase {

    public List<View> views;

    public ShowViewsStep(View ...views){
        // Arrays.asList wraps the varargs array as a fixed-size list.
        this.views = Arrays.asList(views);
    }

    @Override
    public void start(Step.ChainCallback callback) {
        // proceed is called inside start, so the next step begins before this start returns.
        for (View view : views) {
            view.setVisibility(View.VISIBLE);
        }
        ((LandingStateImpl) callback).proceed();
    }

}
