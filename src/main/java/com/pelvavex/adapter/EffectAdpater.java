/*
 * Fits FilterModel to ModelAdapter: the Filter field names the drawable each cell shows, and
 * isSelected decides whether the cell gets the theme-colour background.
 */
package com.pelvavex.adapter;

import android.content.Context;

import com.pelvavex.Object.FilterModel;

public class EffectAdpater extends ModelAdapter<FilterModel> {
    public EffectAdpater(Context context) {
        super(context);
    }

    @Override
    String nameOf(FilterModel item) {
        return item.Filter;
    }

    @Override
    boolean isSelected(FilterModel item) {
        return item.isSelected;
    }
}
