package com.pelvavex.photosuit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.utils.Debug;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Takes a line of text and returns it to DashActivity as a transparent PNG ("text_path"). The file
 * goes to the cache folder, so it does not show up in My Works.
 */
public class TextActivity extends LocalBaseActivity {

    private EditText edt_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        edt_text = findViewById(R.id.edt_text);
        findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveText();
            }
        });
    }

    /**
     * Empty text only shows a toast. White text with a dark shadow stays readable on any photo.
     */
    private void saveText() {
        String text = edt_text.getText().toString().trim();
        if (text.length() == 0) {
            Toast.makeText(getActivity(), R.string.enter_text, Toast.LENGTH_SHORT).show();
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(32 * getResources().getDisplayMetrics().density);
        paint.setShadowLayer(4, 2, 2, Color.BLACK);
        Paint.FontMetrics fm = paint.getFontMetrics();
        int pad = 8;
        int width = (int) Math.ceil(paint.measureText(text)) + 2 * pad;
        int height = (int) Math.ceil(fm.descent - fm.ascent) + 2 * pad;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawText(text, pad, pad - fm.ascent, paint);

        File file = new File(getCacheDir(), "text_" + System.currentTimeMillis() + ".png");
        boolean saved = false;
        try (FileOutputStream out = new FileOutputStream(file)) {
            saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        if (saved) {
            setResult(RESULT_OK, new Intent().putExtra("text_path", file.getAbsolutePath()));
            finish();
        } else {
            Toast.makeText(getActivity(), R.string.failed_to_save, Toast.LENGTH_SHORT).show();
        }
    }
}
