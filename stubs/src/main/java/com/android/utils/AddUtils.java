package com.android.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the ad networks (banner, interstitial and direct ads), which cannot be had here. It shows no ad:
 * ad slots stay empty and hidden, the ad counter still counts, and a direct ad goes straight to its screen.
 */
public class AddUtils {

    private static final String TAG = "AddUtils";

    public static void loadAdd(Activity activity) {
        Debug.e(TAG, "loadAdd: no ad network, nothing loaded");
    }

    public static void startLoadAdd(Activity activity, int adLayoutId) {
        clearAdView(activity, adLayoutId);
    }

    public static void processAd(Activity activity) {
        try {
            Utils.incrementCommonCounter(activity);
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    public static void rotateAd(Activity activity, int adLayoutId) {
        clearAdView(activity, adLayoutId);
    }

    public static void clearAdView(Activity activity, int adLayoutId) {
        View adLayout = adLayoutId == 0 ? null : activity.findViewById(adLayoutId);
        if (adLayout instanceof ViewGroup) {
            ((ViewGroup) adLayout).removeAllViews();
            adLayout.setVisibility(View.GONE);
        }
    }

    public static void addDestory(Activity activity) {
        Debug.e(TAG, "addDestory: " + activity.getClass().getSimpleName());
    }

    public static void processDirectAd(Activity activity, Intent intent, int requestCode) {
        processAd(activity);
        activity.startActivityForResult(intent, requestCode);
    }
}
