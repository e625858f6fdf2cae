/*
 * Draws one bitmap at an offset inside the view and moves that offset by drag deltas. The bitmap
 * is centred once the view has both a bitmap and a size, whichever of setBitmap and onSizeChanged
 * comes last. In edit mode the drawing adds a frame and a red round handle with a cross. A touch
 * on that handle reports a delete, and a first touch on the sticker outside edit mode asks the
 * listener to start editing.
 */
package com.android.stickerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * A movable sticker over the photo. In edit it shows a frame and a delete handle at its top-left
 * corner; a drag moves it. Touches off the sticker and its handle go on to the views below.
 */
public class StickerView extends View {

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    /**
     * 12 dp in pixels; at density 2 this is 24 px, giving a frame of 4 px and cross strokes of 6
     * px.
     */
    private final float radius;
    private Bitmap bitmap;
    /**
     * Set once centring has happened, so later size changes do not pull a dragged sticker back to
     * the middle.
     */
    private boolean placed;
    private boolean inEdit;
    private OperationListener operationListener;
    private float left, top, lastX, lastY;

    public StickerView(Context context) {
        super(context);
        radius = 12 * getResources().getDisplayMetrics().density;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Clearing the flag recentres a new bitmap instead of keeping the old one's position.
        placed = false;
        place();
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    // Centres the bitmap, at its own size, once the view has a size.
    private void place() {
        // Before layout the size is 0, so centring waits for onSizeChanged to call this again.
        if (placed || bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // A 300 px wide view and a 100 px bitmap give left 100. A bitmap wider than the view gives
        // a negative offset.
        left = (getWidth() - bitmap.getWidth()) / 2f;
        top = (getHeight() - bitmap.getHeight()) / 2f;
        placed = true;
    }

    /**
     * Reuses one RectF instead of allocating on each draw or touch, so a caller must not keep the
     * result across calls.
     */
    private RectF bounds() {
        bounds.set(left, top, left + bitmap.getWidth(), top + bitmap.getHeight());
        return bounds;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        place();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, left, top, null);
        if (inEdit) {
            RectF r = bounds();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(radius / 6);
            paint.setColor(Color.WHITE);
            canvas.drawRect(r, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.RED);
            canvas.drawCircle(r.left, r.top, radius, paint);
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(radius / 4);
            // The cross reaches half the radius each way from the corner, inside the circle.
            float d = radius / 2;
            canvas.drawLine(r.left - d, r.top - d, r.left + d, r.top + d, paint);
            canvas.drawLine(r.left - d, r.top + d, r.left + d, r.top - d, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (bitmap == null) {
                    return false;
                }
                lastX = x;
                lastY = y;
                RectF r = bounds();
                // The handle is tested before the sticker's bounds, so its quarter that lies
                // outside the sticker still counts as a delete tap.
                if (inEdit && Math.hypot(x - r.left, y - r.top) <= radius) {
                    if (operationListener != null) {
                        operationListener.onDeleteClick();
                    }
                    return true;
                }
                if (!r.contains(x, y)) {
                    // Returning false on ACTION_DOWN passes the gesture to the views below, and
                    // this view then gets none of its later events.
                    return false;
                }
                // The first tap asks the listener to select the sticker. It still returns true, so
                // the same gesture can drag right away.
                if (!inEdit && operationListener != null) {
                    operationListener.onEdit(this);
                }
                return true;
            // Only reached after a DOWN returned true. A finger moving from 50 to 60 shifts the
            // sticker 10 px right, and lastX then becomes 60.
            case MotionEvent.ACTION_MOVE:
                left += x - lastX;
                top += y - lastY;
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            // UP, CANCEL and pointer events are consumed with no change.
            default:
                return true;
        }
    }
}
