/*
 * Runs a one-screen photo editor. It receives an image path in the "image_uri" extra, loads it as
 * the background, and lets the user toggle three horizontal pickers: overlay frames, overlay
 * "rain" images shown in the pixel view, and colour lookup filters applied with GPUImage. It also
 * lets the user add sticker or text bitmaps on a canvas, reset those edits, and save the composed
 * layout_main_frame as an image before offering to share it. The click and item listeners, the
 * async tasks and the two broadcast receivers all share a small set of fields:
 * original_img/filtered_img, the three model lists with their selection flags, mViews/mCurrentView
 * for stickers, and isEditChange, which decides whether back asks to save. onCreate must register
 * the receiver and create the filter objects before initView, because initView already opens a
 * picker and starts the image load.
 */
package com.pelvavex.photosuit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff.Mode;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.collageviews.MyTouchListener;
import com.android.dialog.AlertDialogManager;
import com.android.hlistview.widget.AdapterView;
import com.android.hlistview.widget.HListView;
import com.android.objects.ResponceData;
import com.android.progressview.MaterialProgressDialog;
import com.android.stickerview.StickerView;
import com.android.tracker.GoogleAnalyticsUtils;
import com.android.utils.ChangeConstants;
import com.android.utils.Constant;
import com.android.utils.Debug;
import com.android.utils.UriHelper;
import com.android.utils.Utils;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.pelvavex.Object.FilterModel;
import com.pelvavex.Object.FrameModel;
import com.pelvavex.Object.PixelModel;
import com.pelvavex.adapter.EffectAdpater;
import com.pelvavex.adapter.FrameAdapter;
import com.pelvavex.adapter.PixelAdapter;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;

public class DashActivity extends LocalBaseActivity {
    private String TAG = this.getClass().getSimpleName();
    /**
     * Set to the activity itself in onCreate; initView uses it for ViewConfiguration.get when
     * choosing the help image.
     */
    Context context;
    RelativeLayout mContentRootView;
    MaterialProgressDialog materialProgressDialog;
    /**
     * layout_main_frame is the container that SaveFilesTask renders to a bitmap, so everything
     * inside it (background, overlays, stickers) ends up in the saved file; back_frame only takes
     * clicks that drop sticker focus.
     */
    FrameLayout back_frame, layout_main_frame;
    private AlertDialogManager alert = new AlertDialogManager();
    ImageView img_main_background, img_crop, img_add_photo, frame, img_effect;
    ImageView img_emoji, img_save, img_emojiremove, img_textplus;
    ImageLoader imageLoader;
    /**
     * Shows the selected "rain_n" overlay drawable, or R.drawable.trans when entry 0 is picked; it
     * is also wired to the shared click listener.
     */
    PhotoView pixel;
    /**
     * Assigned only when a 292 result resolves to a path, and kept afterwards, so a later 292
     * result whose URI cannot be resolved falls back to the previously picked file.
     */
    File fileUri;

    /**
     * A single lookup filter is reused for every filter run; ApplayFilterFilesTask swaps in a new
     * lookup bitmap each time before applying it.
     */
    private GPUImageLookupFilter filter;

