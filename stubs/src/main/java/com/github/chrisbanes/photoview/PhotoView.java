// Stand-in for the PhotoView library (a zoomable ImageView), which no registry here serves. The app only
// sets its picture and a click listener, so a plain ImageView does.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
