package com.pelvavex.photosuit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.utils.Debug;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Shows the sticker picked in StickerActivity ("sticker_path", an assets:// URL). Done writes it to
 * the cache folder as a PNG and hands the file's path to DashActivity with the ACTION_DASH
 * broadcast.
 */
public class StikerEdit extends LocalBaseActivity {

    /**
     * Stays null until the sticker has loaded, so done does nothing before that.
     */
    private Bitmap sticker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stiker_edit);
        ImageView img_sticker = findViewById(R.id.img_sticker);
        ImageLoader.getInstance().displayImage(getIntent().getStringExtra("sticker_path"), img_sticker, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                sticker = loadedImage;
            }
        });
        findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sticker != null) {
                    saveSticker();
                }
            }
        });
    }

    private void saveSticker() {
        File file = new File(getCacheDir(), "sticker_" + System.currentTimeMillis() + ".png");
        boolean saved = false;
        try (FileOutputStream out = new FileOutputStream(file)) {
            saved = sticker.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        if (saved) {
            sendBroadcast(new Intent("ACTION_DASH").putExtra("sticker_path", file.getAbsolutePath()));
            finish();
        } else {
            Toast.makeText(getActivity(), R.string.failed_to_save, Toast.LENGTH_SHORT).show();
        }
    }
}
