package com.pelvavex.photosuit.Utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.support.v4.content.ContextCompat;

import com.android.utils.Debug;
import com.android.utils.Utils;
import com.pelvavex.photosuit.ModelClass.SetGet;

import java.util.ArrayList;
import java.util.List;

/**
 * The sound mix: index i of m plays the sound described at index i of addedsoundlist.
 */
public class Util_rain {

    public static List<MediaPlayer> m = new ArrayList<MediaPlayer>();
    public static List<SetGet> addedsoundlist = new ArrayList<SetGet>();

    /**
     * Starts res/raw/soundName looping at volume (0..100) on both channels and appends its player
     * to m. A sound that cannot be played is logged and not added.
     */
    public static void addMusic(Context context, String soundName, int volume) {
        int id = context.getResources().getIdentifier(soundName, "raw", context.getPackageName());
        MediaPlayer player = id == 0 ? null : MediaPlayer.create(context, id);
        if (player == null) {
            Debug.e("Util_rain", "cannot play sound " + soundName);
            return;
        }
        player.setLooping(true);
        player.setVolume(volume / 100f, volume / 100f);
        player.start();
        m.add(player);
    }

    public static Drawable getDrawableByName(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return id == 0 ? null : ContextCompat.getDrawable(context, id);
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static void setPref(Context context, String key, String value) {
        Utils.setPref(context, key, value);
    }
}
