/*
 * Robolectric tests that drive the sound-mixer screens end to end: the preset list in
 * Sound_Dashboard, the player, strip, volume bars and timer dialog in PlayingSoundList, the
 * settings list in AddedActivity and the picker in Music_Option. Each test starts from freshly
 * reset statics, taps views, and builds each screen from the intent the previous one started. It
 * then checks the shadow MediaPlayers in Util_rain.m against the matching entries in
 * Util_rain.addedsoundlist. idle() and idleFor() drain the main looper, including delayed work,
 * after each action and before results are read.
 */
package com.pelvavex.photosuit.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelvavex.photosuit.ModelClass.SetGet;
import com.pelvavex.photosuit.R;
import com.pelvavex.photosuit.Utils.Util_rain;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SoundMixerTest {

    /**
     * Captions of the dashboard rows in list order; the dashboard test compares row i with
     * PRESETS[i].
     */
    private static final String[] PRESETS = {"A Morning At Beach", "An Evening At Lake", "Foggy Rain In Forest",
            "Heavy Rainy Showers", "Fierce Thunderstorm Strikes", "Light Rain Drizzle", "Thunder Strikes With Breeze",
            "Rain On Dark Night", "Rainfall With Cold Breeze", "Rain On Traffic Signal", "Rain On Busy Street",
            "Rain On Glass Window", "Rain On House Roofs", "Lightening Strikes With Storm", "Waterfall On An Hill"};
    /**
     * The toast the screens show when they refuse to delete the first sound of a mix.
     */
    private static final String DEFAULT_TOAST = "This is default sound for this category. It can not be deleted";

    private Sound_Dashboard dashboard;
    /**
     * Controller of the player most recently opened by play(); tests use it to pause, resume or
     * tear down that screen.
     */
    private ActivityController<PlayingSoundList> playing;

    /**
     * Runs before each test. Every clip is reported as 3600000 ms, one hour, long with no
     * preparation delay.
     */
    @Before
    public void setUp() throws Exception {
        // Long clips: the shadow player's looping piles up its own events at every loop end.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
        // These lists are static and outlive a single test, so both are emptied and each test
        // starts with no players.
        Util_rain.m.clear();
        Util_rain.addedsoundlist.clear();
        // CurrentSong is a private static on Sound_Dashboard, so reflection resets it to null and
        // no value from an earlier test carries over.
        Field current = Sound_Dashboard.class.getDeclaredField("CurrentSong");
        current.setAccessible(true);
        current.set(null, null);
        PlayingSoundList.CurrentSoundPlaying = "null";
        PlayingSoundList.playorPause = "play";
        // setup() takes the dashboard through create, start and resume; idle() then runs whatever
        // those steps posted.
        dashboard = Robolectric.buildActivity(Sound_Dashboard.class).setup().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The row at position, scrolled into view and laid out. */
    private static View row(View list, int position) {
        // Scrolling and then idling gets the row bound and laid out, because
        // findViewHolderForAdapterPosition returns null for a position that is not on screen.
        RecyclerView rv = (RecyclerView) list;
        rv.scrollToPosition(position);
        idle();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int count(View list) {
        // Counts every item in the adapter, not just the rows on screen.
        return ((RecyclerView) list).getAdapter().getItemCount();
    }

    private static int resIdOf(Drawable d) {
        // Icons are compared by the resource id that the drawable's shadow records it was created
        // from.
        return shadowOf(d).getCreatedFromResId();
    }

    private static float volumeOf(int i) {
        // Left-channel volume of the i-th player, on the 0..1 scale that setVolume takes, so a bar
        // value of 70 reads as 0.7.
        return shadowOf(Util_rain.m.get(i)).getLeftVolume();
    }

    private static List<String> mixNames() {
        List<String> names = new ArrayList<>();
        for (SetGet s : Util_rain.addedsoundlist) {
            names.add(s.getSoundName());
        }
        return names;
    }

    private static Intent nextStarted(android.app.Activity a, int requestCode) {
        // Every call in these tests expects request code 555, the code each screen uses to start
        // the next.
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        return started.intent;
    }

    /** Taps a preset row on the dashboard and opens the player with the intent it started. */
    private PlayingSoundList play(int preset) {
        row(dashboard.findViewById(R.id.rvfisrtCat), preset).performClick();
        // The player is built from the very intent the dashboard started, so it reads the extras
        // the dashboard put in.
        playing = Robolectric.buildActivity(PlayingSoundList.class, nextStarted(dashboard, 555)).setup();
        idle();
        return playing.get();
    }

    private static TextView stripVolume(PlayingSoundList p, int i) {
        return row(p.findViewById(R.id.rvadded), i).findViewById(R.id.tvvolume);
    }

    private static void selectInStrip(PlayingSoundList p, int i) {
        // Clicking lnbackground selects that row of the strip; the volume bar and the delete icon
        // then follow the selection.
        row(p.findViewById(R.id.rvadded), i).findViewById(R.id.lnbackground).performClick();
        idle();
    }

    /** A finger put down on the bar at fraction of its track and lifted. */
    private static void drag(SeekBar bar, float fraction) {
        // x lies inside the padded track. With left and right padding of 10 and a width of 220, a
        // fraction of 0.25 gives 10 + 0.25 × 200 = 60.
        float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        long t = SystemClock.uptimeMillis();
        // Down and up at the same spot, 50 ms apart. Where the touch lands depends on the measured
        // width, so tests only check that the progress moved.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
        idle();
    }

    private AddedActivity openSettings(PlayingSoundList p) {
        p.findViewById(R.id.ivsetting).performClick();
        Intent intent = nextStarted(p, 555);
        // Pausing here lets a later playing.resume() run the player's resume step, which tests use
        // to see whether the player picks up changes made on the screens opened above it.
        playing.pause();
        AddedActivity added = Robolectric.buildActivity(AddedActivity.class, intent).setup().get();
        idle();
        return added;
    }

    private static Music_Option openPicker(AddedActivity added) {
        added.findViewById(R.id.ivaddsound).performClick();
        Music_Option picker = Robolectric.buildActivity(Music_Option.class, nextStarted(added, 555)).setup().get();
        // The picker gets a simulated second of main-looper time before its lists are read.
        idleFor(1000);
        return picker;
    }

    private static int iconOf(PlayingSoundList p) {
        return resIdOf(((ImageView) p.findViewById(R.id.ivplaypause)).getDrawable());
    }

    @Test
    public void dashboardListsThePresetsAndOpensTheTappedOne() {
        View list = dashboard.findViewById(R.id.rvfisrtCat);
        // Fifteen rows, one for each entry of PRESETS.
        assertEquals(15, count(list));
        for (int i = 0; i < PRESETS.length; i++) {
            View r = row(list, i);
            assertEquals(PRESETS[i], ((TextView) r.findViewById(R.id.tvSoundName)).getText().toString());
            assertNotNull(((ImageView) r.findViewById(R.id.grid_image)).getDrawable());
        }

        // Row 1 is "An Evening At Lake". The intent's lists run in parallel, and entry 0 is the
        // preset's own sound, the same as soundName.
        row(list, 1).performClick();
        Intent intent = nextStarted(dashboard, 555);
        assertEquals(PlayingSoundList.class.getName(), intent.getComponent().getClassName());
        assertEquals("an_evening_at_lake", intent.getStringExtra("soundName"));
        assertEquals(Arrays.asList("an_evening_at_lake", "baby_jingle", "singing_bird"),
                intent.getStringArrayListExtra("mathSong"));
        assertEquals(Arrays.asList("An Evening At Lake", "Baby Jingle", "Singing Bird"),
                intent.getStringArrayListExtra("capArray"));
        assertEquals(Arrays.asList("envir", "music", "nature"), intent.getStringArrayListExtra("categoryArray"));
        // Volumes travel as strings; in the player test "70" becomes a player volume of 0.7.
        assertEquals(Arrays.asList("70", "70", "90"), intent.getStringArrayListExtra("volumeArray"));

        dashboard.findViewById(R.id.ivshare).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(dashboard).getNextStartedActivityForResult().intent.getAction());
        dashboard.findViewById(R.id.ivrate).performClick();
        Intent rate = shadowOf(dashboard).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The rate link must end in id= followed by this app's package name.
        assertTrue(rate.getDataString().endsWith("id=" + dashboard.getPackageName()));
    }

    @Test
    public void playerPlaysEverySoundAndPauseResumesThem() {
        PlayingSoundList p = play(1);
        // The preset's volumeArray values 70, 70 and 90, divided by 100.
        float[] volumes = {0.7f, 0.7f, 0.9f};
        assertEquals(3, Util_rain.m.size());
        for (int i = 0; i < 3; i++) {
            MediaPlayer mp = Util_rain.m.get(i);
            assertTrue(mp.isPlaying());
            assertTrue(mp.isLooping());
            assertEquals(volumes[i], shadowOf(mp).getLeftVolume(), 0.001f);
            assertEquals(volumes[i], shadowOf(mp).getRightVolume(), 0.001f);
            assertEquals(String.valueOf(Math.round(volumes[i] * 100)), stripVolume(p, i).getText().toString());
        }
        assertEquals(R.drawable.an_evening_at_lake, resIdOf(p.findViewById(R.id.lnmainlayout).getBackground()));
        assertEquals("An Evening At Lake", ((TextView) p.findViewById(R.id.tvCatName)).getText().toString());
        // The play icon shows while the sounds play; after a tap pauses them the pause icon shows,
        // and the avi view is hidden.
        assertEquals(R.drawable.play, iconOf(p));

        p.findViewById(R.id.ivplaypause).performClick();
        for (MediaPlayer mp : Util_rain.m) {
            assertFalse(mp.isPlaying());
        }
        assertEquals(R.drawable.pause, iconOf(p));
        assertEquals(View.GONE, p.findViewById(R.id.avi).getVisibility());

        p.findViewById(R.id.ivplaypause).performClick();
        for (MediaPlayer mp : Util_rain.m) {
            assertTrue(mp.isPlaying());
        }
        assertEquals(R.drawable.play, iconOf(p));
        assertEquals(View.VISIBLE, p.findViewById(R.id.avi).getVisibility());
    }

    @Test
    public void samePresetKeepsItsPlayersAndAnotherReleasesThem() {
        PlayingSoundList p = play(1);
        // The mix is paused before the screen is torn down, so the check below can show that the
        // pause survives a reopen.
        p.findViewById(R.id.ivplaypause).performClick();
        List<MediaPlayer> old = new ArrayList<>(Util_rain.m);
        // Tears the player down as leaving it would, so the next play() builds a fresh screen.
        playing.pause().stop().destroy();

        p = play(1);
        assertEquals(3, Util_rain.m.size());
        for (int i = 0; i < 3; i++) {
            // Reopening the same preset reuses the same three player objects, still paused, with
            // the pause icon and the 90 label kept.
            assertSame(old.get(i), Util_rain.m.get(i));
            assertFalse(old.get(i).isPlaying());
        }
        assertEquals(R.drawable.pause, iconOf(p));
        assertEquals("90", stripVolume(p, 2).getText().toString());
        playing.pause().stop().destroy();

        play(2);
        for (MediaPlayer mp : old) {
            // A different preset ends each old player and starts three new players, all playing.
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(mp).getState());
        }
        assertEquals(Arrays.asList("foggy_rain_in_forest", "forest_woods", "lightening_strikes_with_storm"), mixNames());
        assertEquals(3, Util_rain.m.size());
        for (MediaPlayer mp : Util_rain.m) {
            assertTrue(mp.isPlaying());
        }
    }

    @Test
    public void stripSelectionDrivesTheVolumeBarAndSystemBarFollowsTheStream() {
        PlayingSoundList p = play(1);
        SeekBar bar = p.findViewById(R.id.skvolume);
        selectInStrip(p, 2);
        // Selecting row 2 puts its volume of 90 on the bar.
        assertEquals(90, bar.getProgress());
        assertEquals(R.drawable.delete, resIdOf(((ImageView) p.findViewById(R.id.ivdelete)).getDrawable()));

        drag(bar, 0.25f);
        int moved = bar.getProgress();
        assertNotEquals(90, moved);
        // The moved value goes to player 2 alone as moved / 100, is stored in the mix entry and
        // shown on the strip label; player 0 keeps 0.7.
        assertEquals(moved / 100f, volumeOf(2), 0.001f);
        assertEquals(0.7f, volumeOf(0), 0.001f);
        assertEquals(moved, Util_rain.addedsoundlist.get(2).getSoundVloume());
        assertEquals(String.valueOf(moved), stripVolume(p, 2).getText().toString());

        AudioManager audio = (AudioManager) p.getSystemService(Context.AUDIO_SERVICE);
        SeekBar system = p.findViewById(R.id.skSyatemvolume);
        drag(system, 0.4f);
        // The system bar writes straight to the music stream volume.
        assertEquals(system.getProgress(), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 12, 0);
        // After the stream is set to 12 outside the screen, sending the volume-changed action must
        // bring the system bar to 12.
        p.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
        idle();
        assertEquals(12, system.getProgress());
    }

    @Test
    public void deleteRemovesTheSelectedSoundButNeverTheFirst() {
        // Preset 2's mix is foggy_rain_in_forest, forest_woods and lightening_strikes_with_storm;
        // row 1 is forest_woods.
        PlayingSoundList p = play(2);
        MediaPlayer second = Util_rain.m.get(1);
        selectInStrip(p, 1);
        p.findViewById(R.id.ivdelete).performClick();
        idle();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(second).getState());
        assertEquals(Arrays.asList("foggy_rain_in_forest", "lightening_strikes_with_storm"), mixNames());
        assertEquals(2, Util_rain.m.size());
        assertEquals(2, count(p.findViewById(R.id.rvadded)));
        // the sounds left keep their own volumes
        assertEquals(1.0f, volumeOf(0), 0.001f);
        assertEquals(0.5f, volumeOf(1), 0.001f);
        assertEquals("50", stripVolume(p, 1).getText().toString());

        // deleting the last sound selects the first again, which a second delete keeps
        selectInStrip(p, 1);
        p.findViewById(R.id.ivdelete).performClick();
        p.findViewById(R.id.ivdelete).performClick();
        // The second tap finds the first sound selected and is refused with the default toast,
        // leaving one player and one entry.
        assertEquals(DEFAULT_TOAST, ShadowToast.getTextOfLatestToast());
        assertEquals(1, Util_rain.m.size());
        assertEquals(1, Util_rain.addedsoundlist.size());
    }

    @Test
    public void timerCountsDownPausesAtTheEndAndRemembersTheChoice() {
        PlayingSoundList p = play(0);
        // The dialog has two radio groups and a "No timer" option; child 3 of rdsecond starts a
        // two-hour countdown.
        Dialog dialog = openTimer(p);
        ((RadioGroup) dialog.findViewById(R.id.rdsecond)).getChildAt(3).performClick();
        idle();
        // The alternatives allow for whether one tick has passed yet.
        assertTrue(timeOf(p).matches("(01:59:59|02:00:00)"));

        // back to the presets and the same one again: the countdown and the choice carry on
        playing.pause().stop().destroy();
        p = play(0);
        idleFor(1000);
        assertTrue(timeOf(p).matches("01:59:5\\d"));
        dialog = openTimer(p);
        assertTrue(((RadioButton) ((RadioGroup) dialog.findViewById(R.id.rdsecond)).getChildAt(3)).isChecked());
        // Only the group that holds the choice shows a check; the other group stays at -1.
        assertEquals(-1, ((RadioGroup) dialog.findViewById(R.id.rdfirst)).getCheckedRadioButtonId());
        dialog.findViewById(R.id.rdnotimer).performClick();
        idleFor(5000);
        // After "No timer", within five seconds the time text is cleared and the dialog has closed
        // itself.
        assertEquals("", timeOf(p));
        assertFalse(dialog.isShowing());
        dialog = openTimer(p);
        assertTrue(((RadioButton) dialog.findViewById(R.id.rdnotimer)).isChecked());
        dialog.dismiss();
        dialog = openTimer(p);
        assertEquals(-1, ((RadioGroup) dialog.findViewById(R.id.rdfirst)).getCheckedRadioButtonId());
        assertEquals(-1, ((RadioGroup) dialog.findViewById(R.id.rdsecond)).getCheckedRadioButtonId());
        // "No timer" on the reopened screen cancelled the earlier screen's countdown
        idleFor(7200000);
        for (MediaPlayer mp : Util_rain.m) {
            assertTrue(mp.isPlaying());
        }

        ((RadioGroup) dialog.findViewById(R.id.rdfirst)).getChildAt(0).performClick();
        idle();
        // Child 0 of rdfirst starts a one-minute countdown.
        assertTrue(timeOf(p).matches("(00:59|01:00)"));
        idleFor(30000);
        assertFalse(dialog.isShowing());
        assertTrue(timeOf(p).matches("00:(29|30)"));
        // Thirty seconds plus thirty-one takes the countdown past its 60 seconds, so the timer
        // must have ended: the text is empty, every player is paused and the pause icon shows.
        idleFor(31000);
        assertEquals("", timeOf(p));
        for (MediaPlayer mp : Util_rain.m) {
            assertFalse(mp.isPlaying());
        }
        assertEquals(R.drawable.pause, iconOf(p));
        dialog = openTimer(p);
        // The finished one-minute choice is still shown as checked when the dialog reopens.
        assertTrue(((RadioButton) ((RadioGroup) dialog.findViewById(R.id.rdfirst)).getChildAt(0)).isChecked());
    }

    private static String timeOf(PlayingSoundList p) {
        return ((TextView) p.findViewById(R.id.tvtime)).getText().toString();
    }

    private static Dialog openTimer(PlayingSoundList p) {
        p.findViewById(R.id.ivtimer).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void settingsScreenSetsVolumesAndDeletesSounds() {
        PlayingSoundList p = play(1);
        MediaPlayer second = Util_rain.m.get(1);
        // The settings screen lists the same three sounds in mix order, each with its own volume
        // bar.
        AddedActivity added = openSettings(p);
        View list = added.findViewById(R.id.rvadded);
        assertEquals(3, count(list));
        assertEquals("Singing Bird", ((TextView) row(list, 2).findViewById(R.id.tvsoundName)).getText().toString());
        SeekBar bar = row(list, 2).findViewById(R.id.skvolume);
        assertEquals(90, bar.getProgress());
        drag(bar, 0.25f);
        int moved = bar.getProgress();
        assertNotEquals(90, moved);
        // A drag on a settings row changes the live player at once, while the player screen is
        // paused behind it.
        assertEquals(moved / 100f, volumeOf(2), 0.001f);

        row(list, 1).findViewById(R.id.ivdelete).performClick();
        idle();
        // Deleting row 1 ends baby_jingle's player and shrinks both lists to two.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(second).getState());
        assertEquals(Arrays.asList("an_evening_at_lake", "singing_bird"), mixNames());
        assertEquals(2, Util_rain.m.size());
        assertEquals(2, count(list));
        row(list, 0).findViewById(R.id.ivdelete).performClick();
        // Row 0, the preset's own sound, is refused with the default toast and nothing is removed.
        assertEquals(DEFAULT_TOAST, ShadowToast.getTextOfLatestToast());
        assertEquals(2, Util_rain.m.size());

        playing.resume();
        idle();
        assertEquals(2, count(p.findViewById(R.id.rvadded)));
        // After resume, singing_bird has moved to index 1 and keeps the dragged volume.
        assertEquals(String.valueOf(moved), stripVolume(p, 1).getText().toString());
        assertEquals(moved / 100f, volumeOf(1), 0.001f);
    }

    @Test
    public void pickerOffersOnlyNewSoundsAndAddsTheTappedOne() {
        PlayingSoundList p = play(1);
        p.findViewById(R.id.ivplaypause).performClick();
        AddedActivity added = openSettings(p);
        Music_Option picker = openPicker(added);
        // The counts are only checked against these fixed numbers; the loop below checks that no
        // offered sound is already in the mix.
        assertEquals(14, count(picker.findViewById(R.id.rvnature)));
        assertEquals(10, count(picker.findViewById(R.id.rvanimal)));
        assertEquals(10, count(picker.findViewById(R.id.rvmusic)));
        for (List<SetGet> list : Arrays.asList(Music_Option.envirList, Music_Option.naturenewlist, Music_Option.musiclist)) {
            for (SetGet s : list) {
                assertFalse(mixNames().contains(s.getSoundName()));
            }
        }

        TextView name = row(picker.findViewById(R.id.rvmusic), 0).findViewById(R.id.tvName);
        assertEquals("Exotic Adventure", name.getText().toString());
        name.performClick();
        // Tapping a name closes the picker and appends the sound at index 3 with volume 0.4. Every
        // player then plays, including the three that were paused.
        assertTrue(picker.isFinishing());
        assertEquals("exotic_adventure", Util_rain.addedsoundlist.get(3).getSoundName());
        assertEquals(4, Util_rain.m.size());
        assertEquals(0.4f, volumeOf(3), 0.001f);
        for (MediaPlayer mp : Util_rain.m) {
            assertTrue(mp.isPlaying());
        }

        playing.resume();
        idle();
        assertEquals(4, count(p.findViewById(R.id.rvadded)));
        assertEquals("40", stripVolume(p, 3).getText().toString());
        // Resuming the player shows the fourth sound in the strip, the 40 label and the play icon.
        assertEquals(R.drawable.play, iconOf(p));
    }

    @Test
    public void pickerHidesAnEmptiedSectionAndRefusesASixthSound() {
        AddedActivity added = openSettings(play(1));
        // Adding the first nature sound brings the mix to four.
        row(openPicker(added).findViewById(R.id.rvnature), 0).findViewById(R.id.tvName).performClick();
        Music_Option picker = openPicker(added);
        // A mix holds at most 5 sounds and each list has more, so only a trimmed list can run empty.
        Music_Option.musiclist.subList(1, Music_Option.musiclist.size()).clear();
        // The static adapter is refilled so the picker shows the trimmed list of one sound.
        Music_Option.musicAdapter.addAll(Music_Option.musiclist);
        row(picker.findViewById(R.id.rvmusic), 0).findViewById(R.id.tvName).performClick();
        assertEquals(5, Util_rain.addedsoundlist.size());
        // Taking the only music sound empties that section, which is then hidden; the other two
        // sections stay visible.
        assertEquals(View.GONE, picker.findViewById(R.id.lnmusicLayout).getVisibility());
        assertEquals(View.VISIBLE, picker.findViewById(R.id.lnnatureLayout).getVisibility());
        assertEquals(View.VISIBLE, picker.findViewById(R.id.lnanimalLayout).getVisibility());

        picker = openPicker(added);
        row(picker.findViewById(R.id.rvanimal), 0).findViewById(R.id.tvName).performClick();
        // A sixth sound is refused with a toast, both lists stay at five, and the picker stays
        // open.
        assertEquals("You can add only a maximum of 5 sounds", ShadowToast.getTextOfLatestToast());
        assertEquals(5, Util_rain.m.size());
        assertEquals(5, Util_rain.addedsoundlist.size());
        assertFalse(picker.isFinishing());
    }
}
