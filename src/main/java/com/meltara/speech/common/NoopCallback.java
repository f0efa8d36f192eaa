/*
 * Raw-typed callback that discards any success result; errors are printed by default.
 */
package com.meltara.speech.common;

import com.meltara.speech.network.ResultCallback;

public class NoopCallback extends ResultCallback {

    @Override
    public void onSuccess(Object result) {

    }
}
