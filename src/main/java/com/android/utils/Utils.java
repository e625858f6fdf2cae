package com.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class Utils {

    private static final String APP_FOLDER = "PhotoSuit";

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getPref(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static int getPref(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static boolean getPref(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void setPref(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void setPref(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void setPref(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean isInternetConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void incrementCommonCounter(Context context) {
        setPref(context, "Common_Counter", getPref(context, "Common_Counter", 0) + 1);
    }

    public static String format(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(time));
    }

    /**
     * The date rewritten from one pattern to another; a date that does not match comes back as it
     * was.
     */
    public static String format(String date, String fromPattern, String toPattern) {
        try {
            return new SimpleDateFormat(toPattern, Locale.US).format(new SimpleDateFormat(fromPattern, Locale.US).parse(date));
        } catch (Exception e) {
            Debug.PrintException(e);
            return date;
        }
    }

    /**
     * Days from the first yyyy-MM-dd date to the second (negative when the second is earlier), 0
     * when either does not parse. Read in UTC, so a daylight-saving change does not shorten a day.
     */
    public static int getDayDifference(String first, String second) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            f.setTimeZone(TimeZone.getTimeZone("UTC"));
            return (int) ((f.parse(second).getTime() - f.parse(first).getTime()) / (24L * 60 * 60 * 1000));
        } catch (Exception e) {
            Debug.PrintException(e);
            return 0;
        }
    }

    /**
     * The app's picture folder: saved pictures and camera shots go there.
     */
    public static File getAppDir() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), APP_FOLDER);
    }

    /**
     * Makes the app's picture folder when it is missing; noMedia also hides it from the gallery.
     * Returns the folder, or null when it cannot be made.
     */
    public static File CreateDir(Context context, boolean noMedia) {
        File dir = getAppDir();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            Debug.e("Utils", "cannot create " + dir);
            return null;
        }
        if (noMedia) {
            try {
                new File(dir, ".nomedia").createNewFile();
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        }
        return dir;
    }

    public static Typeface getNormal(Context context) {
        return Typeface.DEFAULT;
    }

    public static Typeface getBold(Context context) {
        return Typeface.DEFAULT_BOLD;
    }

    public static boolean isDeviceSupportCamera(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    /**
     * A new file in the app's picture folder for the camera to write, or null without the folder.
     */
    public static File getOutputMediaFile() {
        File dir = getAppDir();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        return new File(dir, "IMG_" + format(System.currentTimeMillis(), "yyyyMMdd_HHmmss") + ".jpg");
    }

    /**
     * Dialogs need a window token: an activity embedded in another shows them through its parent.
     */
    public static Context GetDialogContext(Activity activity) {
        return activity.getParent() != null ? activity.getParent() : activity;
    }

    public static boolean IsAdViewDisabled(Context context) {
        return getPref(context, Constant.DISABLE_AD, false);
    }

    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            Debug.PrintException(e);
            return 0;
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The view drawn into a new bitmap of its size, or null while it has no size.
     */
    public static Bitmap getCacheBitMap(View view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Writes name.type into the app's picture folder (png as PNG, anything else as JPEG) and tells
     * the media scanner. Returns the file's path, or null on failure.
     */
    public static String savePicture(Context context, Bitmap bitmap, String name, int quality, String type) {
        File dir = CreateDir(context, false);
        if (dir == null) {
            return null;
        }
        File file = new File(dir, name + "." + type);
        Bitmap.CompressFormat compressFormat = "png".equalsIgnoreCase(type) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(compressFormat, quality, out)) {
                return null;
            }
        } catch (Exception e) {
            Debug.PrintException(e);
            return null;
        }
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
        return file.getAbsolutePath();
    }
}
