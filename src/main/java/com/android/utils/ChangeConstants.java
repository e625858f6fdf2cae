/*
 * Every screen is started through startActivityForResult with code 121 for the store or 122 for a
 * share. Store links go through openMarket, which falls back from the store app's scheme to the
 * web page. Shares build a send intent that goes either to a chooser or to one app. Each failure
 * is printed rather than thrown, so a caller cannot tell that no screen opened.
 */
package com.android.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.pelvavex.photosuit.R;

import java.io.File;

/**
 * Opens the store and shares. The callers show a progress dialog first and close it in
 * onActivityResult, so every screen here is started for a result.
 */
public class ChangeConstants {

    /**
     * Two distinct codes let onActivityResult tell a store visit from a share.
     */
    private static final int MARKET_REQUEST = 121;
    private static final int SHARE_REQUEST = 122;
    private static final String DEVELOPER_NAME = "Pelvavex";
    private static final String MARKET_DETAILS = "market://details?id=";
    private static final String WEB_DETAILS = "https://play.google.com/store/apps/details?id=";

    public static void openMarketLink(Activity activity, String packageName) {
        openMarket(activity, MARKET_DETAILS + packageName, WEB_DETAILS + packageName);
    }

    public static void openMarketLink(Activity activity) {
        openMarketLink(activity, activity.getPackageName());
    }

    public static void openMoreAppsMarketLink(Activity activity) {
        // Uri.encode leaves letters unchanged but turns a space into %20, so the name always forms
        // a valid query. The same query serves both the market: link and the web link.
        String query = "search?q=pub:" + Uri.encode(DEVELOPER_NAME);
        openMarket(activity, "market://" + query, "https://play.google.com/store/" + query);
    }

    /**
     * The store app, or the store's web page on a device without one.
     */
    private static void openMarket(Activity activity, String marketUrl, String webUrl) {
        // The first start that does not throw returns. The web URL is tried only when no app
        // handles the market: link, and if both fail nothing opens and both errors are printed.
        for (String url : new String[]{marketUrl, webUrl}) {
            try {
                activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), MARKET_REQUEST);
                return;
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        }
    }

    public static void shareAppUrl(Activity activity) {
        try {
            String appName = activity.getString(R.string.app_name);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, appName);
            // Shares the https link, which any recipient can open in a browser, not the market:
            // one.
            intent.putExtra(Intent.EXTRA_TEXT, WEB_DETAILS + activity.getPackageName());
            activity.startActivityForResult(Intent.createChooser(intent, appName), SHARE_REQUEST);
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    /**
     * Sends the picture at path to the app packageName.
     */
    public static void shareImageDialog(Activity activity, String path, String title, String packageName) {
        try {
            Intent intent = imageIntent(activity, path, title);
            // When the named app is not installed the start throws, and the exception is printed
            // below.
            intent.setPackage(packageName);
            activity.startActivityForResult(intent, SHARE_REQUEST);
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    /**
     * Sends the picture at path to an app the user picks.
     */
    public static void shareImageDialog(Activity activity, String path, String title) {
        try {
            // The title is used both as the mail subject and as the chooser's heading.
            activity.startActivityForResult(Intent.createChooser(imageIntent(activity, path, title), title), SHARE_REQUEST);
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    private static Intent imageIntent(Activity activity, String path, String title) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // The authority must match a FileProvider declared under packageName + ".provider", and
        // the file must sit in one of its configured paths. Otherwise getUriForFile throws, and
        // the caller's catch prints it.
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(path)));
        // Without this grant, the receiving app could not read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }
}
