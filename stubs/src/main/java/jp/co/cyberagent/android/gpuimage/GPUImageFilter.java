// Stand-in for the GPUImage library's filter base class (an OpenGL shader filter). These machines have no
// GPU renderer, so here a filter works on the CPU; this plain filter leaves the picture as it is.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImageFilter {

    Bitmap apply(Bitmap source) {
        return source.copy(Bitmap.Config.ARGB_8888, true);
    }
}
