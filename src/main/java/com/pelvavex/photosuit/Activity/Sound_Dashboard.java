/*
 * Shows a single-column list of preset ambient sound mixes and opens the player screen for the one
 * tapped. onCreate fills soundNatureArray through addSongInList, which adds one SetGetNature per
 * preset via setNatureData, and builds the adapter over that list; onResume attaches the adapter
 * to the RecyclerView. A row tap compares the preset's first track with the static CurrentSong
 * and, when they differ, stops, releases and clears every entry in Util_rain.m before starting
 * PlayingSoundList with the preset's parallel lists as extras. The share and rate icons go through
 * onClick to ChangeConstants.
 */
package com.pelvavex.photosuit.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.android.utils.ChangeConstants;
import com.android.utils.Utils;
import com.pelvavex.photosuit.CustomAdapter.RecycleAdapterGrid;
import com.pelvavex.photosuit.CustomAdapter.RecycleAdapterHori;
import com.pelvavex.photosuit.LocalBaseActivity;
import com.pelvavex.photosuit.ModelClass.SetGetNature;
import com.pelvavex.photosuit.R;
import com.pelvavex.photosuit.Utils.Util_rain;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the share and rate icons only; row taps go through the adapter's
 * own listener set in onCreate.
 */
public class Sound_Dashboard extends LocalBaseActivity implements View.OnClickListener {

