/*
 * Shows the sounds now playing as a horizontal strip, each with a thumbnail and its volume number.
 * Tapping a row's background runs the ad steps of PlayingSoundList when that is the context. It
 * then records the row in row_index and PlayingSoundList.pos, pushes its stored volume through
 * PlayingSoundList.soundvolume and setSoundVolume, and redraws all rows. On bind, the selected row
 * gets the theme background and a white tint and sets PlayingSoundList's delete control: disabled
 * for row 0, enabled otherwise. Other rows get plain theme styling. The static flags IsFirstTime
 * and IsFirstLoad, shared by every instance, let row 0 show as selected before the first tap.
 */
package com.pelvavex.photosuit.CustomAdapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvavex.photosuit.Activity.PlayingSoundList;
import com.pelvavex.photosuit.ModelClass.SetGet;
import com.pelvavex.photosuit.R;

import java.util.ArrayList;
import java.util.List;

public class RecycleAdapterHori extends RecyclerView.Adapter<RecycleAdapterHori.Myholder> {
    List<SetGet> dataModelArrayList = new ArrayList<>();
    public Context mContext;
    View.OnClickListener addSoundclick;
    String TAG = "RecyclerAdaper";

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Replaced by the context when that context is a PlayingSoundList; otherwise this separate
     * instance is the one whose ad methods are called.
     */
    PlayingSoundList playingSoundList = new PlayingSoundList();

    public RecycleAdapterHori(Context c) {
        mContext = c;


        if (c instanceof PlayingSoundList) {

            playingSoundList = (PlayingSoundList) c;
        }
        this.addSoundclick = addSoundclick;
    }


    public void addAll(List<SetGet> categoriesList) {
        dataModelArrayList.clear();
        dataModelArrayList.addAll(categoriesList);
        notifyDataSetChanged();
    }


    @Override
    public Myholder onCreateViewHolder(ViewGroup parent, int i) {

        View gridLayoutView = LayoutInflater.from(mContext)
                .inflate(R.layout.add_list_hori, null);
        return new Myholder(gridLayoutView);
    }

    /**
     * Static, so they keep their values across adapter instances. IsFirstTime turns true after the
     * first bind of a row that is not selected, and IsFirstLoad turns true on the first background
     * tap.
     */
    public static boolean IsFirstTime = false, IsFirstLoad = false;
    /**
     * −1 means no row is selected yet; a tap or the first-time branch below sets it.
     */
    private int row_index = -1;

    /**
     * Context.getDrawable(int) used below exists only from API 21, the level named here.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(final Myholder myholder, final int i) {

        int resId = mContext.getResources().getIdentifier(dataModelArrayList.get(i).getImage(), "drawable", mContext.getPackageName());
        Bitmap bMap = BitmapFactory.decodeResource(mContext.getResources(), resId);

        myholder.ivthumb.setImageBitmap(bMap);

        // The stored volume is shown as a plain number, such as "50".
        myholder.tvvolume.setText(String.valueOf(dataModelArrayList.get(i).getSoundVloume()));


        myholder.bind(i, onItemClickListener);

        myholder.lnbackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (playingSoundList != null) {

                    playingSoundList.processAd();
                    playingSoundList.rotateAd();
                }

                // Runs on every tap, including when the ad calls above are skipped.
                PlayingSoundList.incrementProcessAdCounter();

                IsFirstLoad = true;

                // The selection is kept in this adapter and in PlayingSoundList.pos, so the
                // activity acts on the same row.
                row_index = i;

                PlayingSoundList.pos = i;

                PlayingSoundList.soundvolume = dataModelArrayList.get(i).getSoundVloume();

                PlayingSoundList.setSoundVolume();

                // Everything is rebound so the old selection loses its highlight and the new one
                // gains it.
                notifyDataSetChanged();

            }
        });

        if (row_index == i) {

            // Row 0 being selected switches the activity's delete control off, and any other row
            // switches it on.
            if (i == 0) {
                PlayingSoundList.setdeleteDisable();
            } else {
                PlayingSoundList.setdeleteEnable();

            }

            myholder.lnbackground.setBackground(mContext.getDrawable(R.drawable.rounded_corner_themcolor));
            myholder.ivthumb.setColorFilter(mContext.getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
            myholder.tvvolume.setTextColor(mContext.getResources().getColor(R.color.white));
            myholder.tvvolume.setBackground(mContext.getDrawable(R.drawable.rounded_background_them));
            myholder.tvvolume.setPadding(5, 5, 5, 5);

        } else {

            // Only the first bind of an unselected row takes this branch. If that row is 0, it
            // becomes the selection; if it is another row, that row gets no styling here and row 0
            // is not selected by this branch.
            if (IsFirstTime == false) {
                if (i == 0) {

                    row_index = i;

                    PlayingSoundList.pos = i;
                    PlayingSoundList.setdeleteDisable();
                    myholder.lnbackground.setBackground(mContext.getDrawable(R.drawable.rounded_corner_themcolor));
                    myholder.ivthumb.setColorFilter(mContext.getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
                    myholder.tvvolume.setTextColor(mContext.getResources().getColor(R.color.white));
                    myholder.tvvolume.setBackground(mContext.getDrawable(R.drawable.rounded_background_them));
                    myholder.tvvolume.setPadding(5, 5, 5, 5);

                }

                IsFirstTime = true;
            } else {

                // Plain styling also resets a recycled holder that showed the highlight before.
                myholder.tvvolume.setTextColor(mContext.getResources().getColor(R.color.themecolor));
                myholder.ivthumb.setColorFilter(mContext.getResources().getColor(R.color.themecolor), PorterDuff.Mode.MULTIPLY);
                myholder.lnbackground.setBackground(mContext.getDrawable(R.drawable.rounded_corner_bottom));
                myholder.tvvolume.setBackground(mContext.getDrawable(R.drawable.rounded_background));
                myholder.tvvolume.setPadding(5, 5, 5, 5);

            }


        }


        // Until the first tap, row 0 is styled as selected on every bind, even when another row
        // took row_index in the branch above.
        if (IsFirstLoad == false) {


            if (i == 0) {

                myholder.lnbackground.setBackground(mContext.getDrawable(R.drawable.rounded_corner_themcolor));
                myholder.ivthumb.setColorFilter(mContext.getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
                myholder.tvvolume.setTextColor(mContext.getResources().getColor(R.color.white));
                myholder.tvvolume.setBackground(mContext.getDrawable(R.drawable.rounded_background_them));
                myholder.tvvolume.setPadding(5, 5, 5, 5);

            }


        }

    }

    @Override
    public int getItemCount() {
        return dataModelArrayList.size();
    }


    class Myholder extends RecyclerView.ViewHolder {
        ImageView ivthumb;
        TextView tvname;
        TextView tvvolume;
        LinearLayout lnbackground;


        public Myholder(View itemView) {
            super(itemView);
            tvvolume = itemView.findViewById(R.id.tvvolume);
            ivthumb = itemView.findViewById(R.id.ivSoundthumb);
            lnbackground = itemView.findViewById(R.id.lnbackground);
        }

        /**
         * Each bind replaces the row's click listener, so a tap reports the position from the
         * latest bind.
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
