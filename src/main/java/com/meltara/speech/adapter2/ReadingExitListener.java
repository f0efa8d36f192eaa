/*
 * Holds the reading activity that an exit dialog's listener was created for, in a final field set
 * by the constructor.
 */
package com.meltara.speech.adapter2;

import com.meltara.speech.dialog.NoviceExitDialog;

public class ReadingExitListener implements NoviceExitDialog.Listener {
    public final ReadingActivityBase activity;

    public ReadingExitListener(ReadingActivityBase activity) {
        this.activity = activity;
    }
}
