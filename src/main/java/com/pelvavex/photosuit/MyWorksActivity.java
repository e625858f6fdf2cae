/*
 * Lists the app folder, keeps the PNG files, sorts them by modification time and feeds them to a
 * GridView whose cells load each file through the image loader that LocalBaseActivity initialises.
 * The empty-state text is set once, after the adapter is in place, and is not updated later.
 */
package com.pelvavex.photosuit;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.android.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Grid of the pictures the editor saved with Utils.savePicture, newest first. With none saved, a
 * line says so.
 */
public class MyWorksActivity extends LocalBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_works);
        ArrayList<File> works = new ArrayList<File>();
        // listFiles returns null when the folder is missing or cannot be read, which leaves the
        // list empty and shows the empty-state text.
        File[] files = Utils.getAppDir().listFiles();
        if (files != null) {
            // Only regular files whose names end in lower-case .png are kept, so directories and
            // names ending in .PNG are skipped.
            for (File file : files) {
                // DashActivity saves its works as PNG; the camera's JPEG shots share the folder.
                if (file.isFile() && file.getName().endsWith(".png")) {
                    works.add(file);
                }
            }
        }
        // The larger lastModified comes first: for a at 1000 and b at 2000, compare returns a
        // positive value, so b is placed before a.
        Collections.sort(works, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        GridView grid_works = findViewById(R.id.grid_works);
        grid_works.setAdapter(new ArrayAdapter<File>(getActivity(), R.layout.work_item, works) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled cell is reused as it is, so the root of the work_item layout must be
                // an ImageView for this cast.
                ImageView img = (ImageView) (convertView != null ? convertView
                        : getLayoutInflater().inflate(R.layout.work_item, parent, false));
                ImageLoader.getInstance().displayImage("file://" + getItem(position).getAbsolutePath(), img);
                return img;
            }
        });
        findViewById(R.id.txt_no_works).setVisibility(works.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
