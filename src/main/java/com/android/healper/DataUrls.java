package com.android.healper;

import android.content.Context;

import com.android.utils.Utils;
import com.loopj.android.http.RequestParams;
import com.pelvavex.photosuit.R;

public class DataUrls {

    /**
     * The form of the start-up request to the settings server.
     */
    public static RequestParams getawstart(Context context) {
        RequestParams params = new RequestParams();
        params.put("package_name", context.getPackageName());
        params.put("version_code", Utils.getAppVersionCode(context));
        params.put("screen_information", Utils.getPref(context, "screen_information", ""));
        params.put("notification_open", Utils.getPref(context, "notification_open", 0));
        return params;
    }

    /**
     * The settings server's start-up URL, from the string setting settings_server_url.
     */
    public static String getUrlAwstart(Context context) {
        return context.getString(R.string.settings_server_url);
    }

    /**
     * A bundled sticker as Universal Image Loader reads it; the folder ends in "/".
     */
    public static String getDownloadStickerUrl(Context context, String folder, String name) {
        return "assets://" + folder + name;
    }
}
