/*
 * Callback for Object results that discards success; errors are only printed.
 */
package com.meltara.speech.common;

import com.meltara.speech.network.ResultCallback;

public class EmptyCallback extends ResultCallback<Object> {

    @Override
    public void onSuccess(Object result) {

    }
}
