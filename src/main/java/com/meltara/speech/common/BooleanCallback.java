/*
 * Boolean callback that ignores successful results; errors fall to ResultCallback's default
 * printing.
 */
package com.meltara.speech.common;

import com.meltara.speech.network.ResultCallback;

public class BooleanCallback extends ResultCallback<Boolean> {

    public BooleanCallback(OverPageRequester overPageRequester) {
    }


    @Override
    public void onSuccess(Boolean result) {

    }
}
