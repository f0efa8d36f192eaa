/*
 * Turns ExoPlayer events into the two PlayerListener callbacks: READY gives onReady, and ENDED,
 * IDLE and any error give onStopped, while BUFFERING is only logged. playerListener is a public
 * field that ExoAudioPlayer.setListener rewrites while this object stays registered on the player.
 */
package com.meltara.speech.player;

import android.util.Log;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;

public class PlayerEventListener implements Player.Listener {
    public PlayerListener playerListener;

    public PlayerEventListener(PlayerListener playerListener) {
        this.playerListener = playerListener;
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        Log.i("MyLogger","playbackState = " + playbackState);
        // The playerListener can be swapped to null through setListener, which silences callbacks
        // without detaching.
        if (playerListener != null) {
            if (playbackState == Player.STATE_ENDED) {
                playerListener.onStopped();
            }else if (playbackState == Player.STATE_READY) {
                playerListener.onReady();
            }else if (playbackState == Player.STATE_IDLE) {
                // IDLE follows a stop() call or a failure, so both are reported as stopped.
                playerListener.onStopped();
            }

        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        if (playerListener != null) {
            // Errors give no detail to the caller, only onStopped.
            playerListener.onStopped();
        }
    }
}
