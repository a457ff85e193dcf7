/*
 * Plays a 150 ms beep only when the ringer mode is normal or unknown, then vibrates for 200 ms if
 * the VIBRATE permission is granted. The ToneGenerator is created on first use and reused until
 * close() releases it. Both methods are synchronized so that they cannot race on that field.
 */
package com.selrorix.galtenex.lib.camera.camera;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

/**
 * A short beep and vibration when a scan result is taken.
 */
public class BeepManager {

    private static final long VIBRATE_DURATION = 200L;
    private final Activity activity;
    private ToneGenerator toneGenerator;

    public BeepManager(Activity activity) {
        this.activity = activity;
    }

    public synchronized void playBeepSoundAndVibrate() {
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // A missing AudioManager is treated like normal ringer mode, so the beep is still
        // attempted.
        if (audioManager == null || audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            try {
                if (toneGenerator == null) {
                    // Volume 80 on ToneGenerator's 0..100 scale, on the music stream.
                    toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
                }
                toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
            } catch (RuntimeException e) {
                // Creating or starting the tone can throw; dropping the reference makes the next
                // call try a fresh generator.
                toneGenerator = null;
            }
        }
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && activity.checkCallingOrSelfPermission(Manifest.permission.VIBRATE)
                == PackageManager.PERMISSION_GRANTED) {
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    /**
     * Safe to call more than once, and a later playBeepSoundAndVibrate creates a new generator.
     */
    public synchronized void close() {
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
    }
}
