/*
 * A callback that receives a touched view together with its motion event.
 */
package com.android.collageviews;

import android.view.MotionEvent;
import android.view.View;

public interface MyTouchListener {
    void callback(View v, MotionEvent event);
}
