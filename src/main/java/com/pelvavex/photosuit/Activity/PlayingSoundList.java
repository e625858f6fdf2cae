/*
 * Plays and controls a set of sounds for one category: a horizontal strip lists the sounds, one
 * bar sets the selected sound's volume, another sets the music stream volume, and there are
 * play/pause, delete, a sleep-timer dialog and a link to AddedActivity. onCreate reads parallel
 * string lists from the launching intent. If their first sound differs from CurrentSoundPlaying,
 * it starts each sound through Util_rain.addMusic and builds SetGet items into both
 * soundNatureArray and Util_rain.addedsoundlist. Those two lists and the players in Util_rain.m
 * are index-aligned, so pos addresses the same sound in all three. Static fields carry play state,
 * selection and timer choice across instances, and the static helpers let other classes reach the
 * views.
 */
package com.pelvavex.photosuit.Activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.utils.Utils;
import com.pelvavex.photosuit.BroadcastReC;
import com.pelvavex.photosuit.CustomAdapter.RecycleAdapterHori;
import com.pelvavex.photosuit.LocalBaseActivity;
import com.pelvavex.photosuit.ModelClass.SetGet;
import com.pelvavex.photosuit.R;
import com.pelvavex.photosuit.Utils.Constant;
import com.pelvavex.photosuit.Utils.Util_rain;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class PlayingSoundList extends LocalBaseActivity implements View.OnClickListener {
    private static final String TAG = "playing Sound List";
    /**
     * Divisor that turns the per-sound bar's progress into a player volume; for example, progress
     * 40 gives 0.4f for both channels.
     */
    private static final int MAX_VOLUME = 100;

    private RecycleAdapterHori addedAdapter;

    //view
    private View ivsetting;
    RecyclerView rvaddedlist;
    /**
     * Static so setSoundVolume can move the bar from outside an instance; it holds the views of
     * the last created activity.
     */
    public static SeekBar seekBar, skSystemvolume;
    static ImageView ivplaypause;
    private View lnmainlayout;
    private ImageView ivtimer;
    public static ImageView ivdelete;
    static TextView tvtime;
    private static AVLoadingIndicatorView avi;
    private LinearLayoutManager reLayoutManager;
    LinearLayout lnupperlayout;
    TextView tvCatName;
    BroadcastReC broadcastReC;

    /**
     * Data behind the strip; item i matches Util_rain.addedsoundlist item i and player Util_rain.m
     * item i.
     */
    ArrayList<SetGet> soundNatureArray = new ArrayList<>();
    public static ArrayList<String> thumbimage;


    /**
     * Parallel lists from the intent: index i of mathSong, capArray, categoryArray, volumeArray
     * and thumbimage all describe the same sound, and AddFirstDefultSound reads every one of them
     * up to mathSong.size().
     */
    public static List<String> mathSong;
    public static List<String> capArray;
    public static List<String> categoryArray;
    public static List<String> volumeArray;

    private String volume;
    private int length;
    /**
     * Index of the selected strip item, set by adapter clicks and reset to 0 after a delete;
     * static, so it survives into the next instance.
     */
    public static int pos = 0;
    public static int soundvolume;
    /**
     * Timer length in milliseconds: 30000 (30 s) by default, replaced by the parsed hint of the
     * chosen radio button.
     */
    static int countdowntimer = 30000;
    /**
     * True once the timer has ticked and false again after onFinish; a cancel is only attempted
     * while it is true.
     */
    static boolean isRunning = false;
    static CountDownTimer countDownTimer;
    /**
     * Set when "no timer" is picked; while true, both group listeners skip starting a timer.
     */
    static boolean IsNoTimer = false;
    Dialog dialog;
    RadioGroup rdgrp;
    RadioGroup rdsecond;
    /**
     * Child index of the checked button in the first and second group, or -1 for none; static so a
     * reopened dialog can re-check it.
     */
    private static int raidioId = -1;
    private static int raidioIdSecond = -1;
    private String soundName;
    public static boolean Isfirstload = false;
    public static boolean fromPlayingList = false;
    /**
     * First sound name of the set now playing; onCreate compares it with the incoming list to
     * decide whether to start the sounds again.
     */
    public static String CurrentSoundPlaying = "null";
    /**
     * "play" while the sounds run and "pause" after a manual pause or timer end; onCreate,
     * onResume and the play button all branch on it.
     */
    public static String playorPause = "play";

    private AudioManager audioManager;
    /**
     * Last created instance, used by the static incrementProcessAdCounter.
     */
    static PlayingSoundList playingSoundList;
    /**
     * Handles a pick in the first group: it clears the second group, remembers the child index,
     * restarts the timer with the button's hint as its length, stores that hint under
     * Constant.Lock_Idle_time and closes the dialog.
     */
    private RadioGroup.OnCheckedChangeListener listener1 = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // clearCheck fires this listener with -1, so clears made elsewhere do nothing here.
            if (checkedId != -1) {
                raidioId = 0;
                raidioIdSecond = -1;
                // The listener is detached before clearCheck so clearing the other group does not
                // run listener2, which would in turn clear this group.
                rdsecond.setOnCheckedChangeListener(null);
                rdsecond.clearCheck();
                rdsecond.setOnCheckedChangeListener(listener2);
                int radioButtonID = rdgrp.getCheckedRadioButtonId();
                View radioButton = rdgrp.findViewById(radioButtonID);
                // The child index is kept rather than the view id, because openTimeChoose restores
                // the choice with getChildAt on a freshly inflated dialog.
                raidioId = rdgrp.indexOfChild(radioButton);
                String value = ((RadioButton) dialog.findViewById(rdgrp.getCheckedRadioButtonId())).getHint().toString();
                if (!IsNoTimer) {
                    // The hint must be an integer string of milliseconds; any other text makes
                    // parseInt throw NumberFormatException.
                    countdowntimer = Integer.parseInt(((RadioButton) dialog.findViewById(rdgrp.getCheckedRadioButtonId())).getHint().toString());
                    // The old timer is cancelled first, so the new startTimer leaves only one
                    // countdown writing to tvtime.
                    if (isRunning) {
                        countDownTimer.cancel();
                    }
                    startTimer();
                    Util_rain.setPref(getApplicationContext(), Constant.Lock_Idle_time, value);
                    // The 350 ms delay lets the new check show before the dialog closes.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            dialog.dismiss();
                        }
                    }, 350);
                }
            }
        }
    };

    /**
     * Mirror of listener1 for the second group; raidioId is set to -1 so only this group's index
     * is remembered.
     */
    private RadioGroup.OnCheckedChangeListener listener2 = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId != -1) {

                raidioIdSecond = 0;
                raidioId = -1;
                rdgrp.setOnCheckedChangeListener(null);
                rdgrp.clearCheck();
                rdgrp.setOnCheckedChangeListener(listener1);
                int radioButtonID = rdsecond.getCheckedRadioButtonId();
                View radioButton = rdsecond.findViewById(radioButtonID);
                raidioIdSecond = rdsecond.indexOfChild(radioButton);
                String value = ((RadioButton) dialog.findViewById(rdsecond.getCheckedRadioButtonId())).getHint().toString();
                if (!IsNoTimer) {
                    countdowntimer = Integer.parseInt(((RadioButton) dialog.findViewById(rdsecond.getCheckedRadioButtonId())).getHint().toString());
                    if (isRunning) {
                        countDownTimer.cancel();
                    }
                    startTimer();
                    Util_rain.setPref(getApplicationContext(), Constant.Lock_Idle_time, value);
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            dialog.dismiss();
                        }
                    }, 350);
                }
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playing_sound_list);

        // Kept for incrementProcessAdCounter.
        playingSoundList = this;

        broadcastReC = new BroadcastReC();
        // Lets BroadcastReC receive volume-change broadcasts; onPause unregisters the receiver and
        // onResume registers it again.
        registerReceiver(broadcastReC, new IntentFilter("android.media.VOLUME_CHANGED_ACTION"));


        audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        int initVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        // finding id
        ivsetting = findViewById(R.id.ivsetting);
        seekBar = findViewById(R.id.skvolume);
        lnmainlayout = findViewById(R.id.lnmainlayout);
        skSystemvolume = findViewById(R.id.skSyatemvolume);
        tvCatName = findViewById(R.id.tvCatName);

        // The bar's range is the music stream's own 0..maximum and its position is passed
        // unchanged to setStreamVolume.
        skSystemvolume.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        // Starts the system bar at the stream's current level.
        skSystemvolume.setProgress(initVolume);

        ivdelete = findViewById(R.id.ivdelete);
        ivtimer = findViewById(R.id.ivtimer);
        tvtime = findViewById(R.id.tvtime);
        ivplaypause = findViewById(R.id.ivplaypause);
        lnupperlayout = findViewById(R.id.lnupperlayout);
        rvaddedlist = findViewById(R.id.rvadded);
        avi = findViewById(R.id.avi);

        reLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvaddedlist.setLayoutManager(reLayoutManager);
        rvaddedlist.setItemAnimator(new DefaultItemAnimator());
        addedAdapter = new RecycleAdapterHori(getApplicationContext());
        rvaddedlist.setAdapter(addedAdapter);

        Intent intent = getIntent();
        // The extra keys must match the launching activity's keys as spelled here.
        thumbimage = intent.getStringArrayListExtra("thunmimage");
        volume = String.valueOf(intent.getStringExtra("vol"));
        soundName = intent.getStringExtra("soundName");
        Log.e(TAG, "onCreate: image name:::" + soundName);

        mathSong = intent.getStringArrayListExtra("mathSong");
        capArray = intent.getStringArrayListExtra("capArray");
        categoryArray = intent.getStringArrayListExtra("categoryArray");
        volumeArray = intent.getStringArrayListExtra("volumeArray");
        ivplaypause.setImageResource(R.drawable.play);



        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // The background is looked up by sound name; setBackground needs API 16, hence the
            // guard.
            lnmainlayout.setBackground(Util_rain.getDrawableByName(getApplicationContext(), soundName));
        }

        // The loading indicator follows the static play state, which may carry over from an
        // earlier visit.
        if (playorPause.equals("play")) {
            avi.setVisibility(View.VISIBLE);
            avi.show();
        } else {
            avi.hide();
        }

        // The title is the first caption, so capArray must not be empty.
        tvCatName.setText(capArray.get(0));

        // The sounds are only started when a different set arrives. For example, if mathSong is
        // ["rain","wind"] and CurrentSoundPlaying is already "rain", the else branch only restores
        // the icon for the players already running.
        if (!mathSong.get(0).equals(CurrentSoundPlaying)) {
            for (int i = 0; i < mathSong.size(); i++) {
                // Each sound starts at its volume from volumeArray; a non-integer entry throws
                // NumberFormatException.
                Util_rain.addMusic(getApplicationContext(), mathSong.get(i), Integer.parseInt(volumeArray.get(i)));
            }
            CurrentSoundPlaying = mathSong.get(0);
            // Items are appended to Util_rain.addedsoundlist; that list is not cleared here.
            AddFirstDefultSound();
            playorPause = "play";
            ivplaypause.setImageResource(R.drawable.play);
        } else {
            if (playorPause.equals("play")) {
                ivplaypause.setImageResource(R.drawable.play);
            } else if (playorPause.equals("pause")) {
                ivplaypause.setImageResource(R.drawable.pause);
            }
        }

        seekBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            seekBar.getThumb().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
        }

        skSystemvolume.getProgressDrawable().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            skSystemvolume.getThumb().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
        }

        // setOnClickListner
        ivtimer.setOnClickListener(this);
        ivdelete.setOnClickListener(this);
        ivsetting.setOnClickListener(this);

        ivplaypause.setOnClickListener(new View.OnClickListener() {
            boolean showingFirst = true;

            @Override
            public void onClick(View view) {
                processAd();
                rotateAd();
                // Pause path: every player in Util_rain.m is paused, the state becomes "pause" and
                // the indicator is hidden.
                if (playorPause.equals("play")) {
                    for (int i = 0; i < Util_rain.m.size(); i++) {
                        Util_rain.m.get(i).pause();
                        length = Util_rain.m.get(i).getCurrentPosition();
                    }
                    ivplaypause.setImageResource(R.drawable.pause);
                    playorPause = "pause";
                    avi.hide();
                    showingFirst = false;
                } else {
                    for (int i = 0; i < Util_rain.addedsoundlist.size(); i++) {
                        Log.e(TAG, "onClick: volume :: " + Util_rain.addedsoundlist.get(i).getSoundVloume());
                    }
                    // On resume every player seeks to its own paused position, so each sound
                    // carries on where it was.
                    for (int i = 0; i < Util_rain.m.size(); i++) {
                        Util_rain.m.get(i).start();
                        Util_rain.m.get(i).seekTo(Util_rain.m.get(i).getCurrentPosition());
                    }
                    playorPause = "play";
                    ivplaypause.setImageResource(R.drawable.play);
                    showingFirst = true;
                    avi.setVisibility(View.VISIBLE);
                    avi.show();
                }
            }
        });


        // volume of the selected sound
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                // Integer division is avoided by the float cast; progress 75 gives 0.75f.
                float volume = (float) i / MAX_VOLUME;

                // Programmatic setProgress calls (from onResume, after a delete, from
                // setSoundVolume) also land here when the value changes, so they re-apply that
                // volume to player pos.
                if (soundNatureArray.size() != 0) {
                    // The pos bound check keeps a stale selection from indexing past the list
                    // after deletions.
                    if (pos != -1 && pos < soundNatureArray.size()) {
                        Util_rain.m.get(pos).setVolume(volume, volume);
                        // Both lists are updated because AddSongFromAddedList rebuilds the strip
                        // from Util_rain.addedsoundlist on every resume.
                        soundNatureArray.get(pos).setSoundVloume(i);
                        Util_rain.addedsoundlist.get(pos).setSoundVloume(i);
                        addedAdapter.notifyDataSetChanged();
                    }
                } else {
                    Toast.makeText(PlayingSoundList.this, "There is no Sound In List", Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        skSystemvolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                // The bar's position is used as the stream index directly; flag 0 asks for no
                // system volume panel.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        addedAdapter.setOnItemClickListener(new RecycleAdapterHori.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Only the index is kept; the volume bar and the delete button act on it later.
                pos = position;
            }
        });

        if (Utils.isInternetConnected(getActivity())) {
            startLoadAdd(R.id.adLayout);
        }
    }

    @Override
    public void onClick(View v) {
        // Every button click first goes through processAd and rotateAd.
        processAd();
        rotateAd();
        switch (v.getId()) {
            case R.id.ivtimer:

                openTimeChoose();

                break;
            case R.id.ivdelete:

                if (soundNatureArray.size() != 0) {
                    // Item 0 is the category's default sound and is never removed, also not from
                    // mathSong. Other items are removed at the same index from all three parallel
                    // lists to keep them aligned.
                    if (pos != 0) {
                        for (int i = 0; i < mathSong.size(); i++) {
                            // Only the first entry with the deleted sound's name is removed from
                            // mathSong.
                            if (mathSong.get(i).equals(soundNatureArray.get(pos).getSoundName())) {
                                mathSong.remove(i);
                                break;
                            }
                        }

                        soundNatureArray.remove(pos);
                        Util_rain.addedsoundlist.remove(pos);
                        addedAdapter.addAll(soundNatureArray);
                        addedAdapter.notifyDataSetChanged();
                        // The player is stopped and released before it is dropped from the list.
                        Util_rain.m.get(pos).stop();
                        Util_rain.m.get(pos).release();
                        // Removing at pos keeps Util_rain.m aligned with the two lists trimmed
                        // above.
                        Util_rain.m.remove(pos);
                    } else if (pos == 0) {
                        Toast.makeText(this, "This is default sound for this category. It can not be deleted", Toast.LENGTH_SHORT).show();
                    }
                    RecycleAdapterHori.IsFirstTime = false;
                    // After a delete, item 0 is selected again (as the strip shows after the
                    // refresh) and the volume bar shows its volume.
                    pos = 0;
                    // Item 0 is still present, because the default sound at index 0 cannot be
                    // deleted.
                    seekBar.setProgress(Util_rain.addedsoundlist.get(0).getSoundVloume());
                    addedAdapter.notifyDataSetChanged();
                } else {
                    // With nothing in the list, the upper controls are hidden.
                    lnupperlayout.setVisibility(View.GONE);
                    Toast.makeText(PlayingSoundList.this, "There is no Sound In List", Toast.LENGTH_SHORT).show();
                }

                if (soundNatureArray.size() == 0) {
                    lnupperlayout.setVisibility(View.GONE);
                }
                break;

            case R.id.ivsetting:

                Intent added = new Intent(PlayingSoundList.this, AddedActivity.class);
                // On return, onResume rebuilds the strip from Util_rain.addedsoundlist, so changes
                // made there show up.
                added.putExtra("data", soundNatureArray);
                startActivityForResult(added, 555);

                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void startTimer() {
        // Counts down countdowntimer milliseconds and ticks once a second.
        countDownTimer = new CountDownTimer(countdowntimer, 1000) {
            public void onTick(long millisUntilFinished) {

                isRunning = true;

                // Remaining time is split into parts; for example, 5400000 ms gives 0 s, 30 min
                // and 1 h, shown as "01:30:00", while 30000 ms shows "00:30".
                int seconds = (int) (millisUntilFinished / 1000) % 60;
                int minutes = (int) ((millisUntilFinished / (1000 * 60)) % 60);
                int hours = (int) ((millisUntilFinished / (1000 * 60 * 60)) % 24);

                if (hours == 0) {
                    tvtime.setText(String.format("%02d:%02d", minutes, seconds));
                } else {
                    tvtime.setText(String.format("%02d:%02d:%02d", hours, minutes, seconds));
                }
            }

            // When the time runs out, playback is paused just like a manual pause and the time
            // text is cleared.
            public void onFinish() {
                isRunning = false;

                for (int i = 0; i < Util_rain.m.size(); i++) {
                    Util_rain.m.get(i).pause();
                    length = Util_rain.m.get(i).getCurrentPosition();
                }
                playorPause = "pause";
                ivplaypause.setImageResource(R.drawable.pause);
                avi.hide();
                tvtime.setText("");

            }

        }.start();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void openTimeChoose() {
        // A new dialog is built on every open, and rdgrp and rdsecond are repointed to its groups,
        // which listener1 and listener2 read.
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.timer_dialog);

        Window dialogWindow = dialog.getWindow();

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        rdgrp = dialog.findViewById(R.id.rdfirst);
        rdsecond = dialog.findViewById(R.id.rdsecond);
        RadioButton rdnotimer = dialog.findViewById(R.id.rdnotimer);

        Log.e(TAG, "openTimeChoose: raidio Id :" + raidioId + "second :" + raidioIdSecond);
        // The earlier choice is restored before the listeners are attached at the end, so
        // re-checking a button does not restart the timer.
        if (!IsNoTimer) {
            if (raidioId != -1) {
                ((RadioButton) rdgrp.getChildAt(raidioId)).setChecked(true);
                rdsecond.clearCheck();
            } else if (raidioIdSecond != -1) {
                ((RadioButton) rdsecond.getChildAt(raidioIdSecond)).setChecked(true);
                rdgrp.clearCheck();
            }
        } else {
            rdnotimer.setChecked(true);
            // Cleared once "no timer" is shown checked, so a later pick in either group starts a
            // timer again.
            IsNoTimer = false;
        }
        rdgrp.setOnCheckedChangeListener(listener1);
        rdsecond.setOnCheckedChangeListener(listener2);
        // Picking "no timer" cancels any running countdown, clears both groups (their listeners
        // ignore the -1 this fires), forgets both indices and closes the dialog.
        rdnotimer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                processAd();
                rotateAd();
                IsNoTimer = true;

                if (isRunning) {
                    Log.e(TAG, "onCheckedChanged: ");
                    countDownTimer.cancel();

                }
                tvtime.setText("");
                rdgrp.clearCheck();
                rdsecond.clearCheck();
                raidioId = -1;
                raidioIdSecond = -1;
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

            }
        });

        // isDestroyed needs API 17, which the TargetApi annotation covers; the dialog is not shown
        // for a destroyed activity.
        if (dialog != null && !isDestroyed()) {
            dialog.show();
        }
    }


    /**
     * Builds one SetGet per index from the five parallel intent lists and adds each to both
     * soundNatureArray and Util_rain.addedsoundlist, so index i matches the player started for
     * mathSong item i.
     */
    private void AddFirstDefultSound() {
        soundNatureArray.clear();
        for (int i = 0; i < mathSong.size(); i++) {
            SetGet setGet = new SetGet();
            setGet.setImage(thumbimage.get(i));
            setGet.setSoundName(mathSong.get(i));
            setGet.setCatName(categoryArray.get(i));
            setGet.setCapName(capArray.get(i));
            setGet.setSoundVloume(Integer.parseInt(volumeArray.get(i)));
            soundNatureArray.add(setGet);
            Util_rain.addedsoundlist.add(setGet);
        }
        addedAdapter.addAll(soundNatureArray);
        addedAdapter.notifyDataSetChanged();
    }


    protected void onPause() {
        super.onPause();
        if (broadcastReC != null) {
            unregisterReceiver(broadcastReC);
        }
    }

    /**
     * Runs after onCreate and after returning from AddedActivity: it re-registers the receiver,
     * rebuilds the strip from the shared list, and moves the volume bar to the selected sound's
     * volume when pos is still in range.
     */
    protected void onResume() {
        super.onResume();
        registerReceiver(broadcastReC, new IntentFilter("android.media.VOLUME_CHANGED_ACTION"));

        RecycleAdapterHori.IsFirstTime = false;
        AddSongFromAddedList();

        if (playorPause.equals("play")) {
            ivplaypause.setImageResource(R.drawable.play);
            avi.setVisibility(View.VISIBLE);
            avi.show();

        }

        if (pos < Util_rain.addedsoundlist.size()) {
            seekBar.setProgress(Util_rain.addedsoundlist.get(pos).getSoundVloume());
        }
    }

    /**
     * Copies each shared item into a new SetGet with its image, volume, names and the mathSong
     * count. If the shared list is empty, soundNatureArray keeps its old contents, and the upper
     * controls are shown or hidden by its size.
     */
    private void AddSongFromAddedList() {
        int size = Util_rain.addedsoundlist.size();

        if (size != 0) {
            soundNatureArray.clear();
            for (int i = 0; i < size; i++) {
                SetGet setGet = new SetGet();

                Log.e(TAG, "volume sound: AddSongFromAddedList: " + Util_rain.addedsoundlist.get(i).getSoundVloume());
                setGet.setImage(Util_rain.addedsoundlist.get(i).getImage());
                setGet.setSoundVloume(Util_rain.addedsoundlist.get(i).getSoundVloume());
                setGet.setSoundName(Util_rain.addedsoundlist.get(i).getSoundName());
                setGet.setMathSoundCount(mathSong.size());
                setGet.setCatName(Util_rain.addedsoundlist.get(i).getCatName());
                setGet.setCapName(Util_rain.addedsoundlist.get(i).getCapName());

                soundNatureArray.add(setGet);
            }
            addedAdapter.addAll(soundNatureArray);
            // Set true only when a rebuild happened.
            RecycleAdapterHori.IsFirstTime = true;
        }if (soundNatureArray.size() == 0){
            lnupperlayout.setVisibility(View.GONE);
        }else{
            lnupperlayout.setVisibility(View.VISIBLE);
        }
        addedAdapter.addAll(soundNatureArray);
    }

    /**
     * Moves the per-sound bar to soundvolume; a change there reaches the seek listener and is
     * applied to player pos.
     */
    public static void setSoundVolume() {
        seekBar.setProgress(soundvolume);
    }

    public static void setdeleteDisable() {
        ivdelete.setImageResource(R.drawable.delete_dis);
    }

    public static void setdeleteEnable() {
        ivdelete.setImageResource(R.drawable.delete);
    }

    /**
     * Shows the pause drawable.
     */
    public static void setimagePlay() {
        ivplaypause.setImageResource(R.drawable.pause);
    }

    /**
     * Runs processAd and rotateAd on the last created instance.
     */
    public static void incrementProcessAdCounter(){
        playingSoundList.processAd();
        playingSoundList.rotateAd();
    }
}
