/*
 * Lists the built-in sounds in three sections, envir, nature and music, from which the user picks
 * one to add to the mix. onCreate builds three RecycleAdapters and fills envirList, naturenewlist
 * and musiclist with fixed entries. checkAddedisAvailable then drops any entry whose sound name is
 * already in Util_rain.addedsoundlist. Static fields hold the lists, adapters, section layouts and
 * the running instance, so static methods such as addIntoAddedlist and the HideLayout methods can
 * act on the current screen; they rely on onCreate having run. Picking a sound goes through
 * addIntoAddedlist, which appends it to the shared list, calls Util_rain.addMusic and closes this
 * screen.
 */
package com.pelvavex.photosuit.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.android.utils.Utils;
import com.pelvavex.photosuit.CustomAdapter.RecycleAdapter;
import com.pelvavex.photosuit.LocalBaseActivity;
import com.pelvavex.photosuit.ModelClass.SetGet;
import com.pelvavex.photosuit.R;
import com.pelvavex.photosuit.Utils.Util_rain;

import java.util.ArrayList;
import java.util.List;

public class Music_Option extends LocalBaseActivity {
    private static MediaPlayer mp;
    private static final String TAG = "Music Option";
    public static int playingSoundPosition = -1;

    /**
     * addIntoAddedlist clears this list when the shared added list is empty; the players it starts
     * are the ones in Util_rain.m.
     */
    public static List<MediaPlayer> m = new ArrayList<MediaPlayer>();
    private static final int MAX_VOLUME = 100;
    /**
     * The section lists are static, and onCreate clears and refills them, so each new screen
     * starts from the full fixed set.
     */
    public static List<SetGet> naturenewlist = new ArrayList<>();
    public static List<SetGet> musiclist = new ArrayList<>();
    public static RecycleAdapter musicAdapter;

    public static ArrayList<SetGet> envirList = new ArrayList<>();

    public static RecycleAdapter naturenewAdapter;
    static RecycleAdapter envirAdapter;
    /**
     * Section containers, kept static for the HideLayout methods; they hold the views of the most
     * recently created screen.
     */
    static LinearLayout lnnatureLayout, lnanimalLayout, lnmusicLayout;

    RecyclerView rvnature, rvanimal1, rvmusic;

