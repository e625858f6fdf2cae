/*
 * Sets up state that every screen shares. onCreate initialises the Universal Image Loader
 * singleton before a subclass's own onCreate body runs, so subclasses can display images right
 * after calling super. The ad layout id given to startLoadAdd is kept, so later rotate and clear
 * calls reuse it. The permission helpers check for and request external storage access.
 */
package com.pelvavex.photosuit;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.android.dialog.AlertDialogManager;
import com.android.utils.AddUtils;
import com.android.utils.Debug;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Base of every screen: the shared handler and alert manager, the storage permission and the ad hooks,
 * which hand on to AddUtils.
 */
public class LocalBaseActivity extends AppCompatActivity {

    protected Handler handler = new Handler();
    protected AlertDialogManager alert = new AlertDialogManager();
    /**
     * Zero until startLoadAdd runs; rotateAd, clearAdView and removeAd all pass whatever id is
     * stored here.
     */
    private int adLayoutId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The loader is a process-wide singleton, so only the first screen created initialises
            // it. A failure is logged and the screen still opens.
            if (!ImageLoader.getInstance().isInited()) {
                ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    public Activity getActivity() {
        return this;
    }

    public boolean canReadWritePermission() {
        // Checks the write permission alone, while the request below asks for read and write
        // together. The user's answer comes back in onRequestPermissionsResult under requestCode.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public void openReadWritePermissionDialog(int requestCode) {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
    }

    public void startLoadAdd(int adLayoutId) {
        this.adLayoutId = adLayoutId;
        AddUtils.startLoadAdd(this, adLayoutId);
    }

    /**
     * CheckProcessAd, processAd and checkForStartPressPreInterstitialAd all make the same
     * AddUtils.processAd call.
     */
    public void CheckProcessAd() {
        AddUtils.processAd(this);
    }

    public void processAd() {
        AddUtils.processAd(this);
    }

    public void rotateAd() {
        AddUtils.rotateAd(this, adLayoutId);
    }

    /**
     * With isDestroy true it also calls AddUtils.addDestory; with false it does the same as
     * removeAd.
     */
    public void clearAdView(boolean isDestroy) {
        AddUtils.clearAdView(this, adLayoutId);
        if (isDestroy) {
            AddUtils.addDestory(this);
        }
    }

    public void removeAd() {
        AddUtils.clearAdView(this, adLayoutId);
    }

    public void checkForStartPressPreInterstitialAd() {
        AddUtils.processAd(this);
    }

    public void processDirectAd(Activity activity, Intent intent, int requestCode) {
        AddUtils.processDirectAd(activity, intent, requestCode);
    }
}
