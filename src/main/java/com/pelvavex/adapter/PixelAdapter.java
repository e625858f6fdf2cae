/*
 * Fits PixelModel to ModelAdapter: the Pixel field names the drawable each cell shows, and
 * isSelected decides whether the cell gets the theme-colour background.
 */
package com.pelvavex.adapter;

import android.content.Context;

import com.pelvavex.Object.PixelModel;

public class PixelAdapter extends ModelAdapter<PixelModel> {
    public PixelAdapter(Context context) {
        super(context);
    }

    @Override
    String nameOf(PixelModel item) {
        return item.Pixel;
    }

    @Override
    boolean isSelected(PixelModel item) {
        return item.isSelected;
    }
}
