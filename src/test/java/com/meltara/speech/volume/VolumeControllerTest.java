/*
 * Checks under Robolectric, using a real activity's audio service, that setting the volume
 * controller to a fraction of 0.3 leaves the music stream unchanged when it already sits one step
 * below its maximum.
 */
package com.meltara.speech.volume;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VolumeControllerTest {

    @Test
    public void itLeavesAMediaVolumeLouderThanTheFraction() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        AudioManager audio = (AudioManager) page.getSystemService(Context.AUDIO_SERVICE);
        VolumeController volume = new VolumeController(page);
        // With a maximum of 15, for example, the stream starts at 14, which is above 0.3 × 15 =
        // 4.5. Flag 0 shows no volume panel.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume.getMaxVolume() - 1, 0);
        volume.setVolumeFraction(0.3F);
        assertEquals(volume.getMaxVolume() - 1, volume.getVolume());
    }
}
