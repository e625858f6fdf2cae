/*
 * Keeps its own list of models and turns each one into an effect_item cell through the two lookups
 * a subclass supplies. Selection lives only in the models, so a caller changes their flags and
 * then calls addAll or notifyDataSetChanged to redraw.
 */
package com.pelvavex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pelvavex.photosuit.R;

import java.util.ArrayList;

/**
 * Common part of the editor strips' adapters: each item shows the drawable named by its model,
 * and the selected item gets a frame in the theme colour.
 */
abstract class ModelAdapter<M> extends BaseAdapter {
    private final Context context;
    private final ArrayList<M> items = new ArrayList<M>();

    ModelAdapter(Context context) {
        this.context = context;
    }

    abstract String nameOf(M item);

    abstract boolean isSelected(M item);

    public void addAll(ArrayList<M> list) {
        // Clearing first makes this a replace rather than an append; the references are copied, so
        // later changes to the passed list's size go unseen until the next call.
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.effect_item, parent, false);
        M item = items.get(position);
        ImageView image = view.findViewById(R.id.item_image);
        // The drawable is found by name at run time; getIdentifier gives 0 when no drawable has
        // that name.
        image.setImageResource(context.getResources().getIdentifier(nameOf(item), "drawable", context.getPackageName()));
        // The background is set on every call, not just for new views, because a recycled cell
        // would otherwise keep an earlier item's colour.
        view.setBackgroundColor(isSelected(item) ? ContextCompat.getColor(context, R.color.themecolor) : Color.TRANSPARENT);
        return view;
    }
}
