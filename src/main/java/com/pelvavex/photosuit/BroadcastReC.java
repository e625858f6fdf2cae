/*
 * Listens for the volume-changed action and copies the current music-stream volume, as a raw
 * stream index, into the progress of a static bar.
 */
package com.pelvavex.photosuit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.pelvavex.photosuit.Activity.PlayingSoundList;

/**
 * Keeps the player screen's system volume bar at the media volume when it changes.
 */
public class BroadcastReC extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Calling equals on the literal copes with an intent that has no action, and the null
        // check leaves nothing to update while no bar is set.
        if ("android.media.VOLUME_CHANGED_ACTION".equals(intent.getAction()) && PlayingSoundList.skSystemvolume != null) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            PlayingSoundList.skSystemvolume.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        }
    }
}
