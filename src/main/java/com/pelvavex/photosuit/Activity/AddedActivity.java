/*
 * Shows the sounds currently chosen for the mix as a vertical list and lets the user remove them
 * or go add more. On creation it copies the SetGet items passed under the "data" extra into the
 * shared Util_rain.addedsoundlist, replacing what was there, and feeds an AddedAdapter. Each
 * onResume rebuilds addedList from that shared list, so sounds added in Music_Option show up on
 * return. Deleting a row removes the same index from Util_rain.addedsoundlist and from
 * Util_rain.m, so both must stay aligned index for index.
 */
package com.pelvavex.photosuit.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.utils.Utils;
import com.pelvavex.photosuit.CustomAdapter.AddedAdapter;
import com.pelvavex.photosuit.CustomAdapter.RecycleAdapterHori;
import com.pelvavex.photosuit.LocalBaseActivity;
import com.pelvavex.photosuit.ModelClass.SetGet;
import com.pelvavex.photosuit.R;
import com.pelvavex.photosuit.Utils.Util_rain;

import java.util.ArrayList;

public class AddedActivity extends LocalBaseActivity implements View.OnClickListener {
    private ImageView ivaddsound;
    private String TAG = AddedActivity.class.getSimpleName();
    private ArrayList<SetGet> filelist;
    RecyclerView.LayoutManager reLayoutManager3;
    RecyclerView recyclerView;
    /**
     * Static, so the delete listener and the resume code share one adapter; each onCreate replaces
     * it.
     */
    static AddedAdapter addedAdapter;
    /**
     * Copies of the Util_rain.addedsoundlist entries, cleared and rebuilt on every resume; static,
     * so one list is shared by all instances.
     */
    public static ArrayList<SetGet> addedList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_added);
        ivaddsound = findViewById(R.id.ivaddsound);
        // AddFirstDefultSound iterates this list, so the caller must supply the "data" extra.
        filelist = (ArrayList<SetGet>) getIntent().getSerializableExtra("data");
        recyclerView = findViewById(R.id.rvadded);
        reLayoutManager3 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(reLayoutManager3);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // deletesound is a field initializer, so it already exists when it is handed to the
        // adapter here.
        addedAdapter = new AddedAdapter(getApplicationContext(), deletesound);
        recyclerView.setAdapter(addedAdapter);

        // Must run after setAdapter, because it pushes items into addedAdapter.
        AddFirstDefultSound();
        ivaddsound.setOnClickListener(this);
        if (Utils.isInternetConnected(getActivity())) {
            startLoadAdd(R.id.adLayout);
        }
    }

    /**
     * Reads the row index from the clicked view's tag. Row 0 holds the category's default sound
     * and is refused with a toast. For any other row, e.g. pos 2, index 2 is dropped from
     * Util_rain.addedsoundlist, the adapter gets the shortened list and is told row 2 went away,
     * and then the entry at index 2 of Util_rain.m is stopped, released and removed.
     */
    View.OnClickListener deletesound = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            processAd();
            rotateAd();
            // The tag must hold an Integer; the cast unboxes it.
            int pos = (int) v.getTag();
            if (pos == 0) {
                Toast.makeText(AddedActivity.this, "This is default sound for this category. It can not be deleted", Toast.LENGTH_SHORT).show();
            } else {
                Util_rain.addedsoundlist.get(pos).getCatName();
                Util_rain.addedsoundlist.remove(pos);
                addedAdapter.addAll(Util_rain.addedsoundlist);
                addedAdapter.notifyItemRemoved(pos);
                Log.e(TAG, "onClick: pos*****************" + pos);

                // Util_rain.m is indexed like addedsoundlist, so the same pos is used; stop and
                // release run before the entry is removed.
                Util_rain.m.get(pos).stop();
                Util_rain.m.get(pos).release();
                Util_rain.m.remove(pos);
            }
        }
    };

    /**
     * Clears Util_rain.addedsoundlist, then appends a new SetGet for each filelist item with its
     * sound name, image, volume, category and caption, refreshing the adapter with the whole list
     * after each append. The shared list ends up holding exactly the passed items, in their order.
     */
    private void AddFirstDefultSound() {
        Util_rain.addedsoundlist.clear();
        Log.e(TAG, "AddFirstDefultSound:****** ");
        Log.e(TAG, "math song: " + PlayingSoundList.mathSong.size());
        for (int i = 0; i < filelist.size(); i++) {
            SetGet sg = new SetGet();
            sg.setSoundName(filelist.get(i).getSoundName());
            sg.setImage(filelist.get(i).getImage());
            sg.setSoundVloume(filelist.get(i).getSoundVloume());
            Log.e(TAG, "AddFirstDefultSound: catname ::" + filelist.get(i).getCapName());
            sg.setCatName(filelist.get(i).getCatName());
            sg.setCapName(filelist.get(i).getCapName());
            Util_rain.addedsoundlist.add(sg);
            addedAdapter.addAll(Util_rain.addedsoundlist);
            addedAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only ivaddsound is handled: after the ad step it opens Music_Option with request code 555.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivaddsound:
                processAd();
                rotateAd();
                Intent addmoreSound = new Intent(AddedActivity.this, Music_Option.class);
                startActivityForResult(addmoreSound, 555);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after onCreate, so the first display is built here too.
        AddSongFromAddedList();
    }

    /**
     * Copies each Util_rain.addedsoundlist entry field by field into addedList and hands that to
     * the adapter. When the shared list is empty, addedList is only cleared and the adapter is
     * left as it was.
     */
    private void AddSongFromAddedList() {

        int size = Util_rain.addedsoundlist.size();
        Log.e(TAG, "AddSongFromAddedList: size:::" + size);
        addedList.clear();
        if (size == 0) {
        } else {
            for (int i = 0; i < size; i++) {
                SetGet setGet = new SetGet();
                setGet.setImage(Util_rain.addedsoundlist.get(i).getImage());
                setGet.setSoundVloume(Util_rain.addedsoundlist.get(i).getSoundVloume());
                setGet.setSoundName(Util_rain.addedsoundlist.get(i).getSoundName());
                setGet.setCatName(Util_rain.addedsoundlist.get(i).getCatName());
                setGet.setCapName(Util_rain.addedsoundlist.get(i).getCapName());

                Log.e(TAG, "onResume: sound volume:::::" + Util_rain.addedsoundlist.get(i).getSoundVloume());
                addedList.add(setGet);

            }
            addedAdapter.addAll(addedList);
            // Sets the flag RecycleAdapterHori reads, before the full refresh.
            RecycleAdapterHori.IsFirstTime = true;
            addedAdapter.notifyDataSetChanged();

        }

    }
}
