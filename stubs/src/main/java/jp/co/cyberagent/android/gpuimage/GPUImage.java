// Stand-in for the GPUImage library's GPUImage (renders a picture through a filter with OpenGL). These
// machines have no GPU renderer, so the filter is applied on the CPU.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

public class GPUImage {
    private Bitmap image;
    private GPUImageFilter filter = new GPUImageFilter();

    public GPUImage(Context context) {
        // The CPU renderer needs no GL context.
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    public Bitmap getBitmapWithFilterApplied() {
        return filter.apply(image);
    }
}
