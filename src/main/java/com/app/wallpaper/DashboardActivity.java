package com.app.wallpaper;

import android.app.WallpaperManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.utils.Debug;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvavex.photosuit.LocalBaseActivity;
import com.pelvavex.photosuit.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * Grid of the idea pictures bundled in assets/wallpaper. Tapping one makes it the device
 * wallpaper.
 */
public class DashboardActivity extends LocalBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper);
        // Starts empty, so when listing fails the grid shows nothing rather than crashing.
        String[] names = new String[0];
        try {
            names = getAssets().list("wallpaper");
        } catch (IOException e) {
            Debug.PrintException(e);
        }
        // work_item's root must be an ImageView, because getView casts the inflated view to one.
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.work_item, names) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled cell is reused, and only a new one is inflated.
                ImageView img = (ImageView) (convertView != null ? convertView
                        : getLayoutInflater().inflate(R.layout.work_item, parent, false));
                ImageLoader.getInstance().displayImage("assets://wallpaper/" + getItem(position), img);
                return img;
            }
        };
        GridView grid_wallpaper = findViewById(R.id.grid_wallpaper);
        grid_wallpaper.setAdapter(adapter);
        grid_wallpaper.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is the asset's file name, which is the same name used to build its
                // display URI.
                applyWallpaper(adapter.getItem(position));
            }
        });
    }

    /**
     * Decoding and setting a full picture is slow, so it runs off the main thread; the toast comes
     * back on it.
     */
    private void applyWallpaper(final String name) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays false unless setStream returns normally, so a failed open or write reports
                // failure.
                boolean set = false;
                try (InputStream in = getAssets().open("wallpaper/" + name)) {
                    WallpaperManager.getInstance(getActivity()).setStream(in);
                    set = true;
                } catch (IOException e) {
                    Debug.PrintException(e);
                }
                // The message is picked here, and the final copy is captured by the main-thread
                // runnable.
                final int msg = set ? R.string.wallpaper_set : R.string.failed_to_set_wallpaper;
                // A toast must be shown from the main thread, so the result is posted there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }
}
