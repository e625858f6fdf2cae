/*
 * Gson fills these fields by matching JSON keys to their names exactly as written, so renaming a
 * field stops it from being read. A key absent from the reply leaves its field at 0 or null, and
 * the nested classes hold the ad ratios and the entries of the app list.
 */
package com.android.objects;

import java.util.List;

/**
 * The settings server's start-up reply, read with Gson.
 */
public class ResponceData {

    public int statuscode;
    public int disabled_ad;
    public MetaValues meta_values;

    public static class MetaValues {
        public AdRatio ad_ratio;
        public int rate_us_count;
        public int rotate_data;
        public int show_progress;
        public int reload_ad_view;
        public String interstitial_position;
        public String direct_position;
        public String rotate_position;
        public String show_ad_after_days;
        public int update_app;
        public int current_version_code;
        public String update_url;
        public List<AddData> addDatas;
    }

    public static class AdRatio {
        public int google_ad_ratio;
        public int facebook_ad_ratio;
    }

    public static class AddData {
        public String name;
        public String image;
        public String package_name;
    }
}