    /**
     * The three model lists are filled on a background thread by addFrames/addPixels/addFilters
     * and then handed to their adapters; the isSelected flags inside these models are the only
     * record of which entry is chosen.
     */
    private ArrayList<FrameModel> frame_res = new ArrayList<FrameModel>();
    private ArrayList<PixelModel> pixel_res = new ArrayList<PixelModel>();
    private ArrayList<FilterModel> filters_res = new ArrayList<FilterModel>();
    /**
     * Path of the source image; replaced by a successful 292 result, but not by a 393 crop result,
     * which is displayed directly from its own path.
     */
    private String file_path;
    private LinearLayout effects_hor, pixel_hor, frame_hor;
    private PixelAdapter pixelAdapter;
    private FrameAdapter frameAdapter;
    private EffectAdpater effectAdpater;
    private HListView effects_layout, pixel_layout, frame_layout;
    /**
     * original_img is the last bitmap passed to updateUiheight; every filter is applied to it
     * rather than to filtered_img, so choosing a second filter replaces the first instead of
     * stacking on it.
     */
    private Bitmap original_img;
    private Bitmap filtered_img;
    private GPUImage gpuImage;
    /**
     * Each of these three flags makes its picker list build once per activity instance; it is set
     * as soon as the build task starts, not when the list arrives.
     */
    private boolean filters_loaded = false;
    private LinearLayout img_help_screen;
    /**
     * The sticker currently in edit mode; setCurrentEdit and onEdit turn the previous one off
     * first, so at most one sticker shows its edit state.
     */
    private StickerView mCurrentView;
    private boolean pixel_loaded = false, frame_loaded = false;
    /**
     * One listener serves every toolbar button plus back_frame and pixel, telling them apart by
     * reference comparison on v.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            boolean isReturn = false;
            // Without storage permission the click only opens the permission request; none of the
            // actions below run for that tap.
            if (!canReadWritePermission()) {
                isReturn = true;
                openReadWritePermissionDialog(Constant.READ_WRITE_PERMISSION);
            }

            if (!isReturn) {
                if (mCurrentView != null) {
                    if (v == back_frame) {
                        resetFocousofStiker();
                    }
                    if (v == pixel) {
                        resetFocousofStiker();
                    }
                }
                resetFocousofStiker();
                // The crop button toggles the frame picker; the other two pickers are closed first
                // so that only one strip is open at a time.
                if (v == img_crop) {
                    resetFilterIcon();
                    resetPixelIcon();
                    Log.e("b", "clicked1");
                    try {
                        processAd();
                        GoogleAnalyticsUtils.sendEvent(getActivity(), "Google Play Store", "Dashboard", "Filter Effect");
                        Log.e("b", "clicked11");
                        try {
                            // showFrames only starts an AsyncTask, so the strip can be shown
                            // before its items arrive; the adapter fills in when onPostExecute
                            // runs.
                            if (!frame_loaded) {
                                showFrames();
                                frame_loaded = true;
                            }
                        } catch (Exception e) {
                            Debug.PrintException(e);
                        }
                        // The toggle reads the current visibility: a visible strip is faded out
                        // and the icon goes back to the unselected background with the theme tint;
                        // otherwise the strip is faded in and the icon gets the selected
                        // background with a white tint.
                        if (frame_hor.getVisibility() == View.VISIBLE) {
                            hideView(frame_hor);
                            try {
                                img_crop.setBackgroundResource(R.drawable.circle_lyalbum_);
                                // Color.parseColor throws IllegalArgumentException on a malformed
                                // stored theme string; the surrounding catch only logs it, and the
                                // icon keeps its background without the new tint.
                                int currentThemeColor = Color.parseColor(Utils.getPref(getActivity(), "APP_COLOR_THEME", "#50B6FF"));
                                img_crop.setColorFilter(currentThemeColor, Mode.MULTIPLY);
                            } catch (Exception e) {
                                Debug.PrintException(e);
                            }
                        } else {
                            showView(frame_hor);
                            try {
                                Log.e("b", "clicked3");
                                img_crop.setBackgroundResource(R.drawable.circle_lyalbum_select);
                                int currentThemeColor = Color.parseColor("#FFFFFF");
                                img_crop.setColorFilter(currentThemeColor, Mode.MULTIPLY);
                            } catch (Exception e) {
                                Debug.PrintException(e);
                            }
                        }
                    } catch (Exception e) {
                        Debug.PrintException(e);
                    }
                } else if (v == img_add_photo) {
                    resetFilterIcon();
                    resetFrameIcon();
                    try {
                        processAd();
                        GoogleAnalyticsUtils.sendEvent(getActivity(), "Google Play Store", "Dashboard", "Filter Effect");
                        try {
                            if (!pixel_loaded) {
                                showPixels();
                                pixel_loaded = true;
                            }
                        } catch (Exception e) {
                            Debug.PrintException(e);
                        }
                        if (pixel_hor.getVisibility() == View.VISIBLE) {
                            hideView(pixel_hor);
                            try {
                                img_add_photo.setBackgroundResource(R.drawable.circle_lyalbum_);
                                int currentThemeColor = Color.parseColor(Utils.getPref(getActivity(), "APP_COLOR_THEME", "#50B6FF"));
                                img_add_photo.setColorFilter(currentThemeColor, Mode.MULTIPLY);
                            } catch (Exception e) {
                                Debug.PrintException(e);
                            }
                        } else {
                            showView(pixel_hor);
                            try {
                                img_add_photo.setBackgroundResource(R.drawable.circle_lyalbum_select);
                                int currentThemeColor = Color.parseColor("#FFFFFF");
                                img_add_photo.setColorFilter(currentThemeColor, Mode.MULTIPLY);
                            } catch (Exception e) {
                                Debug.PrintException(e);
                            }
                        }
                    } catch (Exception e) {
                        Debug.PrintException(e);
                    }
                } else if (v == img_emoji) {
                    resetFilterIcon();
                    resetPixelIcon();
                    resetFrameIcon();
                    try {
                        if (effects_hor.getVisibility() == View.VISIBLE) {
                            hideView(effects_hor);
                        }
                        GoogleAnalyticsUtils.sendEvent(getActivity(), "Google Play Store", "Dashboard", "Emojo");
                        // clearAdView(false) runs before leaving, and onActivityResult calls
                        // startLoadAdd again for the results it handles.
                        clearAdView(false);
                        Intent intent = new Intent(getActivity(), StickerActivity.class);
                        if (Utils.isInternetConnected(getActivity())) {
                            processDirectAd(getActivity(), intent, 333);
                        } else {
                            startActivityForResult(intent, 333);
                        }
                    } catch (Exception e) {
                        Debug.PrintException(e);
                    }
                } else if (v == img_textplus) {
                    resetFilterIcon();
                    resetPixelIcon();
                    resetFrameIcon();
                    try {
                        if (effects_hor.getVisibility() == View.VISIBLE) {
                            hideView(effects_hor);
                        }
                        GoogleAnalyticsUtils.sendEvent(getActivity(), "Google Play Store", "Dashboard", "Text");
                        clearAdView(false);
                        Intent intent = new Intent(getActivity(), TextActivity.class);
                        if (Utils.isInternetConnected(getActivity())) {
                            processDirectAd(getActivity(), intent, 444);
                        } else {
                            startActivityForResult(intent, 444);
                        }
                    } catch (Exception e) {
                        Debug.PrintException(e);
                    }
                } else if (v == img_effect) {
                    resetPixelIcon();
                    resetFrameIcon();
                    try {
                        processAd();
                        GoogleAnalyticsUtils.sendEvent(getActivity(), "Google Play Store", "Dashboard", "Filter Effect");
                        try {
                            if (!filters_loaded) {
                                showFilters();
                                filters_loaded = true;
                            }
                        } catch (Exception e) {
                            Debug.PrintException(e);
                        }
                        if (effects_hor.getVisibility() == View.VISIBLE) {
                            hideView(effects_hor);
                            try {
                                img_effect.setBackgroundResource(R.drawable.circle_lyalbum_);
                                int currentThemeColor = Color.parseColor(Utils.getPref(getActivity(), "APP_COLOR_THEME", "#50B6FF"));
                                img_effect.setColorFilter(currentThemeColor, Mode.MULTIPLY);
                            } catch (Exception e) {
                                Debug.PrintException(e);
                            }
                        } else {
                            showView(effects_hor);
                            try {
                                img_effect.setBackgroundResource(R.drawable.circle_lyalbum_select);
                                int currentThemeColor = Color.parseColor("#FFFFFF");
                                img_effect.setColorFilter(currentThemeColor, Mode.MULTIPLY);
                            } catch (Exception e) {
                                Debug.PrintException(e);
                            }
                        }
                    } catch (Exception e) {
                        Debug.PrintException(e);
                    }
                } else if (v == img_emojiremove) {
                    resetFilterIcon();
                    resetPixelIcon();
                    resetFrameIcon();
                    try {
                        processAd();
                        if (effects_hor.getVisibility() == View.VISIBLE) {
                            hideView(effects_hor);
                        }
                        GoogleAnalyticsUtils.sendEvent(getActivity(), "Google Play Store", "Dashboard", "Reset");
                        mContentRootView.removeAllViews();
                        mViews.clear();
                        // Reset still counts as an unsaved change, so back will offer the save
                        // dialog.
                        isEditChange = true;
                        if (original_img != null) {
                            updateUiheight(original_img);
                        } else {
                            displayImage(file_path);
                        }
                    } catch (Exception e) {
                        Debug.PrintException(e);
                    }
                } else if (v == img_save) {
                    resetFilterIcon();
                    resetPixelIcon();
                    resetFrameIcon();
                    try {
                        processAd();
                        if (effects_hor.getVisibility() == View.VISIBLE) {
                            hideView(effects_hor);
                        }
                        GoogleAnalyticsUtils.sendEvent(getActivity(), "Google Play Store", "Dashboard", "Save");
                        new SaveFilesTask(true, false).execute(layout_main_frame);
                    } catch (Exception e) {
                        Debug.PrintException(e);
                    }
                }

            }
        }
    };

    /**
     * Order matters: the ACTION_DASH receiver is registered first, then file_path is read, then
     * the loader, receiver and GPUImage objects are created, and initView comes last because it
     * uses all of them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_dash);

        initBC();

        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("image_uri")) {
            file_path = getIntent().getExtras().getString("image_uri");
        } else {
            // finish() only schedules closing; the rest of onCreate still runs, with file_path
            // left null.
            finish();
        }
        GoogleAnalyticsUtils.sendView(getActivity(), "Dashboard");
        initImageLoader();
        initBroadcastReceiver();
        // The filter and GPUImage instances are created once here and reused by every
        // ApplayFilterFilesTask.
        filter = new GPUImageLookupFilter();
        gpuImage = new GPUImage(getActivity());
        initView();
    }

    /**
     * ImageLoader.getInstance() returns the shared singleton; the bc receiver calls this again
     * before loading a sticker so that imageLoader is set.
     */
    private void initImageLoader() {
        try {
            imageLoader = ImageLoader.getInstance();
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    /**
     * Binds and tints the controls, attaches adapters, opens the overlay picker, starts loading
     * the image, and then either shows the first-run help overlay or starts ads right away.
     */
    private void initView() {
        layout_main_frame = findViewById(R.id.layout_main_frame);
        img_main_background = findViewById(R.id.img_main_background);
        back_frame = findViewById(R.id.back_frame);
        back_frame.setOnClickListener(mOnClickListener);
        mContentRootView = findViewById(R.id.canvasView);
        img_crop = findViewById(R.id.img_crop);
        img_crop.setOnClickListener(mOnClickListener);
        img_add_photo = findViewById(R.id.img_add_photo);
        img_add_photo.setOnClickListener(mOnClickListener);
        img_emoji = findViewById(R.id.img_emoji);
        img_emoji.setOnClickListener(mOnClickListener);
        img_textplus = findViewById(R.id.img_textplus);
        img_textplus.setOnClickListener(mOnClickListener);
        img_effect = findViewById(R.id.img_effect);
        img_effect.setOnClickListener(mOnClickListener);
        img_emojiremove = findViewById(R.id.img_emojiremove);
        img_emojiremove.setOnClickListener(mOnClickListener);
        img_save = findViewById(R.id.img_save);
        img_save.setOnClickListener(mOnClickListener);
        pixel = findViewById(R.id.pixels);
        pixel.setOnClickListener(mOnClickListener);
        frame = findViewById(R.id.frame);

        try {
            int currentThemeColor = Color.parseColor(Utils.getPref(getActivity(), "APP_COLOR_THEME", "#50B6FF"));
            img_crop.setColorFilter(currentThemeColor, Mode.MULTIPLY);
            img_add_photo.setColorFilter(currentThemeColor, Mode.MULTIPLY);
            img_emoji.setColorFilter(currentThemeColor, Mode.MULTIPLY);
            img_textplus.setColorFilter(currentThemeColor, Mode.MULTIPLY);
            img_effect.setColorFilter(currentThemeColor, Mode.MULTIPLY);
            img_emojiremove.setColorFilter(currentThemeColor, Mode.MULTIPLY);
            img_save.setColorFilter(currentThemeColor, Mode.MULTIPLY);
            // Clearing the touch listener leaves the background image with no touch handling of
            // its own.
            img_main_background.setOnTouchListener(null);
        } catch (Exception e) {
            Debug.PrintException(e);
        }

        // All three pickers share monItemClickListener, which tells them apart by comparing the
        // AdapterView against each list.
        effects_hor = findViewById(R.id.effects_hor);
        effects_layout = findViewById(R.id.effects_layout);
        effectAdpater = new EffectAdpater(getActivity());
        effects_layout.setAdapter(effectAdpater);
        effects_layout.setOnItemClickListener(monItemClickListener);

        pixel_hor = findViewById(R.id.pixel_hor);
        pixel_layout = findViewById(R.id.pixel_layout);
        pixelAdapter = new PixelAdapter(getActivity());
        pixel_layout.setAdapter(pixelAdapter);
        pixel_layout.setOnItemClickListener(monItemClickListener);

        // Runs the same steps as tapping img_add_photo, so the overlay strip is loaded and toggled
        // at startup; if the layout starts it hidden, it opens here with its icon in the selected
        // state.
        try {
            processAd();
            GoogleAnalyticsUtils.sendEvent(getActivity(), "Google Play Store", "Dashboard", "Filter Effect");
            try {
                if (!pixel_loaded) {
                    showPixels();
                    pixel_loaded = true;
                }
            } catch (Exception e) {
                Debug.PrintException(e);
            }
            if (pixel_hor.getVisibility() == View.VISIBLE) {
                hideView(pixel_hor);
                try {
                    img_add_photo.setBackgroundResource(R.drawable.circle_lyalbum_);
                    int currentThemeColor = Color.parseColor(Utils.getPref(getActivity(), "APP_COLOR_THEME", "#50B6FF"));
                    img_add_photo.setColorFilter(currentThemeColor, Mode.MULTIPLY);
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
            } else {
                showView(pixel_hor);
                try {
                    img_add_photo.setBackgroundResource(R.drawable.circle_lyalbum_select);
                    int currentThemeColor = Color.parseColor("#FFFFFF");
                    img_add_photo.setColorFilter(currentThemeColor, Mode.MULTIPLY);
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }

        // The frame adapter is attached here but stays empty until the crop button first runs
        // showFrames.
        frame_hor = findViewById(R.id.frame_hor);
        frame_layout = findViewById(R.id.frame_layout);
        frameAdapter = new FrameAdapter(getActivity());
        frame_layout.setAdapter(frameAdapter);
        frame_layout.setOnItemClickListener(monItemClickListener);

        img_help_screen = findViewById(R.id.img_help_screen);
        // Tapping the help overlay hides it and only then starts ads if connected, so on first run
        // ads wait until the help is dismissed.
        img_help_screen.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                img_help_screen.setVisibility(View.GONE);

                if (Utils.isInternetConnected(getActivity())) {
                    startLoadAdd(R.id.adLayout);
                    CheckProcessAd();
                }
            }
        });

        // Loading is asynchronous; the background appears when onLoadingComplete passes the bitmap
        // to updateUiheight.
        displayImage(file_path);

        // The flag is cleared before the overlay is shown, so the help appears once even if the
        // user leaves without tapping it.
        if (Utils.getPref(getActivity(), "firstTimeHelp2", true)) {
            Utils.setPref(getActivity(), "firstTimeHelp2", false);

            img_help_screen.setVisibility(View.VISIBLE);

            // hasPermanentMenuKey and deviceHasKey(KEYCODE_BACK) together decide whether the
            // device has hardware navigation keys.
            boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
            boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

            // Devices without hardware keys get the help image laid out for on-screen navigation
            if (!hasMenuKey && !hasBackKey) {
                img_help_screen.setBackground(getResources().getDrawable(R.drawable.help_screen));

                Log.e("help", "screen0");
            } else {
                img_help_screen.setBackground(getResources().getDrawable(R.drawable.help_screen_1));
                Log.e("help", "screen1");
            }

        } else {
            // Users who have already seen the help get ads straight away when connected.
            if (Utils.isInternetConnected(getActivity())) {
                startLoadAdd(R.id.adLayout);
                CheckProcessAd();
            }
        }
    }

    /**
     * Hides the filter strip at once, without the fade used by hideView, and restores the
     * unselected themed icon; the two methods below do the same for the overlay and frame pickers.
     */
    private void resetFilterIcon() {
        try {
            effects_hor.setVisibility(View.INVISIBLE);
            img_effect.setBackgroundResource(R.drawable.circle_lyalbum_);
            int currentThemeColor = Color.parseColor(Utils.getPref(getActivity(), "APP_COLOR_THEME", "#50B6FF"));
            img_effect.setColorFilter(currentThemeColor, Mode.MULTIPLY);

        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    private void resetPixelIcon() {
        try {
            pixel_hor.setVisibility(View.INVISIBLE);
            img_add_photo.setBackgroundResource(R.drawable.circle_lyalbum_);
            int currentThemeColor = Color.parseColor(Utils.getPref(getActivity(), "APP_COLOR_THEME", "#50B6FF"));
            img_add_photo.setColorFilter(currentThemeColor, Mode.MULTIPLY);
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    private void resetFrameIcon() {
        try {
            frame_hor.setVisibility(View.INVISIBLE);
            img_crop.setBackgroundResource(R.drawable.circle_lyalbum_);
            int currentThemeColor = Color.parseColor(Utils.getPref(getActivity(), "APP_COLOR_THEME", "#50B6FF"));
            img_crop.setColorFilter(currentThemeColor, Mode.MULTIPLY);
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    /**
     * Wraps a bitmap in a StickerView laid out MATCH_PARENT and centred on the canvas, records it
     * in mViews and makes it the one in edit; a null bitmap is ignored and does not mark an edit.
     */
    public void initBitmapofStiker(Bitmap bitmap) {
        if (bitmap != null) {
            try {
                isEditChange = true;

                final StickerView stickerView = new StickerView(this);
                stickerView.setBitmap(bitmap);
                stickerView.setOperationListener(new StickerView.OperationListener() {
                    @Override
                    public void onDeleteClick() {
                        // Deleting a sticker removes it from both mViews and the canvas so the two
                        // stay in step.
                        mViews.remove(stickerView);
                        mContentRootView.removeView(stickerView);
                    }

                    @Override
                    public void onEdit(StickerView stickerView) {
                        // Relies on mCurrentView being non-null, which setCurrentEdit ensures once
                        // the first sticker has been added.
                        mCurrentView.setInEdit(false);
                        mCurrentView = stickerView;
                        isEditChange = true;
                        mCurrentView.setInEdit(true);
                    }
                });
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);

                mContentRootView.addView(stickerView, lp);
                mViews.add(stickerView);
                // Called after addView so that the new sticker is already attached when it enters
                // edit mode.
                setCurrentEdit(stickerView);
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        }
    }

    /**
     * Moves edit mode from the previous sticker, if any, to the given one, so only one sticker is
     * in edit mode at a time.
     */
    private void setCurrentEdit(StickerView stickerView) {
        try {
            if (mCurrentView != null) {
                mCurrentView.setInEdit(false);
            }
            mCurrentView = stickerView;
            stickerView.setInEdit(true);
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    /**
     * Turns off edit mode but keeps the reference, so a later onEdit or setCurrentEdit can still
     * reach the previous sticker.
     */
    public void resetFocousofStiker() {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
    }

    /**
     * The dialog is created once and reused; its colour is re-read from the theme preference on
     * every show, and hiding does nothing if it was never created.
     */
    private void setProgress(boolean isShow) {
        try {
            if (isShow) {
                if (materialProgressDialog == null) {
                    materialProgressDialog = new MaterialProgressDialog(getActivity());
                }
                int currentThemeColor = Color.parseColor(Utils.getPref(getActivity(), "APP_COLOR_THEME", "#50B6FF"));
                materialProgressDialog.setLoaderColor(currentThemeColor);
                materialProgressDialog.run();
            } else {
                if (materialProgressDialog != null) {
                    materialProgressDialog.ClosePD();
                }
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    // initialized broadcast...
    UpdateAppStatusReciever updateAppStatusReciever;

    /**
     * The action is built from the runtime package name: for a package name p it is
     * "p.UPDATE_ACTION", and it only matches broadcasts sent through LocalBroadcastManager inside
     * this process.
     */
    private void initBroadcastReceiver() {
        try {
            updateAppStatusReciever = new UpdateAppStatusReciever();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(getActivity().getPackageName() + ".UPDATE_ACTION");
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(updateAppStatusReciever, intentFilter);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Unregisters only when the receiver was created, so a failed init does not cause a second
     * failure here.
     */
    private void destoryBroadcastReceiver() {
        try {
            if (updateAppStatusReciever != null) {
                LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(updateAppStatusReciever);
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    /**
     * Parses the JSON string in the extra "<package>.SPLASH_DATA" into ResponceData. Status 1 or 2
     * re-enables the account, applies the ad flag and may offer an update. Status 3 marks the
     * account disabled and shows the no-service alert. Any other status, an empty string or a null
     * parse changes nothing.
     */
    private class UpdateAppStatusReciever extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Debug.e(TAG, "UpdateAppData UPDATE_ACTION Call:" + intent.getAction());
            if (intent.getAction().equals(getActivity().getPackageName() + ".UPDATE_ACTION")) {
                Debug.e(TAG, "UpdateAppData UPDATE_ACTION Call:");

                Bundle bundle = intent.getExtras();
                if (bundle != null && bundle.containsKey(getActivity().getPackageName() + ".SPLASH_DATA")) {
                    String response = bundle.getString(getActivity().getPackageName() + ".SPLASH_DATA");
                    if (response != null && response.length() > 0) {
                        Debug.e(TAG, "UpdateAppData response:" + response);

                        // The TypeToken subclass supplies the reflected Type that Gson.fromJson
                        // needs to build ResponceData.
                        Type infoType = new TypeToken<ResponceData>() {
                        }.getType();
                        ResponceData data = new Gson().fromJson(response, infoType);
                        if (data != null && (data.statuscode == 1 || data.statuscode == 2)) {
                            Utils.setPref(getActivity(), Constant.DISABLE_ACCOUNT, false);

                            // disabled_ad == 1 stores the ad-off preference and removes the
                            // current ad; any other value stores ad-on without loading an ad here.
                            if (data.disabled_ad == 1) {
                                Utils.setPref(getActivity(), Constant.DISABLE_AD, true);
                                removeAd();
                            } else {
                                Utils.setPref(getActivity(), Constant.DISABLE_AD, false);
                            }

                            if (data.meta_values != null && (data.meta_values.update_app == 1 || data.meta_values.update_app == 2)) {
                                // The update dialog appears only when the server's version code is
                                // strictly greater than the installed one; for example, 12 against
                                // an installed 10 shows it, and 10 against 10 does not.
                                if (data.meta_values.current_version_code > Utils.getAppVersionCode(getActivity())) {
                                    alert.updateAPKDialog(getActivity(), data.meta_values.update_app, data.meta_values.update_url);
                                }
                            }
                        } else if (data != null && data.statuscode == 3) {
                            Utils.setPref(getActivity(), Constant.DISABLE_ACCOUNT, true);
                            alert.showAlertDialog(getActivity(), getString(R.string.no_service_available), false, true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Unregisters the global receiver, drops the ad view and unregisters the local receiver before
     * super.onDestroy; one try block covers all three, so an exception skips the calls after it.
     */
    @Override
    public void onDestroy() {
        try {
            destroyBC();
            clearAdView(true);
            destoryBroadcastReceiver();
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        super.onDestroy();
    }

    /**
     * Replaces any tracked dialog. Save runs SaveFilesTask(true, true), which closes the activity
     * with a toast after a successful save. Discard closes the activity without saving.
     */
    public void ShowSaveChangesDialog() {
        try {
            dismissAlertDialog();
            AlertDialog.Builder alertbuilder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
            alertbuilder.setTitle(R.string.save_changes);
            alertbuilder.setMessage(R.string.save_changes_msg);
            alertbuilder.setCancelable(true);
            alertbuilder.setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    try {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        GoogleAnalyticsUtils.sendEvent(getActivity(), "Google Play Store", "Dashboard", getString(R.string.save));

                        new SaveFilesTask(true, true).execute(layout_main_frame);
                    } catch (Exception e) {
                        Debug.PrintException(e);
                    }
                }
            });
            alertbuilder.setNegativeButton(R.string.discard, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    try {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        GoogleAnalyticsUtils.sendEvent(getActivity(), "Google Play Store", "Splash", getString(R.string.discard));
                        getActivity().finish();
                    } catch (Exception e) {
                        Debug.PrintException(e);
                    }
                }
            });
            // Button colours are set after show() because AlertDialog.getButton returns null until
            // the dialog has been shown.
            materialDialog = alertbuilder.create();
            materialDialog.show();
            int currentThemeColor = Color.parseColor(Utils.getPref(getActivity(), "APP_COLOR_THEME", "#50B6FF"));
            materialDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.txt_light_gray));
            materialDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(currentThemeColor);
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    /**
     * Back first closes an open filter strip, then asks about unsaved edits, and only then leaves;
     * the overlay and frame strips are not checked here.
     */
    @Override
    public void onBackPressed() {
        if (effects_hor.getVisibility() == View.VISIBLE) {
            hideView(effects_hor);
        } else if (isEditChange) {
            resetFocousofStiker();
            ShowSaveChangesDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Handles 444 (text sticker), 292 (picked image) and 393 (cropped image). Each branch restarts
     * ads when connected, because the launches clear the ad view first.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes any spinner still showing, such as the one the share buttons open just before
        // leaving for another app.
        setProgress(false);
        Debug.e(TAG, "requestCode: " + requestCode);
        Debug.e(TAG, "resultCode : " + resultCode);
        if (requestCode == 444) {
            if (Utils.isInternetConnected(getActivity())) {
                startLoadAdd(R.id.adLayout);
            }
            // The text bitmap is decoded straight from the returned file path; if decoding fails,
            // null is returned and no sticker is added.
            if (resultCode == RESULT_OK && data != null && data.getExtras() != null && data.getExtras().containsKey("text_path")) {
                String text_path = data.getStringExtra("text_path");
                if (text_path != null && text_path.length() != 0) {
                    try {
                        Bitmap textBitmap = BitmapFactory.decodeFile(text_path);
                        if (textBitmap != null) {
                            Debug.e(TAG, "textBitmap getHeight is " + textBitmap.getHeight());
                            Debug.e(TAG, "textBitmap getHeight is " + textBitmap.getWidth());
                            initBitmapofStiker(textBitmap);
                        }
                    } catch (Exception e) {
                        Debug.PrintException(e);
                    }
                }
            }
        } else if (requestCode == 292) {
            if (Utils.isInternetConnected(getActivity())) {
                startLoadAdd(R.id.adLayout);
            }
            if (resultCode == RESULT_OK) {
                processAd();
                // The picked URI is turned into a file-system path through UriHelper; if that
                // yields nothing, fileUri keeps its earlier value and the existence check below
                // decides.
                if (data != null && data.getData() != null) {
                    final Uri tmp_fileUri = data.getData();
                    Debug.e(TAG, "tmp_fileUri : " + tmp_fileUri.getPath());
                    final String selectedImagePath = UriHelper.getPath(getActivity(), tmp_fileUri);
                    if (selectedImagePath != null && selectedImagePath.length() != 0) {
                        Debug.e(TAG, "selectedImagePath : " + selectedImagePath);
                        fileUri = new File(selectedImagePath);
                        Debug.e(TAG, "fileUri : " + fileUri.getAbsolutePath());
                    }
                }

                // When no valid file is available, the user gets a toast and the current image
                // stays as it is.
                if (fileUri != null && fileUri.exists()) {
                    file_path = fileUri.getAbsolutePath();
                    Debug.e(TAG, "file_path::" + file_path);
                    displayImage(file_path);
                } else {
                    alert.showAlertToast(getActivity(), getString(R.string.Picture_not_exist_in_memory_card));
                }
            }
        } else if (requestCode == 393) {
            if (Utils.isInternetConnected(getActivity())) {
                startLoadAdd(R.id.adLayout);
            }
            if (resultCode == RESULT_OK && data != null && data.getExtras() != null && data.getExtras().containsKey("cropp_path")) {
                String cropp_path = data.getStringExtra("cropp_path");
                if (cropp_path != null && cropp_path.length() != 0) {
                    // The cropped image is shown but file_path is not updated, so a reset without
                    // a loaded bitmap would reload the earlier path.
                    displayImage(cropp_path);
                }
            }
        }
    }

    private void displayImage(String file_path) {
        Debug.e(TAG, "file_path:" + file_path);
        MemoryCacheUtils.removeFromCache("file://" + file_path, imageLoader.getMemoryCache());
        DiskCacheUtils.removeFromCache("file://" + file_path, imageLoader.getDiskCache());
        imageLoader.loadImage("file://" + file_path, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                Debug.e(TAG, "onLoadingStarted");
                setProgress(true);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                Debug.e(TAG, "onLoadingFailed");
                setProgress(false);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                Debug.e(TAG, "Image Loaded");
                setProgress(false);
                updateUiheight(bitmap);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                Debug.e(TAG, "onLoadingCancelled");
                setProgress(false);
            }
        });
    }

    /**
     * Uses the same cache eviction as displayImage, but a loaded bitmap becomes a new sticker
     * instead of the background; a null bitmap is ignored.
     */
    public void loadBitmapofStickerPhoto(String sticker_path) {
        Debug.e(TAG, "sticker_path OLD:" + sticker_path);
        MemoryCacheUtils.removeFromCache("file://" + sticker_path, imageLoader.getMemoryCache());
        DiskCacheUtils.removeFromCache("file://" + sticker_path, imageLoader.getDiskCache());
        imageLoader.loadImage("file://" + sticker_path, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                setProgress(true);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                setProgress(false);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap photoImg) {
                setProgress(false);
                if (photoImg != null) {
                    Debug.e(TAG, " photoImg.getHeight():" + photoImg.getHeight());
                    Debug.e(TAG, "photoImg.getWidth():" + photoImg.getWidth());
                    initBitmapofStiker(photoImg);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                setProgress(false);
            }
        });
    }

    // Async Tasks...
    private class ApplayFilterFilesTask extends AsyncTask<Void, Void, Bitmap> {
        /**
         * The default is always replaced by the constructor argument.
         */
        int filterPosition = 1;

        public ApplayFilterFilesTask(int i) {
            filterPosition = i;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            setProgress(true);
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            try {
                // Position 0 is the unfiltered original; position n uses the drawable "lookup(n-1)"
                if (filterPosition == 0) {
                    // With nothing loaded yet, original_img is null, so the task returns null and
                    // the background stays unchanged.
                    filtered_img = original_img;
                } else {
                    filter.setBitmap(BitmapFactory.decodeResource(getResources(),
                            getResources().getIdentifier("lookup" + (filterPosition - 1), "drawable", getPackageName())));
                    // The image is set again on every run because original_img may have changed
                    // since the last filter.
                    gpuImage.setImage(original_img);
                    gpuImage.setFilter(filter);
                    filtered_img = gpuImage.getBitmapWithFilterApplied();
                }
            } catch (Exception e) {
                Debug.PrintException(e);
            }
            return filtered_img;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // The spinner closes whether or not filtering worked; a null result leaves the
            // previous background in place.
            super.onPostExecute(result);
            setProgress(false);
            if (result != null) {
                img_main_background.setImageBitmap(result);
            }
        }
    }

    /**
     * Renders the given FrameLayout to a bitmap and saves it. isFinish takes priority over isShare
     * on success, and a null or empty result path counts as a failure.
     */
    private class SaveFilesTask extends AsyncTask<FrameLayout, Void, String> {
        final boolean isShare;
        final boolean isFinish;

        public SaveFilesTask(boolean isShare, boolean isFinish) {
            this.isShare = isShare;
            this.isFinish = isFinish;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            setProgress(true);
        }

        @Override
        protected String doInBackground(FrameLayout... params) {
            String result = null;
            try {
                // Utils.getCacheBitMap produces the bitmap of the passed view; a null bitmap skips
                // saving and leads to the failure toast.
                Bitmap bmp = Utils.getCacheBitMap(params[0]);
                if (bmp != null) {
                    // Saves under file_name with image_quality and photo_type; the returned string
                    // is the saved path that the share dialog previews and shares.
                    result = Utils.savePicture(getActivity(), bmp, file_name, image_quality, photo_type);
                }
            } catch (Exception e) {
                Debug.printStackTrace(getActivity(), "SaveFilesTask", e);
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                setProgress(false);
                if (result != null && result.length() != 0) {
                    // A successful save clears the unsaved-edit flag, so back afterwards leaves
                    // without asking.
                    isEditChange = false;

                    if (isFinish) {
                        Toast.makeText(getActivity(), R.string.saved_success, Toast.LENGTH_SHORT).show();
                        getActivity().finish();
                    } else if (isShare) {
                        // Offer sharing of the saved image
                        showSaveSharePhotoDialog(getActivity(), result);
                    } else {
                        Toast.makeText(getActivity(), R.string.saved_success, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), R.string.failed_to_save, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Toast.makeText(getActivity(), R.string.failed_to_save, Toast.LENGTH_SHORT).show();
                Debug.PrintException(e);
            }
        }
    }

    // Animation Tools...
    public void hideView(final View v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            v.animate().alpha(0f).setDuration(100).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    v.setVisibility(View.INVISIBLE);
                }
            });
        } else {
            v.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Animates alpha to 1 and sets VISIBLE when the animation ends; since an INVISIBLE view is not
     * drawn meanwhile, the strip appears at full alpha after 100 ms.
     */
    public void showView(final View v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            v.animate().alpha(1f).setDuration(100).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    v.setVisibility(View.VISIBLE);
                }
            });
        } else {
            v.setVisibility(View.VISIBLE);
        }
    }

    // Show Dialogs...
    private AlertDialog materialDialog, materialDialog2;

    /**
     * Dismisses the dialog if it is showing, cancels it, and clears the reference so the next
     * dialog starts fresh; calling it with nothing tracked does nothing.
     */
    private void dismissAlertDialog() {
        try {
            if (materialDialog != null) {
                if (materialDialog.isShowing()) {
                    materialDialog.dismiss();
                }
                materialDialog.cancel();
                materialDialog = null;
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    @SuppressWarnings("unused")
    private void dismissAlertDialog2() {
        try {
            if (materialDialog2 != null) {
                if (materialDialog2.isShowing()) {
                    materialDialog2.dismiss();
                }
                materialDialog2.cancel();
                materialDialog2 = null;
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    /**
     * Builds 26 unselected entries named border_0 through border_25; the position in the list
     * matches the number in the name, which the item click handler relies on.
     */
    private void addFrames() {
        frame_res.clear();
        for (int i = 0; i < 26; i++) {
            frame_res.add(new FrameModel("border_" + i, false));
            Log.e("b", "clicked" + frame_res);
        }
    }

    /**
     * Builds the frame list on a background thread, then, on the UI thread, marks entry 0 as
     * selected and pushes the list to the adapter, with the spinner shown from start to finish.
     */
    private void showFrames() {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setProgress(true);
            }

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    addFrames();
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                Log.e("b", "clickedpost");
                super.onPostExecute(result);
                if (frame_res.size() > 0) frame_res.get(0).isSelected = true;
                frameAdapter.addAll(frame_res);
                setProgress(false);
            }

        }.execute();
    }

    /**
     * Builds 25 unselected entries named rain_0 through rain_24, in the same position-to-name
     * order as the frames.
     */
    private void addPixels() {
        pixel_res.clear();
        for (int i = 0; i < 25; i++) {
            pixel_res.add(new PixelModel("rain_" + i, false));
        }
    }

    /**
     * Same background-then-UI pattern as showFrames; rain_0 starts selected, matching the
     * transparent "no overlay" choice.
     */
    private void showPixels() {

        new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setProgress(true);
            }

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    addPixels();
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                if (pixel_res.size() > 0) pixel_res.get(0).isSelected = true;
                pixelAdapter.addAll(pixel_res);
                setProgress(false);
            }

        }.execute();
    }

    /**
     * Builds 21 entries: position 0 is the original and positions 1 to 20 map to lookup0 through
     * lookup19 in ApplayFilterFilesTask.
     */
    private void addFilters() {
        filters_res.clear();
        for (int i = 0; i < 21; i++) {
            filters_res.add(new FilterModel("filter_" + i, false));
        }
    }

    /**
     * Same pattern as showFrames; filter_0, the unfiltered original, starts selected.
     */
    private void showFilters() {

        new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setProgress(true);
            }

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    addFilters();
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                if (filters_res.size() > 0) filters_res.get(0).isSelected = true;
                effectAdpater.addAll(filters_res);
                setProgress(false);
            }

        }.execute();
    }

    // For Delete All Edit
    private ArrayList<View> mViews = new ArrayList<View>();
    /**
     * Set by sticker adds and edits, picker selections, reset and touch-down, and cleared only by
     * a successful save; onBackPressed reads it to decide whether to show the save dialog.
     */
    boolean isEditChange = false;
    /**
     * On touch-down it marks an edit and drops sticker focus; the up and move branches do nothing.
     */
    MyTouchListener myTouchListener = new MyTouchListener() {

        @Override
        public void callback(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                isEditChange = true;
                resetFocousofStiker();
            }

            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {

            }

            if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {

            }
        }
    };

    // Standerd savefiles memory methods...
    private int image_quality = 100;// 1 to 100
    private String photo_type = "png";

    /**
     * Computed once when the activity is created, from epoch seconds (millis divided by 1000, e.g.
     * 123456789 ms gives 123456), so every save in one activity instance passes the same name.
     */
    private String file_name = "Rainy Mood Sounds - Rain Photo Editor_" + (System.currentTimeMillis() / 1000L);

    /**
     * For each list, the listener clears every selection flag, marks the clicked position, re-adds
     * the list to refresh its adapter and records an edit before applying the choice.
     */
    AdapterView.OnItemClickListener monItemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> l, View v, int position, long id) {
            if (l == effects_layout) {
                for (int j = 0; j < filters_res.size(); j++) {
                    filters_res.get(j).isSelected = false;
                }

                filters_res.get(position).isSelected = true;

                effectAdpater.addAll(filters_res);

                isEditChange = true;
                Log.e("data", "checkfilter clicxked");
                // Each tap starts its own task, and results are shown in the order the tasks
                // finish.
                new ApplayFilterFilesTask(position).execute();
            } else if (l == pixel_layout) {
                for (int j = 0; j < pixel_res.size(); j++) {
                    pixel_res.get(j).isSelected = false;
                }

                pixel_res.get(position).isSelected = true;

                pixelAdapter.addAll(pixel_res);

                isEditChange = true;

                // The drawable is looked up by "rain_" + position, while the check uses the
                // model's name; the two agree because addPixels names entry i "rain_i".
                String s="rain_"+position;
                String selectedName = pixel_res.get(position).Pixel;
                Log.e("string11","check"+selectedName);

                // String.matches is a whole-string regex match, so only the exact name rain_0
                // selects the transparent image; every other entry loads its numbered drawable.
                if (!selectedName.matches("rain_0")) {

                    int f = getResources().getIdentifier(s, "drawable", getPackageName());
                    pixel.setImageResource(f);
                } else {
                    pixel.setImageResource(R.drawable.trans);
                    Log.e("data", "checkpixl clicxked");
                }
            }
            else if (l == frame_layout) {
                for (int j = 0; j < frame_res.size(); j++) {
                    frame_res.get(j).isSelected = false;
                }

                frame_res.get(position).isSelected = true;

                frameAdapter.addAll(frame_res);

                isEditChange = true;

                // Uses the same scheme as the overlay: "border_" + position picks the drawable
                // shown in the frame view, and border_0 shows R.drawable.trans.
                String s="border_"+position;
                String selectedName = frame_res.get(position).Frame;
                Log.e("string11","check"+selectedName);

                if (!selectedName.matches("border_0")) {

                    int f = getResources().getIdentifier(s, "drawable", getPackageName());
                    frame.setImageResource(f);
                } else {
                    frame.setImageResource(R.drawable.trans);
                    Log.e("data", "checkpixl clicxked");
                }
            }
        }
    };

    /**
     * Resets both bitmaps to the new image, which discards any applied filter, and shows it; a
     * null bitmap leaves everything unchanged.
     */
    private void updateUiheight(Bitmap bitmap) {
        if (bitmap != null) {
            original_img = bitmap;
            filtered_img = original_img;
            img_main_background.setImageBitmap(original_img);
        }
    }

    // Standerd showSaveSharePhotoDialog Code...
    public void showSaveSharePhotoDialog(final Activity activity, final String image_path) {
        try {
            dismissAlertDialog();
            AlertDialog.Builder alertbuilder = new AlertDialog.Builder(Utils.GetDialogContext(getActivity()));

            LayoutInflater inflater = getActivity().getLayoutInflater();

            View view = inflater.inflate(R.layout.dialog_share_photo_layout, null);
            alertbuilder.setView(view);

            ImageView imageView = view.findViewById(R.id.crop_photo);

            MemoryCacheUtils.removeFromCache("file://" + image_path, imageLoader.getMemoryCache());
            DiskCacheUtils.removeFromCache("file://" + image_path, imageLoader.getDiskCache());
            imageLoader.displayImage("file://" + image_path, imageView);

            ImageView share_facebook = view.findViewById(R.id.share_facebook);
            share_facebook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dismissAlertDialog();
                        GoogleAnalyticsUtils.sendEvent(getActivity(), "Google Play Store", "Share", "Facebook");
                        setProgress(true);
                        ChangeConstants.shareImageDialog(getActivity(), image_path, getString(R.string.app_name), "com.facebook.katana");
                    } catch (Exception e) {
                        Debug.PrintException(e);
                    }
                }
            });

            ImageView share_whatup = view.findViewById(R.id.share_whatup);
            share_whatup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dismissAlertDialog();
                        GoogleAnalyticsUtils.sendEvent(getActivity(), "Google Play Store", "Share", "Whatsup");
                        setProgress(true);
                        ChangeConstants.shareImageDialog(getActivity(), image_path, getString(R.string.app_name), "com.whatsapp");
                    } catch (Exception e) {
                        Debug.PrintException(e);
                    }
                }
            });

            ImageView share_instagram = view.findViewById(R.id.share_instagram);
            share_instagram.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dismissAlertDialog();
                        GoogleAnalyticsUtils.sendEvent(getActivity(), "Google Play Store", "Share", "Instagram");
                        setProgress(true);
                        ChangeConstants.shareImageDialog(getActivity(), image_path, getString(R.string.app_name), "com.instagram.android");
                    } catch (Exception e) {
                        Debug.PrintException(e);
                    }
                }
            });

            ImageView share_gplus = view.findViewById(R.id.share_gplus);
            share_gplus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dismissAlertDialog();
                        GoogleAnalyticsUtils.sendEvent(getActivity(), "Google Play Store", "Share", "G plus");
                        setProgress(true);
                        ChangeConstants.shareImageDialog(getActivity(), image_path, getString(R.string.app_name), "com.google.android.apps.plus");
                    } catch (Exception e) {
                        Debug.PrintException(e);
                    }
                }
            });

            ImageView share_twitter = view.findViewById(R.id.share_twitter);
            share_twitter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dismissAlertDialog();
                        GoogleAnalyticsUtils.sendEvent(getActivity(), "Google Play Store", "Share", "Twitter");
                        setProgress(true);
                        ChangeConstants.shareImageDialog(getActivity(), image_path, getString(R.string.app_name), "com.twitter.android");
                    } catch (Exception e) {
                        Debug.PrintException(e);
                    }
                }
            });

            ImageView share_other = view.findViewById(R.id.share_other);
            share_other.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dismissAlertDialog();
                        GoogleAnalyticsUtils.sendEvent(getActivity(), "Google Play Store", "Share", "All Share apps");
                    } catch (Exception e) {
                        Debug.PrintException(e);
                    }
                    // Unlike the other buttons, the spinner and share call here run outside the
                    // try block.
                    setProgress(true);
                    ChangeConstants.shareImageDialog(getActivity(), image_path, getString(R.string.app_name));
                }
            });

            ImageView iv_close_dialog_ss = view.findViewById(R.id.iv_close_dialog_ss);
            iv_close_dialog_ss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAlertDialog();
                }
            });

            // Each share button stays visible only if Utils.isAppInstalled reports its target
            // package; the "other" button is always shown.
            if (Utils.isAppInstalled(getActivity(), "com.facebook.katana")) {
                share_facebook.setVisibility(View.VISIBLE);
            } else {
                share_facebook.setVisibility(View.GONE);
            }

            if (Utils.isAppInstalled(getActivity(), "com.whatsapp")) {
                share_whatup.setVisibility(View.VISIBLE);
            } else {
                share_whatup.setVisibility(View.GONE);
            }

            if (Utils.isAppInstalled(getActivity(), "com.instagram.android")) {
                share_instagram.setVisibility(View.VISIBLE);
            } else {
                share_instagram.setVisibility(View.GONE);
            }

            if (Utils.isAppInstalled(getActivity(), "com.google.android.apps.plus")) {
                share_gplus.setVisibility(View.VISIBLE);
            } else {
                share_gplus.setVisibility(View.GONE);
            }

            if (Utils.isAppInstalled(getActivity(), "com.twitter.android")) {
                share_twitter.setVisibility(View.VISIBLE);
            } else {
                share_twitter.setVisibility(View.GONE);
            }

            materialDialog = alertbuilder.create();
            // A transparent window background lets the inflated layout's own shape show instead of
            // the default dialog frame.
            materialDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            materialDialog.show();
            int currentThemeColor = Color.parseColor(Utils.getPref(getActivity(), "APP_COLOR_THEME", "#50B6FF"));
            materialDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(currentThemeColor);
            materialDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(currentThemeColor);
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    /**
     * Listens for the global "ACTION_DASH" broadcast; a "sticker_path" extra is loaded as a new
     * sticker, and the loader is re-fetched first so that imageLoader is set.
     */
    BroadcastReceiver bc = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("ACTION_DASH")) {
                Bundle bundle = intent.getExtras();
                if (bundle != null && bundle.containsKey("sticker_path")) {
                    initImageLoader();
                    String sticker_path = bundle.getString("sticker_path");
                    Debug.e(TAG, "sticker_path:--NEW " + sticker_path);
                    loadBitmapofStickerPhoto(sticker_path);
                }
            }
        }
    };

    /**
     * Registered in onCreate and removed in onDestroy, so stickers can arrive for the whole life
     * of the activity, including while another activity is on top.
     */
    private void initBC() {
        try {
            registerReceiver(bc, new IntentFilter("ACTION_DASH"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered;
     * that exception is caught and printed.
     */
    private void destroyBC() {
        try {
            unregisterReceiver(bc);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
