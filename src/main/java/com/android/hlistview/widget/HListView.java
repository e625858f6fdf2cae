/*
 * Builds a view for every adapter item into the inherited row, with no recycling. setAdapter moves
 * the single observer from the old adapter to the new one and refills the row. Every later data
 * change refills the row again, and each child's click is forwarded with its position.
 */
package com.android.hlistview.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;

/**
 * A horizontal row of all the adapter's views, rebuilt whenever the adapter's data change.
 */
public class HListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;

    /**
     * The same instance is registered and unregistered, so an adapter that is swapped out stops
     * refilling this row.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillRow();
        }
    };

    public HListView(Context context) {
        this(context, null);
    }

    public HListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // Also runs for a null adapter, which just empties the row.
        fillRow();
    }

    private void fillRow() {
        row.removeAllViews();
        if (adapter == null) {
            return;
        }
        // Every item gets a fresh view, since convertView is always null. A list of 50 items
        // therefore puts 50 views in the row at once.
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each click listener needs its own final copy of the index; the loop variable cannot
            // be captured.
            final int position = i;
            View child = adapter.getView(i, null, row);
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id is read at click time from the current adapter field.
                    performItemClick(v, position, adapter.getItemId(position));
                }
            });
            row.addView(child);
        }
    }
}
