/*
 * Lists the available sounds of one category, each with a name and a thumbnail. Tapping a name
 * first runs the ad steps of Music_Option when that is the context. Then, if at least one second
 * has passed since the last accepted tap and fewer than 5 sounds are added, the sound goes through
 * Music_Option.addIntoAddedlist. Its row is removed both from this adapter and from whichever
 * static Music_Option list matches its category name. Both removals use the same index, so this
 * adapter's rows and that list must stay in the same order. After each accepted add, any empty
 * category list hides its section.
 */
package com.pelvavex.photosuit.CustomAdapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvavex.photosuit.Activity.Music_Option;
import com.pelvavex.photosuit.ModelClass.SetGet;
import com.pelvavex.photosuit.R;
import com.pelvavex.photosuit.Utils.Util_rain;

import java.util.ArrayList;
import java.util.List;

public class RecycleAdapter extends RecyclerView.Adapter<RecycleAdapter.Myholder> {
    List<SetGet> dataModelArrayList = new ArrayList<>();
    public Context mContext;

    Music_Option musicOption;
    View.OnClickListener addSoundclick;
    String TAG = "RecyclerAdaper";


    /**
     * Time of the last accepted name tap on the elapsedRealtime clock, shared by all rows;
     * starting at 0 lets the first tap through.
     */
    private long mLastClickTime = 0;


    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Only a Music_Option context enables the ad calls; any other context leaves musicOption null.
     */
    public RecycleAdapter(Context c) {
        mContext = c;

        if (c instanceof Music_Option) {

            musicOption = (Music_Option) c;
        }
    }


    public void addAll(List<SetGet> categoriesList) {
        dataModelArrayList.clear();
        dataModelArrayList.addAll(categoriesList);
        notifyDataSetChanged();
    }


    @Override
    public Myholder onCreateViewHolder(ViewGroup parent, int i) {

        View gridLayoutView = LayoutInflater.from(mContext)
                .inflate(R.layout.music_option_list_item, null);
        return new Myholder(gridLayoutView);
    }


    @Override
    public void onBindViewHolder(final Myholder myholder, final int i) {


        myholder.tvname.setText(dataModelArrayList.get(i).getCapName());

        // The thumbnail is looked up by the drawable name stored in the row and decoded on every
        // bind.
        int resId = mContext.getResources().getIdentifier(dataModelArrayList.get(i).getImage(), "drawable", mContext.getPackageName());
        Bitmap bMap = BitmapFactory.decodeResource(mContext.getResources(), resId);

        myholder.ivthumb.setImageBitmap(bMap);

        myholder.bind(i, onItemClickListener);

        myholder.tvname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The ad calls run on every tap, before the one-second check, so taps that are
                // ignored below still reach them.
                if(musicOption!=null){

                    Log.e(TAG, "PROGRESS_AD_COUNTER ------- ");
                    musicOption.processAd();

                    musicOption.rotateAd();
                }

                // ignore repeated taps within one second
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                } else {

                    // Only accepted taps move the mark: with taps at 5000, 5600 and 6100 ms, the
                    // second returns, and the third passes because 6100 − 5000 = 1100 ≥ 1000.
                    mLastClickTime = SystemClock.elapsedRealtime();


                    // With 5 or more sounds added, only the toast is shown and this row stays in
                    // place.
                    if (Util_rain.addedsoundlist.size() < 5) {


                        // The row's stored volume goes with it, so the sound keeps its level after
                        // it is added.
                        Music_Option.addIntoAddedlist(mContext, dataModelArrayList.get(i),dataModelArrayList.get(i).getSoundVloume());


                        // The category name chooses which Music_Option list loses index i; a row
                        // with any other category is added but stays in this list.
                        if (dataModelArrayList.get(i).getCatName().equals("envir")) {
                            Music_Option.envirList.remove(i);
                            dataModelArrayList.remove(i);
                            notifyItemRemoved(i);
                            // Rows after the removed one rebind, so their click handlers capture
                            // their new, lower positions.
                            notifyItemRangeChanged(i, dataModelArrayList.size());
                            notifyDataSetChanged();

                        } else if (dataModelArrayList.get(i).getCatName().equals("nature")) {

                            Music_Option.naturenewlist.remove(i);

                            dataModelArrayList.remove(i);
                            notifyItemRemoved(i);
                            notifyItemRangeChanged(i, dataModelArrayList.size());

                        } else if (dataModelArrayList.get(i).getCatName().equals("music")) {

                            Music_Option.musiclist.remove(i);

                            dataModelArrayList.remove(i);
                            notifyItemRemoved(i);
                            notifyItemRangeChanged(i, dataModelArrayList.size());

                        }

                        // Checked after every accepted add, whichever list changed, so a section
                        // is hidden as soon as its list is empty.
                        if (Music_Option.envirList.size() == 0) {
                            Music_Option.HideLayout();
                        }
                        if (Music_Option.naturenewlist.size() == 0) {
                            Music_Option.HideLayoutanimal();
                        }
                        if (Music_Option.musiclist.size() == 0) {
                            Music_Option.HideLayoutmusic();
                        }
                    } else {
                        Toast.makeText(mContext, "You can add only a maximum of 5 sounds", Toast.LENGTH_SHORT).show();
                    }
                }


            }
        });

    }

    @Override
    public int getItemCount() {
        return dataModelArrayList.size();
    }

    class Myholder extends RecyclerView.ViewHolder {
        ImageView ivthumb;
        TextView tvname;


        public Myholder(View itemView) {
            super(itemView);
            tvname = itemView.findViewById(R.id.tvName);
            ivthumb = itemView.findViewById(R.id.ivLogo);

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
