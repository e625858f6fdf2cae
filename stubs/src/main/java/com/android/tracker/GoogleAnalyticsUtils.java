package com.android.tracker;

import android.content.Context;

import com.android.utils.Debug;

/**
 * Stand-in for the analytics service: it sends nothing and logs each screen view and event.
 */
public class GoogleAnalyticsUtils {

    private static final String TAG = "GoogleAnalyticsUtils";

    public static void sendView(Context context, String screenName) {
        Debug.e(TAG, "view: " + screenName);
    }

    public static void sendEvent(Context context, String category, String action, String label) {
        Debug.e(TAG, "event: " + category + " / " + action + " / " + label);
    }
}
