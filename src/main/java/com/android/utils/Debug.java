/*
 * Thin logging helpers that send error lines and exception traces to Logcat or the standard error
 * stream.
 */
package com.android.utils;

import android.content.Context;
import android.util.Log;

public class Debug {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void PrintException(Exception e) {
        e.printStackTrace();
    }

    public static void printStackTrace(Context context, String tag, Exception e) {
        // The exception is passed to Log.e, so its stack trace is logged under the tag as well.
        Log.e(tag, "failed in " + context.getPackageName(), e);
    }
}
