/*
 * Reads and raises the media stream volume through the activity's AudioManager, which is fetched
 * again on every call instead of being kept.
 */
package com.meltara.speech.volume;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

public class VolumeController extends BroadcastReceiver {
    public final Activity activity;

    public VolumeController(Activity activity) {
        this.activity = activity;
    }

    public AudioManager getAudioManager() {
        return (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

    }

    public int getVolume() {
        return getAudioManager().getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public int getMaxVolume() {
        return getAudioManager().getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * 媒体音量低于最大音量的 fraction 比例时，调高到该比例
     */
    public void setVolumeFraction(float fraction) {
        // The product is truncated: with a maximum of 15 and a fraction of 0.5, 7.5 becomes 7; a
        // current volume of 5 is raised to 7, while 9 stays as it is.
        int newVolume = (int) (getMaxVolume() * fraction);
        if (getVolume() < newVolume) {
            // Passing 0 as flags sets the level without requesting the volume panel or a sound.
            getAudioManager().setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);
        }
    }
}