    RecyclerView.LayoutManager reLayoutManager1, reLayoutManager2, reLayoutManager3;
    ArrayList<SetGet> filelist;
    private String fileName = "Nature";
    SharedPreferences mPrefs;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.music_option);
        mPrefs = getPreferences(MODE_PRIVATE);
        // Stores this instance for static callers; addIntoAddedlist uses it to run the ad step and
        // finish this screen.
        music_option = this;

        rvnature = findViewById(R.id.rvnature);
        rvanimal1 = findViewById(R.id.rvanimal);
        rvmusic = findViewById(R.id.rvmusic);
        lnnatureLayout = findViewById(R.id.lnnatureLayout);
        lnanimalLayout = findViewById(R.id.lnanimalLayout);
        lnmusicLayout = findViewById(R.id.lnmusicLayout);

        reLayoutManager1 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvnature.setLayoutManager(reLayoutManager1);
        rvnature.setItemAnimator(new DefaultItemAnimator());
        // envirAdapter feeds the rvnature view, naturenewAdapter feeds rvanimal and musicAdapter
        // feeds rvmusic.
        envirAdapter = new RecycleAdapter(getApplicationContext());
        rvnature.setAdapter(envirAdapter);


        reLayoutManager2 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvanimal1.setLayoutManager(reLayoutManager2);
        rvanimal1.setItemAnimator(new DefaultItemAnimator());
        naturenewAdapter = new RecycleAdapter(getApplicationContext());
        rvanimal1.setAdapter(naturenewAdapter);

        reLayoutManager3 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvmusic.setLayoutManager(reLayoutManager3);
        rvmusic.setItemAnimator(new DefaultItemAnimator());
        musicAdapter = new RecycleAdapter(getApplicationContext());
        rvmusic.setAdapter(musicAdapter);

        rvnature.smoothScrollToPosition(0);
        Log.e(TAG, "onCreate: ");

        // Order matters: all three lists must be filled before checkAddedisAvailable filters them
        // against the added sounds.
        AddCatListData();
        AddanimalData();
        AddmusicData();
        checkAddedisAvailable();
        if (Utils.isInternetConnected(getActivity())) {
            startLoadAdd(R.id.adLayout);
        }
    }

    /**
     * Rebuilds musiclist with eleven entries, all in category "music" at volume 40, then pushes
     * the list to musicAdapter.
     */
    private void AddmusicData() {
        musiclist.clear();
        setDefualtSoundmusic("Baby Jingle", "baby_jingle", "baby_jingle_t", "music");
        setDefualtSoundmusic("Exotic Adventure", "exotic_adventure", "exotic_adventure_t", "music");
        setDefualtSoundmusic("Instrumental Tone 1", "instrumental_tone_1", "instrumental_tone_1_t", "music");
        setDefualtSoundmusic("Instrumental Tone 2", "instrumental_tone_2", "instrumental_tone_2_t", "music");
        setDefualtSoundmusic("Instrumental Tone 3", "instrumental_tone_3", "instrumental_tone_3_t", "music");
        setDefualtSoundmusic("Mystery Thrills", "mystery_thrills", "mystery_thrills_t", "music");
        setDefualtSoundmusic("Mystical Guitar", "mystical_guitar", "mystical_guitar_t", "music");
        setDefualtSoundmusic("Peaceful Ambience", "peaceful_ambience", "peaceful_ambience_t", "music");
        setDefualtSoundmusic("Piano Melody", "piano_melody", "piano_melody_t", "music");
        setDefualtSoundmusic("Relaxing Tune", "relaxing_tune", "relaxing_tune_t", "music");
        setDefualtSoundmusic("Soft N Silent", "soft_n_silent", "soft_n_silent_t", "music");

        musicAdapter.addAll(musiclist);
        musicAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds naturenewlist with eleven entries, all in category "nature" at volume 40, then
     * pushes the list to naturenewAdapter.
     */
    private void AddanimalData() {
        naturenewlist.clear();
        setDefualtSoundanimal("Chirping Birds", "chirping_birds", "chirping_birds_t", "nature");
        setDefualtSoundanimal("Cricket Murmurs", "cricket_murmurs", "cricket_murmurs_t", "nature");
        setDefualtSoundanimal("Dark Forest", "dark_forest", "dark_forest_t", "nature");
        setDefualtSoundanimal("Forest Stream", "forest_stream", "forest_stream_t", "nature");
        setDefualtSoundanimal("Forest Woods", "forest_woods", "forest_woods_t", "nature");
        setDefualtSoundanimal("Wind Storm", "wind_storm", "wind_storm_t", "nature");
        setDefualtSoundanimal("Happy Frog", "happy_frog", "happy_frog_t", "nature");
        setDefualtSoundanimal("River Spring", "river_spring", "river_spring_t", "nature");
        setDefualtSoundanimal("Silent Night", "silent_night", "silent_night_t", "nature");
        setDefualtSoundanimal("Singing Bird", "singing_bird", "singing_bird_t", "nature");
        setDefualtSoundanimal("Squizzy Squirrel", "squizzy_squirrel", "squizzy_squirrel_t", "nature");

        naturenewAdapter.addAll(naturenewlist);
        naturenewAdapter.notifyDataSetChanged();
    }

    /**
     * Set in onCreate and null until a screen has been created; static methods use it to reach the
     * live instance.
     */
    static Music_Option music_option;

    /**
     * Rebuilds envirList with fifteen entries in category "envir", each with its own starting
     * volume, e.g. 40 for the first, then pushes the list to envirAdapter.
     */
    private void AddCatListData() {
        envirList.clear();
        setDefualtSound("A Morning At Beach", "a_morning_at_beach", "a_morning_at_beach_t", "envir", 40);
        setDefualtSound("An Evening At Lake", "an_evening_at_lake", "an_evening_at_lake_t", "envir", 50);
        setDefualtSound("Fierce Thunderstorm Strikes", "fierce_thunderstorm_strikes", "fierce_thunderstorm_strikes_t", "envir", 30);
        setDefualtSound("Foggy Rain In Forest", "foggy_rain_in_forest", "foggy_rain_in_forest_t", "envir", 60);
        setDefualtSound("Heavy Rainy Showers", "heavy_rainy_showers", "heavy_rainy_showers_t", "envir", 60);
        setDefualtSound("Light Rain Drizzle", "light_rain_drizzle", "light_rain_drizzle_t", "envir", 70);
        setDefualtSound("Lightening Strikes With Storm", "lightening_strikes_with_storm", "lightening_strikes_with_storm_t", "envir", 50);
        setDefualtSound("Rain On Busy Street", "rain_on_busy_street", "rain_on_busy_street_t", "envir", 20);
        setDefualtSound("Rain On Dark Night", "rain_on_dark_night", "rain_on_dark_night_t", "envir", 40);
        setDefualtSound("Rain On Glass Window", "rain_on_glass_window", "rain_on_glass_window_t", "envir", 80);
        setDefualtSound("Rain On House Roofs", "rain_on_house_roofs", "rain_on_house_roofs_t", "envir", 70);
        setDefualtSound("Rain On Traffic Signal", "rain_on_traffic_signal", "rain_on_traffic_signal_t", "envir", 60);
        setDefualtSound("Rainfall With Cold Breeze", "rainfall_with_cold_breeze", "rainfall_with_cold_breeze_t", "envir", 60);
        setDefualtSound("Thunder Strikes With Breeze", "thunder_strikes_with_breeze", "thunder_strikes_with_breeze_t", "envir", 40);
        setDefualtSound("Waterfall On A Hill", "waterfall_on_a_hill", "waterfall_on_a_hill_t", "envir", 20);

        envirAdapter.addAll(envirList);
        envirAdapter.notifyDataSetChanged();
    }

    /**
     * For each added sound, scans each of the three section lists and removes entries with an
     * equal sound name, refreshing that section's adapter after every removal. Matching compares
     * getSoundName only, so an added "forest_stream" removes that row from the nature list
     * whatever its category. The method is static, but it needs the adapters created in onCreate.
     */
    public static void checkAddedisAvailable() {
        for (int i = 0; i < Util_rain.addedsoundlist.size(); i++) {
            for (int j = 0; j < envirList.size(); j++) {
                if (envirList.get(j).getSoundName().equals(Util_rain.addedsoundlist.get(i).getSoundName())) {
                    envirList.remove(j);
                    envirAdapter.addAll(envirList);
                    envirAdapter.notifyDataSetChanged();
                }
            }
        }
        for (int i = 0; i < Util_rain.addedsoundlist.size(); i++) {
            for (int j = 0; j < naturenewlist.size(); j++) {
                if (naturenewlist.get(j).getSoundName().equals(Util_rain.addedsoundlist.get(i).getSoundName())) {
                    naturenewlist.remove(j);
                    naturenewAdapter.addAll(naturenewlist);
                    naturenewAdapter.notifyDataSetChanged();
                }
            }
        }
        for (int i = 0; i < Util_rain.addedsoundlist.size(); i++) {
            for (int j = 0; j < musiclist.size(); j++) {
                if (musiclist.get(j).getSoundName().equals(Util_rain.addedsoundlist.get(i).getSoundName())) {
                    musiclist.remove(j);
                    musicAdapter.addAll(musiclist);
                    musicAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Builds one envir entry with the given volume; sound type is always 1.
     */
    private void setDefualtSound(String capName, String soundName, String thumbimage, String catName, int soundVolume) {
        SetGet sg = new SetGet();
        sg.setCapName(capName);
        sg.setSoundName(soundName);
        sg.setImage(thumbimage);
        sg.setSoundType(1);
        sg.setSoundVloume(soundVolume);
        sg.setCatName(catName);
        envirList.add(sg);
    }

    /**
     * Like setDefualtSound, but it appends to naturenewlist with a fixed volume of 40.
     */
    private void setDefualtSoundanimal(String capName, String soundName, String thumbimage, String catName) {
        SetGet sg = new SetGet();
        sg.setCapName(capName);
        sg.setSoundName(soundName);
        sg.setImage(thumbimage);
        sg.setSoundType(1);
        sg.setSoundVloume(40);
        sg.setCatName(catName);
        naturenewlist.add(sg);
    }

    /**
     * Like setDefualtSound, but it appends to musiclist with a fixed volume of 40.
     */
    private void setDefualtSoundmusic(String capName, String soundName, String thumbimage, String catName) {
        SetGet sg = new SetGet();
        sg.setCapName(capName);
        sg.setSoundName(soundName);
        sg.setImage(thumbimage);
        sg.setSoundType(1);
        sg.setSoundVloume(40);
        sg.setCatName(catName);
        musiclist.add(sg);
    }

    /**
     * Adds the chosen sound to the mix. If Util_rain.m is not empty and its first entry is not
     * playing, every entry is started, so the existing mix resumes. The item is appended to
     * Util_rain.addedsoundlist, Util_rain.addMusic gets its sound name and the given volume,
     * PlayingSoundList is put in play state, and the saved instance runs its ad step and finishes.
     * Requires music_option to have been set by onCreate.
     */
    public static void addIntoAddedlist(Context mContext, SetGet sounndItem, int soundVloume) {
        if (Util_rain.addedsoundlist.size() == 0) {
            m.clear();
        }

        if (Util_rain.m.size() != 0) {
            // Only the first entry is checked, and its state is taken for the whole set.
            if (Util_rain.m.get(0).isPlaying()) {
            } else {
                for (int i = 0; i < Util_rain.m.size(); i++) {
                    Util_rain.m.get(i).start();
                }
            }
        }
        PlayingSoundList.playorPause = "play";
        // Inserting at index size() appends the item at the end.
        Util_rain.addedsoundlist.add(Util_rain.addedsoundlist.size(), sounndItem);

        Util_rain.addMusic(mContext, sounndItem.getSoundName(), soundVloume);

        PlayingSoundList.setimagePlay();
        music_option.processAd();
        music_option.rotateAd();
        music_option.finish();
    }

    @Override
    public void onBackPressed() {
        // super closes the screen first; the ad step and the PlayingSoundList flag follow.
        super.onBackPressed();
        processAd();
        rotateAd();
        // Tells PlayingSoundList to treat its next load as a first load.
        PlayingSoundList.Isfirstload = true;

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    /**
     * Hides the envir section, whose container is lnnatureLayout, on the most recently created
     * screen.
     */
    public static void HideLayout() {
        lnnatureLayout.setVisibility(View.GONE);
    }

    /**
     * Hides the nature section, whose container is lnanimalLayout.
     */
    public static void HideLayoutanimal() {
        lnanimalLayout.setVisibility(View.GONE);
    }

    /**
     * Hides the music section.
     */
    public static void HideLayoutmusic() {
        lnmusicLayout.setVisibility(View.GONE);
    }
}
