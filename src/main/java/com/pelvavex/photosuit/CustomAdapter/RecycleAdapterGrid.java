/*
 * Shows SetGetNature items in a grid, each with a name, a drawable looked up by name through
 * Util_rain.getDrawableByName, and a top margin on every row but the first. Unlike the copying
 * adapters, it keeps the list object it is given, so changes the caller makes to that list appear
 * after the next notify. Row taps go to the optional OnItemClickListener with the position from
 * the latest bind.
 */
package com.pelvavex.photosuit.CustomAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvavex.photosuit.ModelClass.SetGetNature;
import com.pelvavex.photosuit.R;
import com.pelvavex.photosuit.Utils.Util_rain;

import java.util.ArrayList;

public class RecycleAdapterGrid extends RecyclerView.Adapter<RecycleAdapterGrid.Myholder> {
    /**
     * After construction or addAll this is the caller's own list object, not a copy.
     */
    ArrayList<SetGetNature> dataModelArrayList = new ArrayList<>();
    public Context mContext;

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The given list object itself becomes the data, so the caller and this adapter share it from
     * here on.
     */
    public RecycleAdapterGrid(Context c, ArrayList<SetGetNature> imageId) {
        mContext = c;
        dataModelArrayList.clear();
        dataModelArrayList = imageId;
        notifyDataSetChanged();
    }


    /**
     * The current list object is emptied before a different one is adopted. If that object came
     * from a caller, the caller sees it emptied too. The same object is kept as it is.
     */
    public void addAll(ArrayList<SetGetNature> categoriesList) {
        // Emptying the list object that is about to be replaced when it is the incoming one would
        // wipe the new data, hence the identity check.
        if (dataModelArrayList != categoriesList) {
            dataModelArrayList.clear();
        }
        dataModelArrayList = categoriesList;
        notifyDataSetChanged();
    }


    @Override
    public Myholder onCreateViewHolder(ViewGroup parent, int i) {

        View gridLayoutView = LayoutInflater.from(mContext)
                .inflate(R.layout.grid_item, null);
        return new Myholder(gridLayoutView);
    }


    @Override
    public void onBindViewHolder(final Myholder myholder, final int i) {


        myholder.textView.setText(dataModelArrayList.get(i).getCapName());
        myholder.imageView.setImageDrawable(Util_rain.getDrawableByName(mContext, dataModelArrayList.get(i).getImage()));

        // Fresh params on each bind: full parent width, height wrapping the content. dpToPx turns
        // the 5 dp margin into pixels for the current screen density.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT );

        params.setMargins(0,Util_rain.dpToPx(mContext,5),0,0);

        // Every row except the first gets the 5 dp top margin. Row 0 gets none, also when its
        // holder was recycled from a later row.
        if (i!=0) {

            myholder.lnSoundLayout.setLayoutParams(params);
        } else {
            params.setMargins(0, 0, 0, 0);
            myholder.lnSoundLayout.setLayoutParams(params);
        }

        // Each bind replaces the row's click listener, so taps report the position from the latest
        // bind.
        myholder.bind(i, onItemClickListener);

    }

    @Override
    public int getItemCount() {
        return dataModelArrayList.size();
    }

    class Myholder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView textView;
        LinearLayout lnSoundLayout;

        public Myholder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tvSoundName);
            imageView = itemView.findViewById(R.id.grid_image);
            lnSoundLayout = itemView.findViewById(R.id.lnSoundLayout);

        }


        /**
         * A null listener makes taps do nothing.
         */
        public void bind(final int item, final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(item);
                    }
                }
            });
        }
    }

}
