/*
 * Robolectric tests for the start screen. They cover its menu, the rate prompt driven by the
 * stored open count, the start-up settings fetched from a local HTTP server and the more-apps
 * slots. They also cover the gallery, camera, works, ideas and sounds entries, the double-back
 * exit and the image cache clearing after more than seven days. One python3 server process on port
 * 8765 is shared by the whole class. Tests that need other settings write an edited apps.json into
 * a temporary folder, restart the process from there, and restart the default script in finally so
 * later tests get the usual replies. Timed behaviour is driven by advancing the main looper's
 * clock with idle(ms), while waitUntil adds real sleeps for replies that arrive on other threads.
 */
package com.pelvavex.photosuit;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.utils.Constant;
import com.android.utils.ExitStrategy;
import com.android.utils.Utils;
import com.app.wallpaper.DashboardActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvavex.photosuit.Activity.Sound_Dashboard;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Script path, relative to the working directory the tests run in.
     */
    private static final String SERVER = "stubs/settings-server/server.py";
    /**
     * The one running server process; it is static because it lives across all tests of the class.
     */
    private static Process server;

    private Application app;
    private SharedPreferences prefs;

    @BeforeClass
    public static void startServer() throws Exception {
        runServer(SERVER);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        // waitFor blocks until the process has ended. runServer calls this first, so it never
        // starts a second server while the first one still runs.
        server.destroy();
        server.waitFor();
    }

    /** Runs the settings stand-in from the given script on the app's port, in place of the one running. */
    private static void runServer(String script) throws Exception {
        if (server != null) {
            stopServer();
        }
        // The port is passed as the script's argument, and stderr joins stdout in a log file under
        // target.
        server = new ProcessBuilder("python3", script, "8765")
                .redirectErrorStream(true).redirectOutput(new File("target/settings-server.log")).start();
        // Polls every 50 ms until a TCP connection succeeds, which proves the server is listening;
        // the connection is closed at once. Once 10 s have passed, the next failed attempt fails
        // the assertion.
        for (long end = System.currentTimeMillis() + 10000; ; Thread.sleep(50)) {
            try (Socket ignored = new Socket("127.0.0.1", 8765)) {
                return;
            } catch (Exception e) {
                assertTrue("settings server did not start", System.currentTimeMillis() < end);
            }
        }
    }

    /** Serves from a copy of the stand-in in dir, whose apps.json (read per request) gives this app other settings. */
    private static void serveFrom(Path dir, Consumer<JsonObject> edit) throws Exception {
        // Starts from the default apps.json on each call, so edits do not pile up across calls;
        // the consumer changes only the first entry of its apps array.
        JsonObject apps = JsonParser.parseString(new String(Files.readAllBytes(
                Paths.get("stubs/settings-server/apps.json")), "UTF-8")).getAsJsonObject();
        edit.accept(apps.getAsJsonArray("apps").get(0).getAsJsonObject());
        Files.write(dir.resolve("apps.json"), apps.toString().getBytes("UTF-8"));
        // The first call for a folder copies the script there and restarts the server from it, so
        // the server reads this apps.json; later calls only rewrite the file.
        if (!Files.exists(dir.resolve("server.py"))) {
            runServer(Files.copy(Paths.get(SERVER), dir.resolve("server.py")).toString());
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        ExitStrategy.startExitDelay(0);
    }

    private SplashActivity start() {
        // Uses the manifest's launcher intent, and setup() takes the screen through create, start
        // and resume.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
    }

    private void offline() {
        // No active network; the tests below expect network-dependent actions to be skipped.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private static void idle(long ms) {
        // Runs every main-looper task due within ms of virtual time, advancing the clock; delayed
        // work such as the rate prompt runs only through this.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void waitUntil(BooleanSupplier shown) throws InterruptedException {
        // Up to 200 rounds of a real 50 ms sleep followed by running the looper tasks already due.
        // idle() does not move the clock, so callers first use idle(ms) to reach delayed work.
        // Fails if shown is still false after the last round.
        for (int i = 0; i < 200 && !shown.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(shown.getAsBoolean());
    }

    private static String text(SplashActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void assertOpens(SplashActivity a, String uri) {
        // Takes the next started intent, so each call consumes one; successive calls check
        // successive launches.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(uri, intent.getDataString());
    }

    private static AlertDialog latestAlert() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String daysAgo(int days) {
        // The long literal keeps days * 86400000 from overflowing int. daysAgo(7) is 604800000 ms
        // before now, in the dd-MM-yyyy form stored in the preferences.
        return new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new Date(System.currentTimeMillis() - days * 86400000L));
    }

    @Test
    public void startsFromTheManifestAndShowsItsMenu() {
        // Checks that the manifest's launcher entry points at SplashActivity before building it.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        for (int id : new int[]{R.id.menu_logo, R.id.menu_album, R.id.menu_moreApps, R.id.menu_rate,
                R.id.menu_share, R.id.menu_more, R.id.menu_start, R.id.menu_idea}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        // Before any settings arrive, the first more-apps slot shows the bundled app.
        assertEquals("Photo Frames", ((TextView) activity.findViewById(R.id.txt_moreapps_1)).getText().toString());
    }

    @Test
    public void firstStartSeedsPrefsAndTheFifthStartAsksForARating() {
        // A first start seeds the theme colour, a rate count of 5 and an open count of 1; at count
        // 1 no prompt appears, even after 3 s.
        start();
        assertEquals("#50B6FF", prefs.getString("APP_COLOR_THEME", ""));
        assertEquals(5, prefs.getInt("rate_us_count", 0));
        assertEquals(1, prefs.getInt("app_open_count", 0));
        idle(3000);
        assertNull(ShadowDialog.getLatestDialog());

        // After a stored reply the theme colour is no longer seeded; a colour unlike the dialog style's accent
        // shows which button takes it.
        prefs.edit().putInt("app_open_count", 4).putString("LAST_META_DATE", daysAgo(0))
                .putString("APP_COLOR_THEME", "#FF8800").commit();
        // A stored count of 4 makes this start the fifth: the prompt is still absent at 2900 ms
        // and shows at 3000 ms.
        SplashActivity fifth = start();
        idle(2900);
        assertNull(ShadowDialog.getLatestDialog());
        idle(100);
        AlertDialog rate = latestAlert();
        // The positive button takes the stored theme colour, and the negative one the light grey
        // resource.
        assertEquals(Color.parseColor("#FF8800"), rate.getButton(AlertDialog.BUTTON_POSITIVE).getCurrentTextColor());
        assertEquals(app.getResources().getColor(R.color.txt_light_gray),
                rate.getButton(AlertDialog.BUTTON_NEGATIVE).getCurrentTextColor());
        // Accepting opens the store page and stores -1; a later start then brings no prompt, and
        // the shown-dialog count stays at 1.
        rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertOpens(fifth, "market://details?id=com.pelvavex.photosuit");
        assertEquals(-1, prefs.getInt("app_open_count", 0));

        start();
        idle(3000);
        assertEquals(-1, prefs.getInt("app_open_count", 0));
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void laterStartsTheCountAgainAndOfflineNoRatePrompt() {
        prefs.edit().putInt("app_open_count", 4).commit();
        SplashActivity a = start();
        idle(3000);
        // Declining closes the prompt, resets the count to 0 and starts nothing.
        latestAlert().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertFalse(latestAlert().isShowing());
        assertEquals(0, prefs.getInt("app_open_count", -1));
        assertNull(shadowOf(a).getNextStartedActivity());

        prefs.edit().putInt("app_open_count", 4).commit();
        // Offline, a count of 4 brings no prompt; only the earlier dialog has been shown.
        offline();
        start();
        idle(3000);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void startUpSettingsComeFromTheServer() throws Exception {
        final SplashActivity a = start();
        // The fetch has not run by 1900 ms. After 2000 ms it starts, and the test waits for the
        // third slot to show the served name.
        idle(1900);
        assertEquals("", prefs.getString("LAST_META_DATE", ""));
        idle(100);
        waitUntil(() -> text(a, R.id.txt_moreapps_3).equals("Night Sounds"));
        // A reply stores today's date, the raw reply text and the reload_ad_view flag.
        assertEquals(daysAgo(0), prefs.getString("LAST_META_DATE", ""));
        assertTrue(prefs.getString("updateappdata", "").contains("\"statuscode\": 1"));
        assertTrue(prefs.getBoolean("reload_ad_view", false));
        String[] names = {"Collage Maker", "Sketch Camera", "Night Sounds"};
        String[] packages = {"com.pelvavex.collagemaker", "com.pelvavex.sketchcamera", "com.pelvavex.nightsounds"};
        int[] texts = {R.id.txt_moreapps_1, R.id.txt_moreapps_2, R.id.txt_moreapps_3};
        int[] images = {R.id.img_moreapps_1, R.id.img_moreapps_2, R.id.img_moreapps_3};
        // Each slot's text and image views carry the package name as their tag, which is the
        // package the slot's click opens.
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], text(a, texts[i]));
            assertEquals(packages[i], a.findViewById(texts[i]).getTag());
            assertEquals(packages[i], a.findViewById(images[i]).getTag());
        }
        final ImageView img = (ImageView) a.findViewById(R.id.img_moreapps_1);
        // The loaded icon is matched by comparing the view's centre pixel with one pixel read from
        // the served file.
        final int served = BitmapFactory.decodeFile("stubs/settings-server/images/collagemaker.png").getPixel(48, 48);
        waitUntil(() -> {
            if (!(img.getDrawable() instanceof BitmapDrawable)) return false;
            Bitmap shown = ((BitmapDrawable) img.getDrawable()).getBitmap();
            return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2) == served;
        });
    }

    @Test
    public void moreAppsSlotsFallBackToTheBundledApps() {
        // A stored reply listing one app fills only the first slot; the other slots keep the
        // bundled apps.
        prefs.edit().putString("updateappdata", "{\"statuscode\":1,\"meta_values\":{\"addDatas\":"
                + "[{\"name\":\"Cached App\",\"image\":\"\",\"package_name\":\"com.pelvavex.cached\"}]}}").commit();
        SplashActivity a = start();
        assertEquals("Cached App", text(a, R.id.txt_moreapps_1));
        assertEquals("com.pelvavex.cached", a.findViewById(R.id.img_moreapps_1).getTag());
        assertEquals("Beauty Camera", text(a, R.id.txt_moreapps_2));
        assertEquals("com.pelvavex.rainsounds", a.findViewById(R.id.img_moreapps_3).getTag());

        // a stored reply without its meta values block also leaves the bundled apps
        prefs.edit().putString("updateappdata", "{\"statuscode\":1}").commit();
        assertEquals("Photo Frames", text(start(), R.id.txt_moreapps_1));

        // Offline starts show the bundled app too, with its package as the tag.
        offline();
        a = start();
        assertEquals("Photo Frames", text(a, R.id.txt_moreapps_1));
        assertEquals("com.pelvavex.photoframes", a.findViewById(R.id.txt_moreapps_1).getTag());
    }

    @Test
    public void statusThreeDisablesTheAccountAndItsOkClosesTheApp() throws Exception {
        try {
            // Settings with status 3 are served for this test only; finally puts the default
            // server back.
            serveFrom(Files.createTempDirectory("server"), own -> own.addProperty("statuscode", 3));
            SplashActivity a = start();
            idle(2000);
            // Waits for the reply to set the disabled-account flag; the no-service notice's OK
            // then finishes the screen.
            waitUntil(() -> prefs.getBoolean(Constant.DISABLE_ACCOUNT, false));
            AlertDialog notice = latestAlert();
            assertEquals(app.getString(R.string.no_service_available),
                    ((TextView) notice.findViewById(android.R.id.message)).getText().toString());
            notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle(0);
            assertTrue(a.isFinishing());
        } finally {
            runServer(SERVER);
        }
    }

    @Test
    public void newerVersionShowsTheUpdateDialogAndComingBackChecksAgain() throws Exception {
        // Serves update_app 2 with version code 2 and a local update URL; the screen then shows a
        // dialog that cannot be cancelled and has no negative button.
        Consumer<JsonObject> mode2 = own -> {
            JsonObject meta = own.getAsJsonObject("meta_values");
            meta.addProperty("update_app", 2);
            meta.addProperty("current_version_code", 2);
            meta.addProperty("update_url", "http://127.0.0.1:8765/update");
        };
        try {
            Path dir = Files.createTempDirectory("server");
            serveFrom(dir, mode2);
            SplashActivity a = start();
            idle(2000);
            waitUntil(() -> ShadowDialog.getLatestDialog() != null);
            AlertDialog update = latestAlert();
            assertFalse(shadowOf(update).isCancelable());
            assertEquals(View.GONE, update.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
            // Accepting starts the update URL for result, with request code 111.
            update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle(0);
            IntentForResult store = shadowOf(a).getNextStartedActivityForResult();
            assertEquals(111, store.requestCode);
            assertEquals("http://127.0.0.1:8765/update", store.intent.getDataString());

            // mode2 runs first, then update_app is lowered to 1. serveFrom rereads the default
            // file, so all the edits are applied again from scratch.
            serveFrom(dir, mode2.andThen(own -> own.getAsJsonObject("meta_values").addProperty("update_app", 1)));
            // Returning from the update screen triggers a fresh check after 2 s; with update_app
            // 1, the second dialog shows its negative button.
            shadowOf(a).receiveResult(store.intent, RESULT_OK, null);
            idle(2000);
            waitUntil(() -> ShadowDialog.getShownDialogs().size() == 2);
            assertEquals(View.VISIBLE, latestAlert().getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        } finally {
            runServer(SERVER);
        }
    }

    @Test
    public void moreAppsSlotOpensItsOwnPackage() {
        SplashActivity a = start();
        // Slot 2's text and slot 3's image open the store pages of their bundled packages.
        a.findViewById(R.id.txt_moreapps_2).performClick();
        assertOpens(a, "market://details?id=com.pelvavex.beautycamera");
        a.findViewById(R.id.img_moreapps_3).performClick();
        assertOpens(a, "market://details?id=com.pelvavex.rainsounds");
    }

    @Test
    public void moreAppsRateShareAndFeedbackStartTheirIntents() {
        SplashActivity a = start();
        // More apps opens a publisher search; rate opens the app's page and, like accepting the
        // prompt, stores -1.
        a.findViewById(R.id.menu_moreApps).performClick();
        assertOpens(a, "market://search?q=pub:Pelvavex");
        a.findViewById(R.id.menu_rate).performClick();
        assertOpens(a, "market://details?id=com.pelvavex.photosuit");
        assertEquals(-1, prefs.getInt("app_open_count", 0));

        // Share starts a chooser, and the ACTION_SEND intent wrapped inside it carries the app's
        // package name in its text.
        a.findViewById(R.id.menu_share).performClick();
        Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("com.pelvavex.photosuit"));

        // Feedback starts a mail intent for result with request code 108, one address and a fixed
        // subject.
        a.findViewById(R.id.menu_more).performClick();
        IntentForResult mail = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(108, mail.requestCode);
        assertArrayEquals(new String[]{"support@pelvavex.example"}, mail.intent.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Feedback for Photo Suit downloaded from Google Play Store",
                mail.intent.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void menuLinksOfflineOnlyShowTheConnectionToast() {
        offline();
        SplashActivity a = start();
        // All six tapped views, including the first more-apps image, only show the connection
        // toast. Nothing starts, six toasts appear, and the rate tap leaves the open count at 1.
        for (int id : new int[]{R.id.menu_moreApps, R.id.menu_rate, R.id.menu_share, R.id.menu_more, R.id.menu_album,
                R.id.img_moreapps_1}) {
            a.findViewById(id).performClick();
        }
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(6, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.connection_not_available), ShadowToast.getTextOfLatestToast());
        assertEquals(1, prefs.getInt("app_open_count", 0));
    }

    private void pick(SplashActivity a, int option) {
        // The logo opens a chooser dialog, and option is the id of the row to tap in it.
        a.findViewById(R.id.menu_logo).performClick();
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
    }

    /** The screen asks for storage; the user answers in the system's permission screen. */
    private void answer(SplashActivity a, int requestCode, boolean grant) {
        // Robolectric shows the permission request as an activity started for result with
        // ACTION_REQUEST_PERMISSIONS. To answer it, the helper first grants the permissions in the
        // shadow app when granting. It then returns the names and results under the platform's
        // extra keys, so the screen's permission callback runs.
        assertEquals(requestCode, shadowOf(a).getLastRequestedPermission().requestCode);
        IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.intent.getAction());
        String[] names = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (grant) {
            shadowOf(app).grantPermissions(names);
        }
        int result = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        shadowOf(a).receiveResult(request.intent, RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result, result}));
    }

    private static void assertEditorOpens(SplashActivity a, String path) {
        IntentForResult editor = shadowOf(a).getNextStartedActivityForResult();
        // The editor is DashActivity, started for result with the picture's absolute path as
        // image_uri.
        assertEquals(DashActivity.class.getName(), editor.intent.getComponent().getClassName());
        assertEquals(path, editor.intent.getStringExtra("image_uri"));
    }

    private static File picture(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A tiny 4x4 JPEG; the tests check only its existence and path.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @Test
    public void galleryAsksForStorageThenOpensThePickedPicture() throws Exception {
        final File stored = picture(new File(app.getCacheDir(), "stored.jpg"));
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
                MatrixCursor c = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
                c.addRow(new Object[]{stored.getAbsolutePath()});
                return c;
            }
            @Override public boolean onCreate() { return true; }
            @Override public String getType(Uri uri) { return null; }
            @Override public Uri insert(Uri uri, ContentValues v) { return null; }
            @Override public int delete(Uri uri, String s, String[] a) { return 0; }
            @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
        });
        SplashActivity a = start();
        pick(a, R.id.ll_select_from_gallery);
        // Denying storage starts nothing; granting it on a second try opens the picker for any
        // image type.
        answer(a, Constant.READ_WRITE_PERMISSION_GALLERY, false);
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        pick(a, R.id.ll_select_from_gallery);
        answer(a, Constant.READ_WRITE_PERMISSION_GALLERY, true);
        IntentForResult gallery = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        assertEquals("image/*", gallery.intent.getType());

        // A file Uri opens the editor on its own path, and a media Uri opens it on the path the
        // provider returns.
        File picked = picture(new File(app.getCacheDir(), "picked.jpg"));
        shadowOf(a).receiveResult(gallery.intent, RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertEditorOpens(a, picked.getAbsolutePath());
        shadowOf(a).receiveResult(gallery.intent, RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertEditorOpens(a, stored.getAbsolutePath());
        // a picture that no provider resolves to a file opens nothing, not the one picked before
        shadowOf(a).receiveResult(gallery.intent, RESULT_OK,
                new Intent().setData(Uri.parse("content://com.pelvavex.elsewhere/pictures/3")));
        assertNull(shadowOf(a).getNextStartedActivityForResult());

        // A file Uri that points to a missing file shows the not-in-memory-card toast and opens
        // nothing.
        shadowOf(a).receiveResult(gallery.intent, RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(app.getCacheDir(), "gone.jpg"))));
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        assertEquals(app.getString(R.string.Picture_not_exist_in_memory_card), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cameraShotOpensTheEditorAndNoCameraShowsAToast() throws Exception {
        // As on a device, the public picture folder lies under the external storage root.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // Each test has its own storage folders, but the file provider keeps the first one's roots.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        SplashActivity a = start();
        // With no camera feature, the camera option only shows a toast and asks for no permission.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, false);
        pick(a, R.id.ll_select_from_camera);
        assertEquals(app.getString(R.string.camera_not_found), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getLastRequestedPermission());

        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        pick(a, R.id.ll_select_from_camera);
        answer(a, Constant.READ_WRITE_PERMISSION_CAMERA, true);
        // The capture intent carries an output Uri from the app's file provider.
        IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.pelvavex.photosuit.provider", output.getAuthority());

        // Returning before the shot exists shows the missing-picture toast.
        shadowOf(a).receiveResult(camera.intent, RESULT_OK, null);
        assertEquals(app.getString(R.string.Picture_not_exist_in_memory_card), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivityForResult());

        // The camera writes the shot where the provider's "external" root maps the Uri.
        File shot = picture(new File(Environment.getExternalStorageDirectory(), output.getPath().substring("/external/".length())));
        shadowOf(a).receiveResult(camera.intent, RESULT_OK, null);
        assertEditorOpens(a, shot.getAbsolutePath());
    }

    @Test
    public void myWorksShowsTheSavedPicturesNewestFirstOrALineThatThereAreNone() {
        SplashActivity a = start();
        a.findViewById(R.id.menu_album).performClick();
        // The album entry starts MyWorksActivity for result, and the works screen is built from
        // that intent.
        IntentForResult fromMenu = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MyWorksActivity.class.getName(), fromMenu.intent.getComponent().getClassName());
        MyWorksActivity works = Robolectric.buildActivity(MyWorksActivity.class, fromMenu.intent).setup().get();
        // With nothing saved, the empty-works line shows.
        assertEquals(View.VISIBLE, works.findViewById(R.id.txt_no_works).getVisibility());

        Bitmap work = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        String older = Utils.savePicture(app, work, "work_old", 100, "png");
        // Sets the older save's modification time a minute back, so the two modification times
        // clearly differ.
        new File(older).setLastModified(System.currentTimeMillis() - 60000);
        String newer = Utils.savePicture(app, work, "work_new", 100, "png");
        works = Robolectric.buildActivity(MyWorksActivity.class, fromMenu.intent).setup().get();
        assertEquals(View.GONE, works.findViewById(R.id.txt_no_works).getVisibility());
        GridView grid = (GridView) works.findViewById(R.id.grid_works);
        // Both saves are listed, newest first.
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(newer, ((File) grid.getAdapter().getItem(0)).getAbsolutePath());
        assertEquals(older, ((File) grid.getAdapter().getItem(1)).getAbsolutePath());
    }

    /**
     * The device's wallpaper service. Robolectric's own shadow of it names a class of a later SDK and cannot load
     * on SDK 35, so this one keeps the picture that was set.
     */
    @Implements(WallpaperManager.class)
    public static class DeviceWallpaper {
        /**
         * Last bitmap set. It is static because Robolectric creates the shadow instances itself,
         * and the test that reads it resets it first.
         */
        static Bitmap current;

        @Implementation
        protected static WallpaperManager getInstance(Context context) {
            // Builds a WallpaperManager through Robolectric without running its constructor.
            return Shadow.newInstanceOf(WallpaperManager.class);
        }

        @Implementation
        protected void setStream(InputStream data) {
            // Decodes the bytes the app sends, so the test can compare pixels.
            current = BitmapFactory.decodeStream(data);
        }
    }

    @Test
    @Config(shadows = DeviceWallpaper.class)
    public void ideasAsksForStorageThenSetsATappedPictureAsTheWallpaper() throws Exception {
        DeviceWallpaper.current = null;
        SplashActivity a = start();
        a.findViewById(R.id.menu_idea).performClick();
        // The ideas entry asks for storage with its own request code; once storage is granted, it
        // starts the wallpaper grid.
        answer(a, Constant.READ_WRITE_PERMISSION_TATTOOIDES, true);
        Intent ideas = shadowOf(a).getNextStartedActivityForResult().intent;
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, ideas).setup().get();
        GridView grid = (GridView) dashboard.findViewById(R.id.grid_wallpaper);
        // One grid item per file under assets/wallpaper, and more than one, so position 1 exists.
        assertEquals(app.getAssets().list("wallpaper").length, grid.getAdapter().getCount());
        assertTrue(grid.getAdapter().getCount() > 1);

        // Taps position 1 with id 1, then waits for the wallpaper_set toast.
        grid.performItemClick(null, 1, 1);
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.wallpaper_set), ShadowToast.getTextOfLatestToast());
        // The adapter item is a file name under wallpaper/; the asset's width and centre pixel
        // must match what was set.
        Bitmap tapped = BitmapFactory.decodeStream(app.getAssets().open("wallpaper/" + grid.getAdapter().getItem(1)));
        Bitmap wallpaper = DeviceWallpaper.current;
        assertEquals(tapped.getWidth(), wallpaper.getWidth());
        assertEquals(tapped.getPixel(tapped.getWidth() / 2, tapped.getHeight() / 2),
                wallpaper.getPixel(wallpaper.getWidth() / 2, wallpaper.getHeight() / 2));
    }

    @Test
    public void soundsOpensSoundDashboardAndCancelsTheRatePrompt() {
        // A count of 4 would bring the rate prompt at 3000 ms; opening sounds first prevents it.
        prefs.edit().putInt("app_open_count", 4).commit();
        SplashActivity a = start();
        a.findViewById(R.id.menu_start).performClick();
        assertEquals(Sound_Dashboard.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        idle(3000);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void backTwiceWithinThreeSecondsCloses() {
        SplashActivity a = start();
        // The first back only shows the exit toast. A back 3.1 s later counts as a new first press
        // and shows the toast again. One more back 2 s after that finishes the screen.
        a.onBackPressed();
        assertEquals(app.getString(R.string.exit_msg), ShadowToast.getTextOfLatestToast());
        idle(3100);
        a.onBackPressed();
        assertFalse(a.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
        idle(2000);
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void imageCachesAreClearedWhenTheLastClearingIsOverSevenDaysOld() {
        // A last clearing exactly 7 days ago keeps the memory cache and the stored date.
        prefs.edit().putString("last_user_update", daysAgo(7)).commit();
        start();
        ImageLoader loader = ImageLoader.getInstance();
        loader.getMemoryCache().put("cached", Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
        start();
        assertNotNull(loader.getMemoryCache().get("cached"));
        assertEquals(daysAgo(7), prefs.getString("last_user_update", ""));

        // At 8 days, the start clears the cache and stores today's date.
        prefs.edit().putString("last_user_update", daysAgo(8)).commit();
        start();
        assertNull(loader.getMemoryCache().get("cached"));
        assertEquals(daysAgo(0), prefs.getString("last_user_update", ""));
    }
}
