package com.meltara.speech.player;

import android.util.Log;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;

public class PlayerEventListener implements Player.Listener {
    public PlayerListener controller;

    public PlayerEventListener(PlayerListener controller) {
        this.controller = controller;
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        Log.i("MyLogger","playbackState = " + playbackState);
        // The controller can be swapped to null through setListener, which silences callbacks
        // without detaching.
        if (controller != null) {
            if (playbackState == Player.STATE_ENDED) {
                controller.onStopped();
            }else if (playbackState == Player.STATE_READY) {
                controller.onReady();
            }else if (playbackState == Player.STATE_IDLE) {
                // Idle as well as ended is reported as stopped, so callers see a single stop
                // signal.
                controller.onStopped();
            }

        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        if (controller != null) {
            // Errors are reported only as a stop, with no separate error callback.
            controller.onStopped();
        }
    }
}
