/*
 * Provides a horizontally scrolling base for adapter-backed rows. The scroll view's single child
 * is a horizontal LinearLayout, which subclasses fill with item views. Subclasses report taps on
 * those views through performItemClick to the one registered listener.
 */
package com.android.hlistview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A horizontally scrolling view whose one child, a horizontal row, holds the views of an adapter.
 */
public abstract class AdapterView<T extends Adapter> extends HorizontalScrollView {

    public interface OnItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    /**
     * A HorizontalScrollView accepts only one direct child, so item views go into this row and
     * never into the view itself.
     */
    protected final LinearLayout row;
    private OnItemClickListener onItemClickListener;

    public AdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row);
    }

    public abstract void setAdapter(T adapter);

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /**
     * Does nothing when no listener is set, so a tap before setOnItemClickListener is simply
     * dropped.
     */
    protected void performItemClick(View view, int position, long id) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(this, view, position, id);
        }
    }
}