    RecyclerView rvfisrtCat;
    RecyclerView.LayoutManager reLayoutManager;
    private RecycleAdapterGrid catAdapter;
    private ImageView ivrate, ivshare;
    public String TAG = getClass().getSimpleName();
    /**
     * First track name of the last preset opened. Being static, it outlives this activity
     * instance, and it starts as null, so "x".equals(null) is false and the very first tap always
     * clears Util_rain.m.
     */
    private static String CurrentSong;
    /**
     * addSongInList reassigns this and the next four static lists to fresh ArrayLists for each
     * preset, so when it returns they reference the lists of the last preset added.
     */
    public static List<String> matchsongs;
    public static List<String> thumbImages;
    public static List<String> capArray;
    public static List<String> categoryArray;
    public static List<String> volumeArray;
    /**
     * Holds one entry per preset in display order; a row position in the adapter indexes straight
     * into this list in the click handler.
     */
    ArrayList<SetGetNature> soundNatureArray = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sound_dashboard);

        rvfisrtCat = findViewById(R.id.rvfisrtCat);

        ivrate = findViewById(R.id.ivrate);
        ivshare = findViewById(R.id.ivshare);

        // A grid with a span count of 1 lays the rows out as a single vertical column.
        reLayoutManager = new GridLayoutManager(this, 1);
        rvfisrtCat.setLayoutManager(reLayoutManager);
        rvfisrtCat.setItemAnimator(new DefaultItemAnimator());

        // The adapter is built over soundNatureArray while it is still empty; addSongInList fills
        // that same list object on the next line, and the adapter is attached to the view only in
        // onResume.
        catAdapter = new RecycleAdapterGrid(Sound_Dashboard.this, soundNatureArray);
        // Clears soundNatureArray first, so calling it again rebuilds the presets without
        // duplicating them.
        addSongInList();

        ivshare.setOnClickListener(Sound_Dashboard.this);
        ivrate.setOnClickListener(Sound_Dashboard.this);

        catAdapter.setOnItemClickListener(new RecycleAdapterGrid.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Records the tapped row in a static field of Music_Option before anything else,
                // for every tap.
                Music_Option.playingSoundPosition = position;

                // A different sound set was chosen: stop and release the sounds still playing
                if (!soundNatureArray.get(position).getMatchsong().get(0).equals(CurrentSong)) {
                    // The first track name stands for the whole preset. Each of the 15 presets
                    // here starts with a different track, so no two presets are mistaken for each
                    // other. For example, tapping row 0 twice keeps the players, because
                    // CurrentSong already equals "a_morning_at_beach"; tapping row 3 afterwards
                    // compares "heavy_rainy_showers" and clears them.
                    CurrentSong = soundNatureArray.get(position).getMatchsong().get(0);

                    // Each entry is stopped and then released in that order. The list is cleared
                    // after the loop so that it never holds an entry that has already been
                    // released.
                    for (int i = 0; i < Util_rain.m.size(); i++) {
                        Util_rain.m.get(i).stop();
                        Util_rain.m.get(i).release();
                    }
                    Util_rain.m.clear();
                    // Cleared together with Util_rain.m so the list of added sounds stays in step
                    // with the now empty list of players.
                    Util_rain.addedsoundlist.clear();
                }
                // These static flags and PlayingSoundList.pos are reset on every tap, even when
                // the same preset is reopened and its players are kept.
                RecycleAdapterHori.IsFirstTime = false;
                RecycleAdapterHori.IsFirstLoad = false;
                PlayingSoundList.Isfirstload = false;
                PlayingSoundList.pos = 0;

                Intent playinglist = new Intent(Sound_Dashboard.this, PlayingSoundList.class);
                // The casts hold because every list given to setNatureData is created as an
                // ArrayList in addSongInList; if a getter returned any other List type, the cast
                // would throw ClassCastException.
                playinglist.putStringArrayListExtra("thunmimage",
                        (ArrayList<String>) soundNatureArray.get(position).getThumimage());
                // Sends the preset's image key, such as "a_morning_at_beach", not its caption.
                playinglist.putExtra("soundName", soundNatureArray.get(position).getImage());
                playinglist.putStringArrayListExtra("mathSong",
                        (ArrayList<String>) soundNatureArray.get(position).getMatchsong());
                playinglist.putStringArrayListExtra("capArray",
                        (ArrayList<String>) soundNatureArray.get(position).getCapArray());
                playinglist.putStringArrayListExtra("categoryArray",
                        (ArrayList<String>) soundNatureArray.get(position).getCategoryArray());
                // The same fixed value of 10 is sent for every preset.
                playinglist.putExtra("vol", 10);

                // Per-track volumes as strings, parallel to mathSong: for row 0 this is "70","70".
                playinglist.putStringArrayListExtra("volumeArray",
                        (ArrayList<String>) soundNatureArray.get(position).getVolumeArray());
                // Started for a result with request code 555, which tells the reply from
                // PlayingSoundList apart from other results.
                startActivityForResult(playinglist, 555);
            }
        });

        // The ad is requested only when a connection is reported, so an offline start skips
        // startLoadAdd entirely.
        if (Utils.isInternetConnected(getActivity())) {
            startLoadAdd(R.id.adLayout);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter is set again on each resume, which rebinds the list every time the screen
        // returns from PlayingSoundList.
        rvfisrtCat.setAdapter(catAdapter);
    }

    private void getIntentData() {
        // When there is no intent or the intent has no extras, the method returns without writing
        // the preference, so the last stored value stays.
        if (getIntent() == null || getIntent().getExtras() == null)
            return;
        // With extras present, "notification_open" is stored as 1 if the "notify_open" key exists
        // and 0 otherwise; only the key's presence counts, never its value.
        if (getIntent().hasExtra("notify_open")) {
            Utils.setPref(getActivity(), "notification_open", 1);
        } else {
            Utils.setPref(getActivity(), "notification_open", 0);
        }
    }

    /**
     * The five lists are parallel: index i of each one describes the same track, namely its sound
     * name, thumbnail, caption, category and volume. The lists are stored as passed, and the entry
     * is appended, so call order is display order.
     */
    private void setNatureData(String capName, String imagename, List<String> matchsong,
                               List<String> thumimage, List<String> capArray,
                               List<String> categoryArray, List<String> volumeArray) {
        SetGetNature sg = new SetGetNature();
        sg.setCapName(capName);
        sg.setImage(imagename);
        sg.setMatchsong(matchsong);
        // The stored size comes from matchsong, so a null matchsong throws a NullPointerException
        // here before the entry is added.
        sg.setMathSongsSize(matchsong.size());
        sg.setThumimage(thumimage);

        sg.setCapArray(capArray);
        sg.setCategoryArray(categoryArray);
        sg.setVolumeArray(volumeArray);
        soundNatureArray.add(sg);

    }

    @Override
    public void onClick(View v) {

        // Dispatches on the clicked view's id; only the two ids registered in onCreate reach this
        // method, and any other id falls through the switch and does nothing.
        switch (v.getId()) {

            case R.id.ivshare:
                ChangeConstants.shareAppUrl(Sound_Dashboard.this);
                break;

            case R.id.ivrate:
                ChangeConstants.openMarketLink(Sound_Dashboard.this);
                break;
        }

    }

    /**
     * Rebuilds all 15 presets. Each preset gets newly created lists before they are filled;
     * reusing the previous lists would add tracks to presets already stored, because setNatureData
     * keeps the references it is given. Every preset has two or three tracks, so
     * getMatchsong().get(0) in the click handler always finds an element.
     */
    private void addSongInList() {

        soundNatureArray.clear();
        // First preset: two tracks, "a_morning_at_beach" and "wind_storm", with categories envir
        // and nature and volumes "70" and "70". The first track matches the preset's image key, as
        // it does in every preset below.
        matchsongs = new ArrayList<String>();
        matchsongs.add("a_morning_at_beach");
        matchsongs.add("wind_storm");
        thumbImages = new ArrayList<String>();
        thumbImages.add("a_morning_at_beach_t");
        thumbImages.add("wind_storm_t");
        capArray = new ArrayList<String>();
        capArray.add("A Morning At Beach ");
        capArray.add("Wind Storm");
        categoryArray = new ArrayList<String>();
        categoryArray.add("envir");
        categoryArray.add("nature");
        volumeArray = new ArrayList<String>();
        volumeArray.add("70");
        volumeArray.add("70");
        // Index 0 of each list is the preset's own track, and index 1 is the extra layer mixed
        // with it.
        setNatureData("A Morning At Beach", "a_morning_at_beach",
                matchsongs, thumbImages, capArray, categoryArray, volumeArray);

        // Second preset, and the first with three tracks; its volumes "70","70","90" line up by
        // index with the three sound names.
        matchsongs = new ArrayList<String>();
        matchsongs.add("an_evening_at_lake");
        matchsongs.add("baby_jingle");
        matchsongs.add("singing_bird");
        thumbImages = new ArrayList<String>();
        thumbImages.add("an_evening_at_lake_t");
        thumbImages.add("baby_jingle_t");
        thumbImages.add("singing_bird_t");
        capArray = new ArrayList<String>();
        capArray.add("An Evening At Lake");
        capArray.add("Baby Jingle");
        capArray.add("Singing Bird");
        categoryArray = new ArrayList<String>();
        categoryArray.add("envir");
        categoryArray.add("music");
        categoryArray.add("nature");
        volumeArray = new ArrayList<String>();
        volumeArray.add("70");
        volumeArray.add("70");
        volumeArray.add("90");
        setNatureData("An Evening At Lake", "an_evening_at_lake",
                matchsongs, thumbImages, capArray, categoryArray, volumeArray);

        // The same track name can appear in several presets; here "lightening_strikes_with_storm"
        // is a layer, and later it leads its own preset with different volumes.
        matchsongs = new ArrayList<String>();
        matchsongs.add("foggy_rain_in_forest");
        matchsongs.add("forest_woods");
        matchsongs.add("lightening_strikes_with_storm");
        thumbImages = new ArrayList<String>();
        thumbImages.add("foggy_rain_in_forest_t");
        thumbImages.add("forest_woods_t");
        thumbImages.add("lightening_strikes_with_storm_t");
        capArray = new ArrayList<String>();
        capArray.add("Foggy Rain In Forest");
        capArray.add("Forest Woods");
        capArray.add("Lightening Strikes With Storm");
        categoryArray = new ArrayList<String>();
        categoryArray.add("nature");
        categoryArray.add("nature");
        categoryArray.add("envir");
        volumeArray = new ArrayList<String>();
        volumeArray.add("100");
        volumeArray.add("70");
        volumeArray.add("50");
        setNatureData("Foggy Rain In Forest", "foggy_rain_in_forest",
                matchsongs, thumbImages, capArray, categoryArray, volumeArray);

        // This preset and the next one use the same three tracks; only the order and the volumes
        // differ ("100","60","60" here and "75","85","100" next). The first track alone decides
        // whether players are kept on a tap.
        matchsongs = new ArrayList<String>();
        matchsongs.add("heavy_rainy_showers");
        matchsongs.add("fierce_thunderstorm_strikes");
        matchsongs.add("wind_storm");
        thumbImages = new ArrayList<String>();
        thumbImages.add("heavy_rainy_showers_t");
        thumbImages.add("fierce_thunderstorm_strikes_t");
        thumbImages.add("wind_storm_t");
        capArray = new ArrayList<String>();
        capArray.add("Heavy Rainy Showers");
        capArray.add("Fierce Thunderstorm Strikes");
        capArray.add("Wind Storm");
        categoryArray = new ArrayList<String>();
        categoryArray.add("envir");
        categoryArray.add("envir");
        categoryArray.add("nature");
        volumeArray = new ArrayList<String>();
        volumeArray.add("100");
        volumeArray.add("60");
        volumeArray.add("60");
        setNatureData("Heavy Rainy Showers", "heavy_rainy_showers",
                matchsongs, thumbImages, capArray, categoryArray, volumeArray);

        matchsongs = new ArrayList<String>();
        matchsongs.add("fierce_thunderstorm_strikes");
        matchsongs.add("heavy_rainy_showers");
        matchsongs.add("wind_storm");
        thumbImages = new ArrayList<String>();
        thumbImages.add("fierce_thunderstorm_strikes_t");
        thumbImages.add("heavy_rainy_showers_t");
        thumbImages.add("wind_storm_t");
        capArray = new ArrayList<String>();
        capArray.add("Fierce Thunderstorm Strikes");
        capArray.add("Heavy Rainy Showers");
        capArray.add("Wind Storm");
        categoryArray = new ArrayList<String>();
        categoryArray.add("envir");
        categoryArray.add("envir");
        categoryArray.add("nature");
        volumeArray = new ArrayList<String>();
        volumeArray.add("75");
        volumeArray.add("85");
        volumeArray.add("100");
        setNatureData("Fierce Thunderstorm Strikes", "fierce_thunderstorm_strikes",
                matchsongs, thumbImages, capArray, categoryArray, volumeArray);

        // Volume strings in this method range from "20" up to "100"; "20" for "happy_frog" is the
        // lowest value here.
        matchsongs = new ArrayList<String>();
        matchsongs.add("light_rain_drizzle");
        matchsongs.add("happy_frog");
        matchsongs.add("thunder_strikes_with_breeze");
        thumbImages = new ArrayList<String>();
        thumbImages.add("light_rain_drizzle_t");
        thumbImages.add("happy_frog_t");
        thumbImages.add("thunder_strikes_with_breeze_t");
        capArray = new ArrayList<String>();
        capArray.add("Light Rain Drizzle");
        capArray.add("Happy Frog");
        capArray.add("Thunder Strikes With Breeze");
        categoryArray = new ArrayList<String>();
        categoryArray.add("envir");
        categoryArray.add("nature");
        categoryArray.add("envir");
        volumeArray = new ArrayList<String>();
        volumeArray.add("90");
        volumeArray.add("20");
        volumeArray.add("70");
        setNatureData("Light Rain Drizzle", "light_rain_drizzle",
                matchsongs, thumbImages, capArray, categoryArray, volumeArray);

        matchsongs = new ArrayList<String>();
        matchsongs.add("thunder_strikes_with_breeze");
        matchsongs.add("light_rain_drizzle");
        matchsongs.add("squizzy_squirrel");
        thumbImages = new ArrayList<String>();
        thumbImages.add("thunder_strikes_with_breeze_t");
        thumbImages.add("light_rain_drizzle_t");
        thumbImages.add("squizzy_squirrel_t");
        capArray = new ArrayList<String>();
        capArray.add("Thunder Strikes With Breeze");
        capArray.add("Light Rain Drizzle");
        capArray.add("Squizzy Squirrel");
        categoryArray = new ArrayList<String>();
        categoryArray.add("envir");
        categoryArray.add("envir");
        categoryArray.add("nature");
        volumeArray = new ArrayList<String>();
        volumeArray.add("70");
        volumeArray.add("90");
        volumeArray.add("25");
        setNatureData("Thunder Strikes With Breeze", "thunder_strikes_with_breeze",
                matchsongs, thumbImages, capArray, categoryArray, volumeArray);

        // Two-track preset: both lists and all parallel lists hold exactly two items, so
        // matchsong.size() stores 2.
        matchsongs = new ArrayList<String>();
        matchsongs.add("rain_on_dark_night");
        matchsongs.add("cricket_murmurs");
        thumbImages = new ArrayList<String>();
        thumbImages.add("rain_on_dark_night_t");
        thumbImages.add("cricket_murmurs_t");
        capArray = new ArrayList<String>();
        capArray.add("Rain On Dark Night");
        capArray.add("Cricket Murmurs");
        categoryArray = new ArrayList<String>();
        categoryArray.add("envir");
        categoryArray.add("nature");
        volumeArray = new ArrayList<String>();
        volumeArray.add("80");
        volumeArray.add("25");
        setNatureData("Rain On Dark Night", "rain_on_dark_night",
                matchsongs, thumbImages, capArray, categoryArray, volumeArray);

        // This preset and the one at "lightening_strikes_with_storm" share their three tracks in a
        // different order. They count as different presets because their first tracks differ.
        matchsongs = new ArrayList<String>();
        matchsongs.add("rainfall_with_cold_breeze");
        matchsongs.add("lightening_strikes_with_storm");
        matchsongs.add("wind_storm");
        thumbImages = new ArrayList<String>();
        thumbImages.add("rainfall_with_cold_breeze_t");
        thumbImages.add("lightening_strikes_with_storm_t");
        thumbImages.add("wind_storm_t");
        capArray = new ArrayList<String>();
        capArray.add("Rainfall With Cold Breeze");
        capArray.add("Lightening Strikes With Storm");
        capArray.add("Wind Storm");
        categoryArray = new ArrayList<String>();
        categoryArray.add("envir");
        categoryArray.add("envir");
        categoryArray.add("nature");
        volumeArray = new ArrayList<String>();
        volumeArray.add("80");
        volumeArray.add("30");
        volumeArray.add("50");
        setNatureData("Rainfall With Cold Breeze", "rainfall_with_cold_breeze",
                matchsongs, thumbImages, capArray, categoryArray, volumeArray);

        // Pairs a rain track with a "music" category layer, one of two presets in this method that
        // use that category.
        matchsongs = new ArrayList<String>();
        matchsongs.add("rain_on_traffic_signal");
        matchsongs.add("instrumental_tone_3");
        thumbImages = new ArrayList<String>();
        thumbImages.add("rain_on_traffic_signal_t");
        thumbImages.add("instrumental_tone_3_t");
        capArray = new ArrayList<String>();
        capArray.add("Rain On Traffic Signal");
        capArray.add("Instrumental Tone 3");
        categoryArray = new ArrayList<String>();
        categoryArray.add("envir");
        categoryArray.add("music");
        volumeArray = new ArrayList<String>();
        volumeArray.add("70");
        volumeArray.add("40");
        setNatureData("Rain On Traffic Signal", "rain_on_traffic_signal",
                matchsongs, thumbImages, capArray, categoryArray, volumeArray);

        matchsongs = new ArrayList<String>();
        matchsongs.add("rain_on_busy_street");
        matchsongs.add("forest_stream");
        thumbImages = new ArrayList<String>();
        thumbImages.add("rain_on_busy_street_t");
        thumbImages.add("forest_stream_t");
        capArray = new ArrayList<String>();
        capArray.add("Rain On Busy Street");
        capArray.add("Forest Stream");
        categoryArray = new ArrayList<String>();
        categoryArray.add("envir");
        categoryArray.add("nature");
        volumeArray = new ArrayList<String>();
        volumeArray.add("60");
        volumeArray.add("90");
        setNatureData("Rain On Busy Street", "rain_on_busy_street",
                matchsongs, thumbImages, capArray, categoryArray, volumeArray);

        // "wind_storm" appears as a layer in five presets, each time with its own volume entry.
        matchsongs = new ArrayList<String>();
        matchsongs.add("rain_on_glass_window");
        matchsongs.add("wind_storm");
        thumbImages = new ArrayList<String>();
        thumbImages.add("rain_on_glass_window_t");
        thumbImages.add("wind_storm_t");
        capArray = new ArrayList<String>();
        capArray.add("Rain On Glass Window");
        capArray.add("Wind Storm");
        categoryArray = new ArrayList<String>();
        categoryArray.add("envir");
        categoryArray.add("nature");
        volumeArray = new ArrayList<String>();
        volumeArray.add("80");
        volumeArray.add("70");
        setNatureData("Rain On Glass Window", "rain_on_glass_window",
                matchsongs, thumbImages, capArray, categoryArray, volumeArray);

        matchsongs = new ArrayList<String>();
        matchsongs.add("rain_on_house_roofs");
        matchsongs.add("forest_stream");
        thumbImages = new ArrayList<String>();
        thumbImages.add("rain_on_house_roofs_t");
        thumbImages.add("forest_stream_t");
        capArray = new ArrayList<String>();
        capArray.add("Rain On House Roofs");
        capArray.add("Forest Stream");
        categoryArray = new ArrayList<String>();
        categoryArray.add("envir");
        categoryArray.add("nature");
        volumeArray = new ArrayList<String>();
        volumeArray.add("80");
        volumeArray.add("100");
        setNatureData("Rain On House Roofs", "rain_on_house_roofs",
                matchsongs, thumbImages, capArray, categoryArray, volumeArray);

        matchsongs = new ArrayList<String>();
        matchsongs.add("lightening_strikes_with_storm");
        matchsongs.add("rainfall_with_cold_breeze");
        matchsongs.add("wind_storm");
        thumbImages = new ArrayList<String>();
        thumbImages.add("lightening_strikes_with_storm_t");
        thumbImages.add("rainfall_with_cold_breeze_t");
        thumbImages.add("wind_storm_t");
        capArray = new ArrayList<String>();
        capArray.add("Lightening Strikes With Storm");
        capArray.add("Rainfall With Cold Breeze");
        capArray.add("Wind Storm");
        categoryArray = new ArrayList<String>();
        categoryArray.add("envir");
        categoryArray.add("envir");
        categoryArray.add("nature");
        volumeArray = new ArrayList<String>();
        volumeArray.add("90");
        volumeArray.add("100");
        volumeArray.add("80");
        setNatureData("Lightening Strikes With Storm", "lightening_strikes_with_storm",
                matchsongs, thumbImages, capArray, categoryArray, volumeArray);

        // Last preset added, so it ends up as the final row. The static list fields keep
        // referencing these lists after the method returns.
        matchsongs = new ArrayList<String>();
        matchsongs.add("waterfall_on_a_hill");
        matchsongs.add("dark_forest");
        matchsongs.add("happy_frog");
        thumbImages = new ArrayList<String>();
        thumbImages.add("waterfall_on_a_hill_t");
        thumbImages.add("dark_forest_t");
        thumbImages.add("happy_frog_t");
        capArray = new ArrayList<String>();
        capArray.add("Waterfall On An Hill");
        capArray.add("Dark Forest");
        capArray.add("Happy Frog");
        categoryArray = new ArrayList<String>();
        categoryArray.add("envir");
        categoryArray.add("nature");
        categoryArray.add("nature");
        volumeArray = new ArrayList<String>();
        volumeArray.add("80");
        volumeArray.add("100");
        volumeArray.add("20");
        setNatureData("Waterfall On An Hill", "waterfall_on_a_hill",
                matchsongs, thumbImages, capArray, categoryArray, volumeArray);
    }

}
