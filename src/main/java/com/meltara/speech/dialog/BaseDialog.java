/*
 * The constructor passes the theme resource id straight to Dialog, so each subclass picks its
 * theme by the id it passes.
 */
package com.meltara.speech.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * The base of the SDK's dialogs, shown with the xlx_voice_dialog theme.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
