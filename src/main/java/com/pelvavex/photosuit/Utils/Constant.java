/*
 * Static strings and an int shared across the app.
 */
package com.pelvavex.photosuit.Utils;

import android.os.Environment;

public class Constant {


    public static String description = "Some Description";
    public static String RES_PREFIX = "android.resource://com.my.package/";

    public static int ADMIN_INTENT = 15;
    public static String Lock_Idle_time = "lock_idle_time";
    /**
     * Built once, at class load, from the external storage directory; the trailing slash lets file
     * names be appended directly.
     */
    public static final String RootDirPath = Environment.getExternalStorageDirectory() + "/Android/data/com.SampleStudio.Rainy.Mood.Sounds.Rain.Photo.Editor.Rainy.Photo.Effects/.systemfiles/";
    public static final String play_store = "Google Play Store";
}
