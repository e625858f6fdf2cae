// Stand-in for the GPUImage library's lookup-table filter, applied on the CPU. The lookup image holds 8x8
// tiles of 64x64: a pixel's blue picks the tile, its red and green the cell inside it.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImageLookupFilter extends GPUImageFilter {
    private Bitmap lookup;

    public void setBitmap(Bitmap bitmap) {
        lookup = bitmap;
    }

    @Override
    Bitmap apply(Bitmap source) {
        if (lookup == null) {
            return super.apply(source);
        }
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        // A lookup decoded at another density is not 512x512: scale the coordinates to its real size.
        int lw = lookup.getWidth();
        int lh = lookup.getHeight();
        int[] table = new int[lw * lh];
        lookup.getPixels(table, 0, lw, 0, 0, lw, lh);
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            int tile = (c & 0xff) * 63 / 255;
            int x = (tile % 8) * 64 + ((c >> 16) & 0xff) * 63 / 255;
            int y = (tile / 8) * 64 + ((c >> 8) & 0xff) * 63 / 255;
            pixels[i] = (c & 0xff000000) | (table[(y * lh / 512) * lw + x * lw / 512] & 0x00ffffff);
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }
}
