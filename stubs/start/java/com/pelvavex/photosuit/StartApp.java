package com.pelvavex.photosuit;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Start harness, not a test (stubs/start/start.sh runs it, with the settings server stand-in): it plays the
 * host's part. It launches the manifest's launcher activity under Robolectric, lets it fetch its settings,
 * saves a picture of the screen as target/start-screen.png and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        // The settings are asked for 2 s after start; the reply and the pictures arrive on other threads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        String reply = "";
        long end = System.currentTimeMillis() + 20000;
        while (reply.length() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            reply = PreferenceManager.getDefaultSharedPreferences(app).getString("updateappdata", "");
        }
        // The more-apps pictures load after the reply.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        View screen = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File file = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        System.out.println(launcher.getSimpleName() + " started; screen saved as " + file.getAbsolutePath());
        System.out.println("More apps, " + (reply.length() == 0 ? "bundled defaults (no settings reply)"
                : "from the settings server " + app.getString(R.string.settings_server_url)) + ":");
        int[] names = {R.id.txt_moreapps_1, R.id.txt_moreapps_2, R.id.txt_moreapps_3};
        for (int id : names) {
            TextView name = activity.findViewById(id);
            System.out.println("  " + name.getText() + " (" + name.getTag() + ")");
        }
    }
}
