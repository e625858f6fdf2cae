/*
 * Robolectric tests that drive the sticker flow of DashActivity, the picture editor, from start to
 * finish. Each test starts it on a freshly generated green picture. Its buttons open the sticker
 * sheet or the text screen, and results come back either as activity results or as an
 * "ACTION_DASH" broadcast carrying a sticker file path, which adds a StickerView to the canvas
 * layout. Image loading runs off the main thread, so helpers poll with waitFor, which sleeps in
 * real time and then advances the main looper. Results are checked by drawing views into bitmaps
 * and reading pixels, and edit mode is detected by whether a sticker draws a circle.
 */
package com.pelvavex.photosuit;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.stickerview.StickerView;
import com.android.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StickerTest {

    /**
     * Grid cells in page order: cell i shows the (i+1)th sticker of the current page, and
     * assertPage walks all 12 of them.
     */
    private static final int[] CELLS = {R.id.image01, R.id.image02, R.id.image03, R.id.image04, R.id.image05,
            R.id.image06, R.id.image07, R.id.image08, R.id.image09, R.id.image10, R.id.image11, R.id.image12};
    /**
     * A tab counts as selected only when its ImageView's color filter equals this one;
     * assertTabTinted relies on that equality check.
     */
    private static final PorterDuffColorFilter TINT =
            new PorterDuffColorFilter(Color.parseColor("#50B6FF"), PorterDuff.Mode.MULTIPLY);

    private Application app;
    /**
     * Created anew in setUp for every test, so each test starts with an empty canvas.
     */
    private DashActivity dash;
    /**
     * The layout that receives one StickerView child per sticker added.
     */
    private RelativeLayout canvas;
    /**
     * The frame that receives the synthetic touches and is rendered by shot(); its centre is where
     * new stickers appear.
     */
    private View picture;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Granted before any activity starts, because the tests write and read back the sticker,
        // text and saved-picture files on storage.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // The loader is a singleton bound to the first test's application: start it afresh.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
        // The dashboard gets the path of a 200x150 solid green PNG written to the cache directory.
        Intent intent = new Intent(app, DashActivity.class).putExtra("image_uri", png(Color.GREEN, 200, 150).getPath());
        // setup() takes the activity through create, start and resume, so its views exist for
        // findViewById.
        dash = Robolectric.buildActivity(DashActivity.class, intent).setup().get();
        canvas = (RelativeLayout) dash.findViewById(R.id.canvasView);
        picture = dash.findViewById(R.id.layout_main_frame);
    }

    @Test
    public void stickerButtonOpensTheCloudsPage() throws Exception {
        dash.findViewById(R.id.img_emoji).performClick();
        // The next started-for-result intent is consumed here, so the second click below is
        // checked on its own.
        ShadowActivity.IntentForResult online = shadowOf(dash).getNextStartedActivityForResult();
        assertEquals(StickerActivity.class.getName(), online.intent.getComponent().getClassName());
        assertEquals(333, online.requestCode);

        // With no active network, the same button must still open the same page with the same
        // request code.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        dash.findViewById(R.id.img_emoji).performClick();
        ShadowActivity.IntentForResult offline = shadowOf(dash).getNextStartedActivityForResult();
        assertEquals(StickerActivity.class.getName(), offline.intent.getComponent().getClassName());
        assertEquals(333, offline.requestCode);

        final StickerActivity sheet = openSheet(offline.intent);
        for (int i = 0; i < 12; i++) {
            // Tags are zero-padded names, e.g. i = 0 gives "clouds_01.png" and i = 11 gives
            // "clouds_12.png".
            assertEquals(String.format("clouds_%02d.png", i + 1), sheet.findViewById(CELLS[i]).getTag());
        }
        assertShows(sheet, R.id.image01, "emoji/clouds/clouds_01.png");
        assertShows(sheet, R.id.image12, "emoji/clouds/clouds_12.png");
        assertEquals(View.GONE, sheet.findViewById(R.id.progressBar12).getVisibility());
        // The clouds category belongs to the places tab.
        assertTabTinted(sheet, R.id.img_places_emoji);
    }

    @Test
    public void nextPreviousAndTabsPageThroughTheCategories() throws Exception {
        StickerActivity sheet = openSheet(new Intent(app, StickerActivity.class));
        View next = sheet.findViewById(R.id.frm_next), previous = sheet.findViewById(R.id.frm_previous);

        // Clouds has 15 stickers, so its second page holds 13 to 15, and cells 4 to 12 must carry
        // null tags.
        next.performClick();
        assertPage(sheet, "clouds_13.png", "clouds_14.png", "clouds_15.png");
        // An empty cell opens nothing.
        sheet.findViewById(R.id.image04).performClick();
        assertNull(shadowOf(sheet).getNextStartedActivity());

        // Next on the last clouds page moves to the following category, umbrella, and selects the
        // smiley tab.
        next.performClick();
        assertPage(sheet, "umbrella_01.png", "umbrella_02.png", "umbrella_03.png", "umbrella_04.png",
                "umbrella_05.png", "umbrella_06.png");
        assertTabTinted(sheet, R.id.img_smiley_emoji);

        previous.performClick();
        assertPage(sheet, "clouds_13.png", "clouds_14.png", "clouds_15.png");
        previous.performClick();
        assertEquals("clouds_01.png", sheet.findViewById(R.id.image01).getTag());
        // Previous on the first clouds page goes back to the preceding category's page, here heart
        // with 7 stickers on the nature tab.
        previous.performClick();
        assertPage(sheet, "heart_01.png", "heart_02.png", "heart_03.png", "heart_04.png", "heart_05.png",
                "heart_06.png", "heart_07.png");
        assertTabTinted(sheet, R.id.img_nature_emoji);
        // Next from that heart page returns to the first clouds page.
        next.performClick();
        assertEquals("clouds_01.png", sheet.findViewById(R.id.image01).getTag());

        // Tabs jump straight to a category's first page: symbols shows animal, objects shows text.
        sheet.findViewById(R.id.frm_symbols_emoji).performClick();
        assertPage(sheet, "animal_01.png", "animal_02.png", "animal_03.png", "animal_04.png", "animal_05.png");
        assertTabTinted(sheet, R.id.img_symbols_emoji);
        sheet.findViewById(R.id.frm_objects_emoji).performClick();
        assertEquals("text_01.png", sheet.findViewById(R.id.image01).getTag());
        assertTabTinted(sheet, R.id.img_objects_emoji);
        assertShows(sheet, R.id.image06, "emoji/text/text_06.png");
    }

    @Test
    public void tappedStickerGoesThroughStikerEditOntoThePicture() throws Exception {
        StickerActivity sheet = openSheet(new Intent(app, StickerActivity.class));
        sheet.findViewById(R.id.image02).performClick();
        Intent edit = shadowOf(sheet).getNextStartedActivity();
        assertEquals(StikerEdit.class.getName(), edit.getComponent().getClassName());
        assertEquals("assets://emoji/clouds/clouds_02.png", edit.getStringExtra("sticker_path"));
        assertTrue(sheet.isFinishing());

        // A sticker that cannot be loaded: done does nothing.
        StikerEdit broken = Robolectric.buildActivity(StikerEdit.class,
                new Intent(app, StikerEdit.class).putExtra("sticker_path", "assets://emoji/none.png")).setup().get();
        // Gives the failed load time to settle before done is pressed, so the check below does not
        // pass just because loading is still running.
        idle(1000);
        broken.findViewById(R.id.btn_done).performClick();
        assertFalse(broken.isFinishing());
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());

        // The editor is built from the exact intent the sheet started.
        final StikerEdit editor = Robolectric.buildActivity(StikerEdit.class, edit).setup().get();
        waitFor(() -> ((ImageView) editor.findViewById(R.id.img_sticker)).getDrawable() != null);
        editor.findViewById(R.id.btn_done).performClick();
        assertTrue(editor.isFinishing());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(1, sent.size());
        assertEquals("ACTION_DASH", sent.get(0).getAction());
        // The broadcast carries a file path; its centre pixel must match the asset's pixel at (64,
        // 64).
        Bitmap saved = BitmapFactory.decodeFile(sent.get(0).getStringExtra("sticker_path"));
        assertEquals(asset("emoji/clouds/clouds_02.png").getPixel(64, 64), saved.getPixel(64, 64));

        // The dashboard receives the broadcast and adds the sticker; layout must give it a width
        // before pixels can be read.
        waitFor(() -> canvas.getChildCount() > 0 && canvas.getChildAt(0).getWidth() > 0);
        assertEquals(1, canvas.getChildCount());
        StickerView sticker = (StickerView) canvas.getChildAt(0);
        // A newly added sticker starts in edit mode.
        assertTrue(inEdit(sticker));
        // The sticker is placed at the picture's centre.
        assertEquals(saved.getPixel(64, 64), shot().getPixel(picture.getWidth() / 2, picture.getHeight() / 2));
    }

    @Test
    public void stickersDragSwitchEditAndDelete() throws Exception {
        // Both 40x40 stickers land at the centre; blue is added last, so it is on top and is the
        // one in edit mode.
        StickerView red = addSticker(Color.RED);
        StickerView blue = addSticker(Color.BLUE);
        int cx = picture.getWidth() / 2, cy = picture.getHeight() / 2;
        assertTrue(inEdit(blue));
        assertFalse(inEdit(red));

        // Dragging moves only the sticker in edit mode: blue ends 80 px left, which uncovers red
        // at the centre.
        touch(MotionEvent.ACTION_DOWN, cx, cy);
        touch(MotionEvent.ACTION_MOVE, cx - 40, cy);
        touch(MotionEvent.ACTION_MOVE, cx - 80, cy);
        touch(MotionEvent.ACTION_UP, cx - 80, cy);
        Bitmap shot = shot();
        assertEquals(Color.RED, shot.getPixel(cx, cy));
        assertEquals(Color.BLUE, shot.getPixel(cx - 80, cy));

        // A tap at the centre now hits only red, so edit mode moves from blue to red.
        tap(cx, cy);
        assertTrue(inEdit(red));
        assertFalse(inEdit(blue));

        // A tap on bare picture at (10, 10) hits no sticker and ends edit mode.
        tap(10, 10);
        assertFalse(inEdit(red));

        tap(cx - 80, cy);
        assertTrue(inEdit(blue));
        // The delete handle sits on the edited sticker's top-left corner.
        tap(cx - 80 - 20, cy - 20);
        assertEquals(1, canvas.getChildCount());
        assertTrue(canvas.getChildAt(0) == red);
        // After the delete, the pixel is fully transparent (0).
        assertEquals(0, shot().getPixel(cx - 80, cy));
    }

    @Test
    public void textButtonReturnsTextAsASticker() throws Exception {
        // The text page must open even when there is no network.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        dash.findViewById(R.id.img_textplus).performClick();
        ShadowActivity.IntentForResult open = shadowOf(dash).getNextStartedActivityForResult();
        assertEquals(TextActivity.class.getName(), open.intent.getComponent().getClassName());
        assertEquals(444, open.requestCode);

        TextActivity text = Robolectric.buildActivity(TextActivity.class, open.intent).setup().get();
        EditText field = (EditText) text.findViewById(R.id.edt_text);
        // Text made only of spaces is refused with a toast and the page stays open.
        field.setText("   ");
        text.findViewById(R.id.btn_done).performClick();
        assertEquals(app.getString(R.string.enter_text), ShadowToast.getTextOfLatestToast());
        assertFalse(text.isFinishing());

        field.setText("Rain");
        text.findViewById(R.id.btn_done).performClick();
        assertTrue(text.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());
        Intent result = shadowOf(text).getResultIntent();
        // The result points to a real file holding the rendered text.
        assertTrue(new File(result.getStringExtra("text_path")).isFile());

        // A cancelled result adds nothing; only RESULT_OK adds a sticker.
        shadowOf(dash).receiveResult(open.intent, Activity.RESULT_CANCELED, null);
        assertEquals(0, canvas.getChildCount());
        shadowOf(dash).receiveResult(open.intent, Activity.RESULT_OK, result);
        assertEquals(1, canvas.getChildCount());
        assertTrue(canvas.getChildAt(0) instanceof StickerView);
    }

    @Test
    public void savedPictureHoldsTheStickerWithoutItsFrame() throws Exception {
        StickerView red = addSticker(Color.RED);
        assertTrue(inEdit(red));
        dash.findViewById(R.id.img_save).performClick();
        // Saving ends with the share dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.crop_photo) != null);
        // Exactly one file must exist in the app directory, so saving writes a single picture.
        File[] saved = Utils.getAppDir().listFiles();
        assertEquals(1, saved.length);
        Bitmap photo = BitmapFactory.decodeFile(saved[0].getPath());
        assertNotNull(photo);
        int cx = picture.getWidth() / 2, cy = picture.getHeight() / 2;
        // The 40 px sticker spans cx - 20 to cx + 19, so (cx - 19, cy - 19) is inside it, near the
        // corner where the delete handle sits in edit mode, while cx - 25 is outside it.
        assertEquals(Color.RED, photo.getPixel(cx, cy));
        assertEquals(Color.RED, photo.getPixel(cx - 19, cy - 19));
        assertTrue(photo.getPixel(cx - 25, cy) != Color.RED);
        // Saving also takes the sticker out of edit mode.
        assertFalse(inEdit(red));
    }

    private StickerActivity openSheet(Intent intent) throws Exception {
        final StickerActivity sheet = Robolectric.buildActivity(StickerActivity.class, intent).setup().get();
        // The sheet counts as loaded once the last cell has a tag and the loader has no pending
        // load for it; this relies on the first page being full.
        waitFor(() -> sheet.findViewById(R.id.image12).getTag() != null
                && ImageLoader.getInstance().getLoadingUriForView((ImageView) sheet.findViewById(R.id.image12)) == null);
        return sheet;
    }

    private void assertPage(StickerActivity sheet, String... names) {
        for (int i = 0; i < 12; i++) {
            // Cells beyond the given names must have null tags, which is how empty cells are told
            // apart.
            assertEquals(i < names.length ? names[i] : null, sheet.findViewById(CELLS[i]).getTag());
        }
    }

    private void assertShows(final StickerActivity sheet, final int cell, String asset) throws Exception {
        final ImageView view = (ImageView) sheet.findViewById(cell);
        // Waits until the loader has no pending load for the cell before reading its drawable.
        waitFor(() -> ImageLoader.getInstance().getLoadingUriForView(view) == null);
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertEquals(asset(asset).getPixel(64, 64), shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }

    private static void assertTabTinted(StickerActivity sheet, int tinted) {
        for (int id : new int[]{R.id.img_places_emoji, R.id.img_smiley_emoji, R.id.img_objects_emoji,
                R.id.img_symbols_emoji, R.id.img_nature_emoji}) {
            // Exactly one of the five tabs may carry TINT: the given one.
            assertEquals(id == tinted, TINT.equals(((ImageView) sheet.findViewById(id)).getColorFilter()));
        }
    }

    private StickerView addSticker(int color) throws Exception {
        // The new sticker is expected at index n, after the existing children.
        final int n = canvas.getChildCount();
        // Sends the same broadcast StikerEdit sends, skipping the sheet and the editor.
        app.sendBroadcast(new Intent("ACTION_DASH").putExtra("sticker_path", png(color, 40, 40).getPath()));
        waitFor(() -> canvas.getChildCount() == n + 1 && canvas.getChildAt(n).getWidth() > 0);
        return (StickerView) canvas.getChildAt(n);
    }

    private void touch(int action, float x, float y) {
        // The event's down time is 0, its time is now, and its meta state is 0; it is recycled
        // after dispatch.
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
        picture.dispatchTouchEvent(event);
        event.recycle();
    }

    private void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        // Idling the main looper runs work posted by the touch handling before the caller checks
        // state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Bitmap shot() {
        Bitmap bitmap = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
        // Software drawing of the frame and its children, so pixels reflect the current sticker
        // positions.
        picture.draw(new Canvas(bitmap));
        return bitmap;
    }

    // In edit a sticker draws its delete handle, a circle.
    private static boolean inEdit(View sticker) {
        // A fresh canvas on each call means the circle count comes only from this draw.
        Canvas c = new Canvas(Bitmap.createBitmap(sticker.getWidth(), sticker.getHeight(), Bitmap.Config.ARGB_8888));
        sticker.draw(c);
        return ((ShadowLegacyCanvas) Shadow.extract(c)).getCirclePaintHistoryCount() > 0;
    }

    private Bitmap asset(String path) throws Exception {
        try (InputStream in = app.getAssets().open(path)) {
            // try-with-resources closes the asset stream even if decoding fails.
            return BitmapFactory.decodeStream(in);
        }
    }

    private File png(int color, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // createTempFile gives each call a unique name, so stickers of the same color do not
        // overwrite each other.
        File file = File.createTempFile("test", ".png", app.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static void idle(long ms) throws InterruptedException {
        // Sleeping in real time lets the loader's background threads make progress; the main
        // looper is then advanced 100 ms so their posted callbacks run.
        Thread.sleep(ms);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The condition is checked before each wait, so a condition that already holds returns at
        // once; otherwise there are up to 200 rounds of about 50 ms each.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            idle(50);
        }
        // The final check fails the test if the condition never held within the limit.
        assertTrue(done.getAsBoolean());
    }
}
