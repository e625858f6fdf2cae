/*
 * Robolectric tests that drive the photo editing screen from start to finish. Each test opens the
 * screen on a generated four-colour PNG and waits for the main image to load. It then taps toolbar
 * buttons and strip items and checks the views, saved files, dialogs and started intents. Waiting
 * goes through waitFor, which alternates advancing the main looper's clock with short real sleeps,
 * so work running on other threads can post its results back. The activity field holds the screen
 * from the latest open(), and image, shown and strip read through it, so a test that reopens the
 * screen checks only the new one.
 */
package com.pelvavex.photosuit;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.hlistview.widget.HListView;
import com.android.utils.Constant;
import com.android.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Callable;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DashActivityTest {
    /**
     * Quadrant colours in the order writePng indexes them: top-left, top-right, bottom-left,
     * bottom-right.
     */
    private static final int[] COLOURS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
    private Application app;
    /**
     * Absolute path of the generated PNG, handed to the screen as its image_uri extra.
     */
    private String picture;
    /**
     * Screen from the latest open(); the view helpers below search this one.
     */
    private DashActivity activity;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Storage is granted up front so loading and saving work; the first test denies it later
        // to see the request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Each test gets the same 64x64 picture, red, green, blue and yellow by quadrant.
        picture = writePng("picture.png", 64, COLOURS);
        // As on a device, the public Pictures folder lies inside external storage (the provider's root).
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // Each test has its own storage folders, but the file provider keeps the first one's roots.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The cache is a private static field, so it is made accessible and then read with a null
        // owner before its entries are cleared.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** A size x size PNG in the cache folder, its quadrants in the given colours. */
    private String writePng(String name, int size, int[] colours) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        int half = size / 2;
        // Walks the pixels row by row: i splits into column x = i % size and row y = i / size.
        for (int i = 0; i < size * size; i++) {
            int x = i % size, y = i / size;
            // The index adds 1 for the right half and 2 for the lower half. With size 64 and half
            // 32, pixel (8, 8) takes index 0 (red) and (56, 56) takes 1 + 2 = 3 (yellow), which
            // the first test reads back.
            bitmap.setPixel(x, y, colours[(x < half ? 0 : 1) + (y < half ? 0 : 2)]);
        }
        File file = new File(app.getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so the exact colours come back when the screen decodes the file.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file.getAbsolutePath();
    }

    /**
     * Builds the screen with the picture's path as the image_uri extra and takes it through
     * create, start and resume. It returns once the main image view holds a BitmapDrawable, that
     * is, once the picture has loaded.
     */
    private DashActivity open() {
        final DashActivity a = Robolectric.buildActivity(DashActivity.class,
                new Intent(app, DashActivity.class).putExtra("image_uri", picture)).setup().get();
        activity = a;
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return image(R.id.img_main_background).getDrawable() instanceof BitmapDrawable;
            }
        });
        return a;
    }

    /**
     * Polls done up to 200 times. Each round runs the main-looper tasks due within the next 300 ms
     * of virtual time, checks done, then sleeps 50 ms of real time so threads off the main looper
     * can progress. It gives up with an AssertionError after 60 s of looper time, and an exception
     * thrown by done is wrapped in one too.
     */
    private void waitFor(Callable<Boolean> done) {
        try {
            for (int i = 0; i < 200; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
                if (done.call()) {
                    return;
                }
                Thread.sleep(50);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("timed out");
    }

    private ImageView image(int id) {
        return (ImageView) activity.findViewById(id);
    }

    /**
     * Bitmap behind the main image; callers compare these objects by identity to notice that a new
     * image was set.
     */
    private Bitmap shown() {
        return ((BitmapDrawable) image(R.id.img_main_background).getDrawable()).getBitmap();
    }

    /**
     * Row-major ARGB values, so two bitmaps of the same size compare pixel by pixel with
     * assertArrayEquals.
     */
    private static int[] pixels(Bitmap b) {
        int[] p = new int[b.getWidth() * b.getHeight()];
        b.getPixels(p, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return p;
    }

    /** The strip's items once its list has loaded. */
    private ViewGroup strip(int listId, final int count) {
        // The list's first child is taken as the row that holds the items. It is read once, so the
        // wait watches that same row fill up to count children.
        final ViewGroup row = (ViewGroup) ((HListView) activity.findViewById(listId)).getChildAt(0);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return row.getChildCount() == count;
            }
        });
        return row;
    }

    /**
     * Clicks, then runs the main-looper work due within 300 ms, so posted handlers finish before
     * the assertions.
     */
    private void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private int resId(int imageViewId) {
        // Robolectric records which resource a drawable was inflated from; this reads it for the
        // drawable now on the image view.
        return shadowOf(image(imageViewId).getDrawable()).getCreatedFromResId();
    }

    private int drawable(String name) {
        // Looks up a drawable by name at runtime, for resources that the tests address by numbered
        // name, such as border_3.
        return app.getResources().getIdentifier(name, "drawable", app.getPackageName());
    }

    private int backgroundColour(View v) {
        // Throws ClassCastException unless the background is a plain colour; the strip items are
        // expected to carry one.
        return ((ColorDrawable) v.getBackground()).getColor();
    }

    @Test
    public void loadsThePictureShowsHelpOnceAndAsksForStorage() {
        // No menu key, so this open should show the help_screen picture.
        ShadowViewConfiguration.setHasPermanentMenuKey(false);
        open();
        // Red at the top-left and yellow at the bottom-right show that the picture came through
        // the right way round.
        Bitmap shown = shown();
        assertEquals(Color.RED, shown.getPixel(8, 8));
        assertEquals(Color.YELLOW, shown.getPixel(56, 56));
        View help = activity.findViewById(R.id.img_help_screen);
        assertEquals(View.VISIBLE, help.getVisibility());
        assertEquals(drawable("help_screen"), shadowOf(help.getBackground()).getCreatedFromResId());
        // Tapping the help picture hides it.
        click(help);
        assertEquals(View.GONE, help.getVisibility());

        // On reopening, the help stays hidden.
        open();
        assertEquals(View.GONE, activity.findViewById(R.id.img_help_screen).getVisibility());

        // A device with a menu key gets the other help picture.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("firstTimeHelp2", true).commit();
        ShadowViewConfiguration.setHasPermanentMenuKey(true);
        open();
        help = activity.findViewById(R.id.img_help_screen);
        // Only the background resource is checked here, not the help's visibility.
        assertEquals(drawable("help_screen_1"), shadowOf(help.getBackground()).getCreatedFromResId());

        // With storage denied, the frames button must ask again with the READ_WRITE_PERMISSION
        // code and leave the frames strip closed.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        click(image(R.id.img_crop));
        ShadowActivity.PermissionsRequest ask = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Constant.READ_WRITE_PERMISSION, ask.requestCode);
        assertTrue(Arrays.asList(ask.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        assertNotEquals(View.VISIBLE, activity.findViewById(R.id.frame_hor).getVisibility());
    }

    @Test
    public void framesStripPutsTheChosenBorderOverThePicture() {
        open();
        ImageView button = image(R.id.img_crop);
        click(button);
        // The frames strip holds 26 items.
        ViewGroup row = strip(R.id.frame_layout, 26);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.frame_hor).getVisibility());
        // While the strip is open, its button wears the selected circle; closing the strip below
        // brings back the plain one.
        assertEquals(R.drawable.circle_lyalbum_select, shadowOf(button.getBackground()).getCreatedFromResId());

        // Item n maps to drawable border_n. The chosen item is highlighted with the theme colour
        // while item 0 stays transparent.
        click(row.getChildAt(3));
        assertEquals(drawable("border_3"), resId(R.id.frame));
        int theme = app.getResources().getColor(R.color.themecolor);
        assertEquals(theme, backgroundColour(row.getChildAt(3)));
        assertEquals(Color.TRANSPARENT, backgroundColour(row.getChildAt(0)));

        // Item 0 clears the frame to the transparent drawable and takes the highlight itself.
        click(row.getChildAt(0));
        assertEquals(R.drawable.trans, resId(R.id.frame));
        assertEquals(theme, backgroundColour(row.getChildAt(0)));

        // A second tap on the same button closes the strip.
        click(button);
        assertNotEquals(View.VISIBLE, activity.findViewById(R.id.frame_hor).getVisibility());
        assertEquals(R.drawable.circle_lyalbum_, shadowOf(button.getBackground()).getCreatedFromResId());
    }

    @Test
    public void rainStripIsOpenAtStartAndShowsTheChosenRain() {
        open();
        // The rain strip is checked without any tap, so it is already open when the screen starts.
        // It has 25 items: item n shows rain_n and item 0 the transparent drawable.
        ViewGroup row = strip(R.id.pixel_layout, 25);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pixel_hor).getVisibility());
        click(row.getChildAt(7));
        assertEquals(drawable("rain_7"), resId(R.id.pixels));
        click(row.getChildAt(0));
        assertEquals(R.drawable.trans, resId(R.id.pixels));
    }

    /**
     * Taps filter item n and waits until the main image holds a different Bitmap object; a filter
     * that left the same object in place would time out the wait.
     */
    private void applyFilter(ViewGroup row, int n) {
        final Bitmap before = shown();
        click(row.getChildAt(n));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shown() != before;
            }
        });
    }

    @Test
    public void filtersApplyTheirLookupAndFilterZeroRestores() {
        open();
        Bitmap original = shown();
        click(image(R.id.img_effect));
        // The effects strip has 21 items.
        ViewGroup row = strip(R.id.effects_layout, 21);

        applyFilter(row, 5);
        // Builds the expected result separately: GPUImage applies the lookup4 table to the
        // unfiltered bitmap. The screen's output after item 5 must equal it pixel for pixel and
        // differ from the original.
        GPUImageLookupFilter lookup = new GPUImageLookupFilter();
        lookup.setBitmap(BitmapFactory.decodeResource(app.getResources(), drawable("lookup4")));
        GPUImage expected = new GPUImage(app);
        expected.setImage(original);
        expected.setFilter(lookup);
        assertArrayEquals(pixels(expected.getBitmapWithFilterApplied()), pixels(shown()));
        assertFalse(Arrays.equals(pixels(original), pixels(shown())));

        // Item 0 brings back the exact original pixels.
        applyFilter(row, 0);
        assertArrayEquals(pixels(original), pixels(shown()));
    }

    /** Adds a sticker as the text screen returns one: a solid magenta 20x20 picture. */
    private void addSticker() throws Exception {
        // Four magenta quadrants make the whole 20x20 picture one colour, which is easy to find in
        // the saved frame.
        String path = writePng("text.png", 20, new int[]{Color.MAGENTA, Color.MAGENTA, Color.MAGENTA, Color.MAGENTA});
        click(image(R.id.img_textplus));
        // The text button must start TextActivity. Its reply is then handed back as a text_path
        // extra, as if that screen returned RESULT_OK.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TextActivity.class.getName(), started.getComponent().getClassName());
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("text_path", path));
        // Lets the screen handle the result and add the sticker view.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void resetRemovesStickersAndRestoresThePicture() throws Exception {
        open();
        Bitmap original = shown();
        addSticker();
        ViewGroup canvas = (ViewGroup) activity.findViewById(R.id.canvasView);
        // Each sticker is one child of the canvas view.
        assertEquals(1, canvas.getChildCount());
        click(image(R.id.img_effect));
        applyFilter(strip(R.id.effects_layout, 21), 3);

        // The reset button both removes the sticker and undoes the filter applied above.
        click(image(R.id.img_emojiremove));
        assertEquals(0, canvas.getChildCount());
        assertArrayEquals(pixels(original), pixels(shown()));
    }

    /** The latest dialog once one holding the view viewId shows. */
    private Dialog waitForDialog(final int viewId) {
        // Matches only a showing dialog that contains viewId, so an older dialog without that view
        // is not returned.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && d.findViewById(viewId) != null;
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void saveWritesTheWholeFrameAndShareSendsIt() throws Exception {
        // Installing a package with this name makes the dialog offer its share button; the other
        // named share button stays hidden, with nothing installed for it.
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        whatsapp.applicationInfo = new ApplicationInfo();
        whatsapp.applicationInfo.packageName = "com.whatsapp";
        shadowOf(app.getPackageManager()).installPackage(whatsapp);
        open();
        addSticker();
        click(image(R.id.img_save));
        Dialog dialog = waitForDialog(R.id.share_whatup);
        assertEquals(View.GONE, dialog.findViewById(R.id.share_facebook).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.share_whatup).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.share_other).getVisibility());

        // Saving writes exactly one PNG into the app's folder.
        File[] saved = Utils.getAppDir().listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".png"));
        Bitmap frame = BitmapFactory.decodeFile(saved[0].getPath());
        View mainFrame = activity.findViewById(R.id.layout_main_frame);
        // The saved picture has the main frame's size, so the whole frame is captured, and a
        // magenta pixel proves the sticker is drawn into it.
        assertEquals(mainFrame.getWidth(), frame.getWidth());
        assertEquals(mainFrame.getHeight(), frame.getHeight());
        boolean hasSticker = false;
        for (int p : pixels(frame)) {
            hasSticker |= p == Color.MAGENTA;
        }
        assertTrue("the sticker is in the saved frame", hasSticker);

        // Sharing closes the dialog and starts ACTION_SEND for result, aimed at the installed
        // package. The saved file is passed as a Uri from the app's own .provider authority.
        click(dialog.findViewById(R.id.share_whatup));
        assertFalse(dialog.isShowing());
        Intent send = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.whatsapp", send.getPackage());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(app.getPackageName() + ".provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith(saved[0].getName()));
    }

    @Test
    public void backClosesTheFilterStripThenAsksToSaveChanges() {
        open();
        click(image(R.id.img_effect));
        applyFilter(strip(R.id.effects_layout, 21), 3);
        // Dialog count before the first back, used to show that back only closes the open strip.
        int dialogs = ShadowDialog.getShownDialogs().size();
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertNotEquals(View.VISIBLE, activity.findViewById(R.id.effects_hor).getVisibility());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertFalse(activity.isFinishing());

        // With the filter still applied, a second back asks whether to save. The negative button
        // leaves without writing, so the app folder cannot be listed and listFiles returns null.
        activity.onBackPressed();
        AlertDialog ask = (AlertDialog) waitForDialog(android.R.id.message);
        click(ask.getButton(Dialog.BUTTON_NEGATIVE));
        assertTrue(activity.isFinishing());
        assertNull(Utils.getAppDir().listFiles());

        // A fresh screen with a frame chosen: the positive answer saves one file, shows the
        // saved_success toast and finishes once saving ends, which the wait covers.
        open();
        click(image(R.id.img_crop));
        click(strip(R.id.frame_layout, 26).getChildAt(3));
        activity.onBackPressed();
        ask = (AlertDialog) waitForDialog(android.R.id.message);
        click(ask.getButton(Dialog.BUTTON_POSITIVE));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertEquals(app.getString(R.string.saved_success), ShadowToast.getTextOfLatestToast());
        assertEquals(1, Utils.getAppDir().listFiles().length);
    }

    private void sendSplashData(String json) {
        // The action and extra names both start with the app's package name; idle delivers the
        // local broadcast to the screen's receiver.
        Intent intent = new Intent(app.getPackageName() + ".UPDATE_ACTION");
        intent.putExtra(app.getPackageName() + ".SPLASH_DATA", json);
        LocalBroadcastManager.getInstance(app).sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String message(Dialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void splashDataSetsTheAdFlagAndShowsUpdateOrNoServiceDialogs() {
        open();
        int dialogs = ShadowDialog.getShownDialogs().size();
        // Status 2 with disabled_ad 0 clears the ad flag. getPref's default is the opposite of the
        // expected value, so a preference that was never written fails the check. A version code
        // of 1 brings no update dialog.
        sendSplashData("{\"statuscode\":2,\"disabled_ad\":0,\"meta_values\":{\"update_app\":1,\"current_version_code\":1}}");
        assertFalse(Utils.getPref(app, Constant.DISABLE_AD, true));
        assertEquals("no update dialog for the same version", dialogs, ShadowDialog.getShownDialogs().size());

        // Status 1 with disabled_ad 1 and a higher version code sets the ad flag, keeps the
        // account enabled and shows the update dialog.
        sendSplashData("{\"statuscode\":1,\"disabled_ad\":1,\"meta_values\":{\"update_app\":1,\"current_version_code\":9,"
                + "\"update_url\":\"market://details?id=x\"}}");
        assertTrue(Utils.getPref(app, Constant.DISABLE_AD, false));
        assertFalse(Utils.getPref(app, Constant.DISABLE_ACCOUNT, true));
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        assertEquals(app.getString(R.string.update_msg), message(update));

        // Status 3 disables the account and shows the no-service dialog, whose OK button finishes
        // the screen.
        sendSplashData("{\"statuscode\":3}");
        assertTrue(Utils.getPref(app, Constant.DISABLE_ACCOUNT, false));
        Dialog noService = ShadowDialog.getLatestDialog();
        assertNotNull(noService);
        assertEquals(app.getString(R.string.no_service_available), message(noService));
        click(((AlertDialog) noService).getButton(Dialog.BUTTON_POSITIVE));
        assertTrue(activity.isFinishing());
    }
}
