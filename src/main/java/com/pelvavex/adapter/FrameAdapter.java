/*
 * Fits FrameModel to ModelAdapter: the Frame field names the drawable each cell shows, and
 * isSelected decides whether the cell gets the theme-colour background.
 */
package com.pelvavex.adapter;

import android.content.Context;

import com.pelvavex.Object.FrameModel;

public class FrameAdapter extends ModelAdapter<FrameModel> {
    public FrameAdapter(Context context) {
        super(context);
    }

    @Override
    String nameOf(FrameModel item) {
        return item.Frame;
    }

    @Override
    boolean isSelected(FrameModel item) {
        return item.isSelected;
    }
}
