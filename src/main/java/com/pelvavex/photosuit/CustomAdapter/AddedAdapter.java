/*
 * Shows the sounds the user has added as rows with a thumbnail, a name, a delete icon and a volume
 * slider. addAll or updateData replace the rows and redraw, and onBindViewHolder fills a recycled
 * holder from the row at its position. Moving a slider sets the volume of the player at the same
 * index in Util_rain.m. Releasing it stores the value both in this adapter's row and in the
 * matching entry of Util_rain.addedsoundlist, so the three lists are expected to share indexes.
 * Delete taps go to the listener given at construction, which finds the row through the icon's
 * tag.
 */
package com.pelvavex.photosuit.CustomAdapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelvavex.photosuit.Activity.PlayingSoundList;
import com.pelvavex.photosuit.ModelClass.SetGet;
import com.pelvavex.photosuit.R;
import com.pelvavex.photosuit.Utils.Util_rain;

import java.util.ArrayList;
import java.util.List;

public class AddedAdapter extends RecyclerView.Adapter<AddedAdapter.Myholder> {
    /**
     * Rows in display order; a row's index here is also used as its index into Util_rain.m and
     * Util_rain.addedsoundlist.
     */
    List<SetGet> dataModelArrayList = new ArrayList<>();
    public Context mContext;
    /**
     * One click handler shared by every delete icon; it can tell rows apart only by the position
     * stored in the icon's tag during binding.
     */
    View.OnClickListener addSoundclick;
    String TAG = "RecyclerAdaper";

    /**
     * May stay null, in which case bind leaves row taps without effect.
     */
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public AddedAdapter(Context c, View.OnClickListener onClickListener) {
        mContext = c;
        this.addSoundclick = onClickListener;
    }


    /**
     * Entries are copied into this adapter's own list, so later changes to the caller's list show
     * only after another call.
     */
    public void addAll(List<SetGet> categoriesList) {
        dataModelArrayList.clear();
        dataModelArrayList.addAll(categoriesList);
        notifyDataSetChanged();
    }


    @Override
    public Myholder onCreateViewHolder(ViewGroup parent, int i) {

        View gridLayoutView = LayoutInflater.from(mContext)
                .inflate(R.layout.added_option_list_item, parent, false);
        return new Myholder(gridLayoutView);
    }


    @Override
    public void onBindViewHolder(final Myholder myholder, final int i) {

        // The image name held by the row is turned into a drawable id at bind time and decoded
        // into the thumbnail bitmap.
        int resId = mContext.getResources().getIdentifier(dataModelArrayList.get(i).getImage(), "drawable", mContext.getPackageName());
        Bitmap bMap = BitmapFactory.decodeResource(mContext.getResources(), resId);

        myholder.ivthumb.setImageBitmap(bMap);

        Log.e(TAG, "onBindViewHolder: " + dataModelArrayList.get(i).getSoundVloume());

        // A recycled holder still carries the listener of the row it showed before, so it goes
        // before the bar takes this row's volume.
        myholder.skvolume.setOnSeekBarChangeListener(null);
        // Because the listener was removed just before, this setProgress reaches no player and
        // saves nothing.
        myholder.skvolume.setProgress(dataModelArrayList.get(i).getSoundVloume());
        myholder.tvsoundName.setText(dataModelArrayList.get(i).getCapName());

        myholder.bind(i, onItemClickListener);

        // The first row gets the disabled delete drawable and all others the normal one, so a
        // recycled holder is reset either way.
        if (i==0){

            myholder.ivdelete.setImageResource(R.drawable.delete_dis);
        } else {

            myholder.ivdelete.setImageResource(R.drawable.delete);

        }
        myholder.ivthumb.setImageBitmap(bMap);

        // The tag carries the position for the shared delete handler.
        myholder.ivdelete.setTag(i);
        myholder.ivdelete.setOnClickListener(addSoundclick);

        myholder.skvolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
                // Progress is divided by 100, so 50 becomes 0.5f and is passed as both the left
                // and the right volume.
                float volume = (float) progresValue / 100;

                // Only positions still inside this adapter's row list change a player.
                if (i< dataModelArrayList.size()) {

                    Util_rain.m.get(i).setVolume(volume, volume);
                }

                // Cleared on every progress change, whether it came from the user or from code.
                PlayingSoundList.fromPlayingList=false;


            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {

                float volume = (float) seekBar.getProgress() / 100;
                Log.e(TAG, "volume sound:------- " + volume + " seek bar :" + seekBar.getProgress());
                // The value is saved only on release, into both lists at the same index, so a
                // rebound row shows it again.
                dataModelArrayList.get(i).setSoundVloume(seekBar.getProgress());

                Util_rain.addedsoundlist.get(i).setSoundVloume(seekBar.getProgress());

            }
        });

    }

    @Override
    public int getItemCount() {
        return dataModelArrayList.size();
    }

    /**
     * Same effect as addAll: the list is copied and every row is redrawn.
     */
    public void updateData(List<SetGet> viewModels) {
        dataModelArrayList.clear();
        dataModelArrayList.addAll(viewModels);
        notifyDataSetChanged();
    }

    class Myholder extends RecyclerView.ViewHolder {
        ImageView ivdelete, ivthumb;
        SeekBar skvolume;
        TextView tvsoundName;

        public Myholder(View itemView) {
            super(itemView);
            ivdelete = itemView.findViewById(R.id.ivdelete);
            ivthumb = itemView.findViewById(R.id.ivLogo);
            skvolume = itemView.findViewById(R.id.skvolume);
            tvsoundName = itemView.findViewById(R.id.tvsoundName);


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
