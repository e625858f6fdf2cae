// Stand-in for the AVLoadingIndicatorView library (animated loading indicators), which no registry here
// serves: one pulsing filled circle while shown.
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {
    private static final long PERIOD_MS = 1200;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public void show() {
        setVisibility(VISIBLE);
        invalidate();
    }

    public void hide() {
        setVisibility(GONE);
    }

    // Each frame draws the circle at the size of the moment and asks for the next frame; a hidden view
    // is not drawn, which ends the pulse.
    @Override
    protected void onDraw(Canvas canvas) {
        double phase = (double) (SystemClock.uptimeMillis() % PERIOD_MS) / PERIOD_MS;
        float scale = 0.5f + 0.5f * (float) Math.abs(Math.sin(Math.PI * phase));
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f * scale, paint);
        postInvalidateOnAnimation();
    }
}
