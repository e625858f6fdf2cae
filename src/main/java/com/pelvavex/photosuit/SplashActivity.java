/*
 * Runs the launch screen: it seeds default preferences on a first run, places a menu of image
 * buttons by percentages of the screen size, and routes taps to other screens, store links, or a
 * camera/gallery picker. Two delayed tasks share the base class's handler. checkConnection fires
 * after 2 s and posts to a remote endpoint, and its JSON reply rewrites ad, rate-prompt and update
 * settings in preferences. showRateUsDialog fires after 3 s and compares an open counter with a
 * threshold. The stored reply also fills three promoted-app slots, and each slot's view tag
 * carries the package name that the click listener opens. The chosen picture is held in fileUri
 * across activity results and recreation, then handed to the editor screen.
 */
package com.pelvavex.photosuit;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.healper.DataUrls;
import com.android.objects.ResponceData;
import com.android.progressview.MaterialProgressDialog;
import com.android.utils.AddUtils;
import com.android.utils.ChangeConstants;
import com.android.utils.Constant;
import com.android.utils.CustomExceptionHandler;
import com.android.utils.Debug;
import com.android.utils.ExitStrategy;
import com.android.utils.UriHelper;
import com.android.utils.Utils;
import com.app.wallpaper.DashboardActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvavex.photosuit.Activity.Sound_Dashboard;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.lang.reflect.Type;
import java.security.MessageDigest;
import java.util.Date;
import java.util.List;

/**
 * The views, the chosen picture file, the rate dialog and the progress spinner are instance state.
 * They are filled in onCreate and reused by the click handlers, the network callback and
 * onActivityResult.
 */
public class SplashActivity extends LocalBaseActivity {

    /**
     * Log tag passed to every Debug.e call in this class.
     */
    private String TAG = "SplashActivity";

    /**
     * Shared image loader singleton, set by initImageLoader. DisplayMoreAppsData uses it to load
     * remote slot icons, so initImageLoader must run before the first DisplayMoreAppsData call in
     * onCreate.
     */
    ImageLoader imageLoader;
    /**
     * The rate-us dialog currently built, if any. dismissAlertDialog clears it before rateusDialog
     * creates a new one, so two prompts never stack.
     */
    private AlertDialog materialDialog;
    /**
     * Created lazily by the first setProgress(true) and reused afterwards; setProgress(false)
     * closes it.
     */
    MaterialProgressDialog materialProgressDialog;
    /**
     * Menu views sized and positioned in onCreate. Of these, only lyStart and lyIdeas are given
     * mOnClickListener in this class.
     */
    ImageView menu_logo,menu_moreApps,menu_album,menu_rate,menu_share,
            menu_more,lyStart,lyIdeas;

    /**
     * Header image, sized to 80% of the screen width and 10% of its height in onCreate.
     */
    ImageView rain_text;
    Context context;
    /**
     * Picture to open in the editor. It is set by Image_From_Camera before the camera starts, or
     * by the gallery result. It is saved under "cameraimage" so a recreated activity can still
     * find the camera's output file.
     */
    File fileUri;
    /**
     * The three promoted-app slots each pair an image with a label. Both views of a slot get the
     * same package-name tag from DisplayMoreAppsData.
     */
    private ImageView img_moreapps_1;
    private ImageView img_moreapps_2;
    private ImageView img_moreapps_3;
    private TextView txt_moreapps_1;
    private TextView txt_moreapps_2;
    private TextView txt_moreapps_3;


    /**
     * Opens the store page of the app whose package name is stored in the tapped view's tag. A
     * null or empty tag does nothing, and no connection shows a toast instead. All three branches
     * make the same call, so the only effect of the checks is that a view outside the six slot
     * views opens nothing.
     */
    View.OnClickListener mOnClickMoreAppsListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // Cancels the pending rate prompt so it does not appear on top of the store page
                // that is about to open.
                handler.removeCallbacks(showRateUsDialog);
            } catch (Exception e) {
                Debug.PrintException(e);
            }
            // The tag is the package name written by DisplayMoreAppsData, either from the server
            // list or from the built-in moreapps_package_N strings.
            String package_name = (String) v.getTag();
            if (package_name != null && package_name.length() != 0) {
                if (!Utils.isInternetConnected(getActivity())) {
                    Utils.showToast(getActivity(), getString(R.string.connection_not_available));
                }
                else {
                    if (v == img_moreapps_1 || v == txt_moreapps_1) {
                        try {
                            ChangeConstants.openMarketLink(getActivity(), package_name);
                        } catch (Exception e) {
                            Debug.PrintException(e);
                        }
                    }
                    else if (v == img_moreapps_2 || v == txt_moreapps_2) {
                        try {
                            ChangeConstants.openMarketLink(getActivity(), package_name);
                        } catch (Exception e) {
                            Debug.PrintException(e);
                        }
                    }
                    else if (v == img_moreapps_3 || v == txt_moreapps_3) {
                        try {
                            ChangeConstants.openMarketLink(getActivity(), package_name);
                        } catch (Exception e) {
                            Debug.PrintException(e);
                        }
                    }
                }
            }
        }
    };


    /**
     * Handles the Start and Ideas buttons. First it cancels the pending rate prompt and resets
     * Common_Counter to 0, then advances it once with incrementCommonCounter. A failure in that
     * bookkeeping is only logged and the navigation still happens.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                handler.removeCallbacks(showRateUsDialog);
                Utils.setPref(getActivity(),"Common_Counter",0);
                Utils.incrementCommonCounter(getActivity());
            }
            catch (Exception e) {
                Debug.PrintException(e);
            }

            // Start opens Sound_Dashboard at once, with no storage-permission check. Ideas goes
            // through OnClickTatooIdes, which asks for permission first.
            if (v == lyStart){
                Intent dash =new Intent(SplashActivity.this,Sound_Dashboard.class);
                startActivity(dash);
            }
           else if (v == lyIdeas){
                OnClickTatooIdes();
            }

        }
    };

    /**
     * Shows the rate prompt only when all of these hold: app_open_count is not -1 (set once the
     * user chose to rate), the device is online, and app_open_count has reached rate_us_count.
     * Example: with the first-run default rate_us_count of 5, the fifth counted launch (count 5 >=
     * 5) shows it, and rateusDialog then resets the count to 0.
     */
    Runnable showRateUsDialog = new Runnable() {
        @Override
        public void run() {
            if((Utils.getPref(getActivity(), "app_open_count", 0) != -1) && Utils.isInternetConnected(getActivity()) && (Utils.getPref(getActivity(), "app_open_count", 0) >= Utils.getPref(getActivity(), "rate_us_count", 0))) {
                rateusDialog();
            }
        }
    };

    /**
     * Set true by Start_Dashboard once the editor has been opened. After that, update and
     * disabled-service replies are sent as a local broadcast after 4 s instead of being shown as
     * dialogs here.
     */
    boolean isStartApp = false;
    /**
     * Starts the remote fetch and the pre-interstitial check, but only when online. When offline,
     * nothing is re-posted. The fetch then runs again only on a result for request code 111 or on
     * the next onCreate.
     */
    Runnable checkConnection = new Runnable() {
        @Override
        public void run() {
            if(Utils.isInternetConnected(getActivity())) {
                UpdateAppData();
                checkForStartPressPreInterstitialAd();
            }
        }
    };


    /**
     * Records whether the launching intent carried a "notify_open" extra, storing 1 or 0 in
     * notification_open. If the intent has no extras at all, the stored value is left unchanged.
     */
    private void getIntentData() {
        if (getIntent() != null) {
            if (getIntent().getExtras() != null) {
                if (getIntent().hasExtra("notify_open")) {
                    Utils.setPref(getActivity(), "notification_open", 1);
                } else {
                    Utils.setPref(getActivity(), "notification_open", 0);
                }
            }
        }
    }

    /**
     * Order matters here. Preferences are seeded before any reads, the image loader exists before
     * DisplayMoreAppsData(true), and the slot views are found before that call. The open counter
     * is raised before the rate prompt is posted, so the prompt sees this launch's count.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_splash);
        context=this;

        // For each signing certificate of this package, computes a SHA digest and writes it to the
        // log in Base64. Any failure only prints a stack trace, and start-up continues.
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    getPackageName(),
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // LAST_META_DATE is written only by a successful fetch, so an empty value means no reply
        // has ever arrived. Defaults are then seeded. The four counters are overwritten only while
        // they are 0, so earlier non-zero values survive.
        if(Utils.getPref(getActivity(), "LAST_META_DATE", "").equals("")) {
            Utils.setPref(getActivity(), "APP_COLOR_THEME", "#50B6FF");
            Utils.setPref(getActivity(), Constant.DISABLE_ACCOUNT, false);
            Utils.setPref(getActivity(), Constant.DISABLE_AD, false);
            Utils.setPref(getActivity(), "notification_open", 0);
            Utils.setPref(getActivity(), "show_ad_after_days", 0);
            Utils.setPref(getActivity(), "rotate_data", true);
            Utils.setPref(getActivity(), "reload_ad_view", false);
            Utils.setPref(getActivity(), "google_ad_ratio", 100);
            Utils.setPref(getActivity(), "facebook_ad_ratio", 0);
            Utils.setPref(getActivity(), "show_progress", false);
            if (Utils.getPref(getActivity(), "rate_us_count", 0) == 0) {
                Utils.setPref(getActivity(), "rate_us_count", 5);
            }
            if (Utils.getPref(getActivity(), "interstitial_position", 0) == 0) {
                Utils.setPref(getActivity(), "interstitial_position", 7);
            }
            if (Utils.getPref(getActivity(), "direct_position", 0) == 0) {
                Utils.setPref(getActivity(), "direct_position", 5);
            }
            if (Utils.getPref(getActivity(), "rotate_position", 0) == 0) {
                Utils.setPref(getActivity(), "rotate_position", 3);
            }

            // All three branches post the same 2 s check, so the fetch runs on every launch
            // whatever the stored date. Removing the runnable first keeps a single pending copy.
            handler.removeCallbacks(checkConnection);
            handler.postDelayed(checkConnection, 2000);
        } else if (Utils.getPref(getActivity(), "LAST_META_DATE", "").equals(Utils.format(new Date().getTime(), "dd-MM-yyyy"))) {
            handler.removeCallbacks(checkConnection);
            handler.postDelayed(checkConnection, 2000);
        } else {
            handler.removeCallbacks(checkConnection);
            handler.postDelayed(checkConnection, 2000);
        }

        getIntentData();

        try {
            // Records the screen size as text. Example: a 1080 x 1920 screen at 420 dpi is stored
            // as " (1080 X 1920 Dpi-420)".
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;
            int height = dm.heightPixels;
            int dens = dm.densityDpi;
            String screen_info = " (" + width + " X " + height + " Dpi-" + dens + ")";
            Utils.setPref(getActivity(), "screen_information", screen_info);

            // Written only while the key is empty, so it keeps the date of the first launch.
            String last_update = Utils.getPref(getActivity(), "last_user_ad_update_date", "");
            if (last_update.length() == 0) {
                Utils.setPref(getApplicationContext(), "last_user_ad_update_date", Utils.format(new Date().getTime(), "dd-MM-yyyy"));
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }

        /*
         * Global handler for uncaught exceptions
         */
        Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler(getActivity()));

        // Must run before DisplayMoreAppsData(true) below, which calls displayImage on this loader
        // when a stored list exists.
        initImageLoader();

        // Raw display size in pixels, the base for every size and position below. Integer
        // arithmetic truncates. Example: a width of 1080 gives 1080*80/100 = 864 for the logo and
        // 1080*15/100 = 162 for the small buttons.
        Display display=getWindowManager().getDefaultDisplay();
        int width=display.getWidth();
        int height=display.getHeight();
        Log.e("height","width"+height+width);


        menu_logo= findViewById(R.id.menu_logo);
        menu_moreApps= findViewById(R.id.menu_moreApps);
        menu_album= findViewById(R.id.menu_album);
        menu_moreApps= findViewById(R.id.menu_moreApps);

        // The Ideas button gets the shared listener, which routes it to OnClickTatooIdes.
        lyIdeas= findViewById(R.id.menu_idea);
        lyIdeas.setOnClickListener(mOnClickListener);

        menu_rate= findViewById(R.id.menu_rate);
        menu_share= findViewById(R.id.menu_share);
        menu_more= findViewById(R.id.menu_more);
        // The Start button gets the shared listener, which opens Sound_Dashboard.
        lyStart= findViewById(R.id.menu_start);
        lyStart.setOnClickListener(mOnClickListener);

        rain_text= findViewById(R.id.rain_text);

        // These two checks pick the layout branch below: the first branch is used only when the
        // device reports neither a permanent menu key nor a back key.
        final boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        final boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

        // layout depends on whether the device has hardware navigation keys
        if(!hasMenuKey && !hasBackKey){
            // Both branches set identical sizes and positions except the Start button's Y: 32% of
            // the height here and 33% in the other branch. Example: at a height of 1920 that is
            // 614 versus 633 pixels.
            RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(width*80/100, height*50/100);
            menu_logo.setLayoutParams(lp);

            RelativeLayout.LayoutParams lp_rain_text=new RelativeLayout.LayoutParams(width*80/100, height*10/100);
            rain_text.setLayoutParams(lp_rain_text);

            RelativeLayout.LayoutParams lp_btn_start=new RelativeLayout.LayoutParams(width*30/100, ViewGroup.LayoutParams.WRAP_CONTENT);
            lyStart.setLayoutParams(lp_btn_start);


            RelativeLayout.LayoutParams lp_btn_share_rate_more=new RelativeLayout.LayoutParams(width*15/100, ViewGroup.LayoutParams.WRAP_CONTENT);
            menu_share.setLayoutParams(lp_btn_share_rate_more);
            menu_rate.setLayoutParams(lp_btn_share_rate_more);
            menu_more.setLayoutParams(lp_btn_share_rate_more);


            RelativeLayout.LayoutParams lp_btn_album_idea_apps=new RelativeLayout.LayoutParams(width*15/100, ViewGroup.LayoutParams.WRAP_CONTENT);
            menu_album.setLayoutParams(lp_btn_album_idea_apps);
            lyIdeas.setLayoutParams(lp_btn_album_idea_apps);
            menu_moreApps.setLayoutParams(lp_btn_album_idea_apps);


            // This X is computed in int and then widened: 1080*49/100 gives 529 (529.2 truncated).
            // The Y uses double arithmetic instead, so 1920*18.1/100 keeps its fraction as 347.52.
            lyIdeas.setX((width*49 /100));
            lyIdeas.setY((float) (height*18.1/100));

            // Double multiplication keeps fractions here. Example: a width of 1080 gives
            // 1080*10.2/100 = 110.16 as the X.
            menu_album.setX((float) (width*10.2)/100);
            menu_album.setY((float) (height*40.9)/100);

            menu_moreApps.setX((float) (width*61.5)/100);
            menu_moreApps.setY((float) (height*49.5)/100);

            // Header, logo and share button share the left edge at 8% of the width, which is 86
            // pixels on a 1080-wide screen.
            rain_text.setX(width*8/100);
            rain_text.setY(height*3/100);

            menu_logo.setX(width*8/100);
            menu_logo.setY(height*17/100);

            lyStart.setX(width*33/100);
            lyStart.setY(height*32/100);

            menu_share.setX(width*8/100);
            menu_share.setY(height*58/100);

            menu_rate.setX(width*75/100);
            menu_rate.setY(height*18/100);

            menu_more.setX(width*77/100);
            menu_more.setY(height*60/100);
        }else{
            RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(width*80/100, height*50/100);
            menu_logo.setLayoutParams(lp);

            RelativeLayout.LayoutParams lp_rain_text=new RelativeLayout.LayoutParams(width*80/100, height*10/100);
            rain_text.setLayoutParams(lp_rain_text);

            RelativeLayout.LayoutParams lp_btn_start=new RelativeLayout.LayoutParams(width*30/100, ViewGroup.LayoutParams.WRAP_CONTENT);
            lyStart.setLayoutParams(lp_btn_start);


            RelativeLayout.LayoutParams lp_btn_share_rate_more=new RelativeLayout.LayoutParams(width*15/100, ViewGroup.LayoutParams.WRAP_CONTENT);
            menu_share.setLayoutParams(lp_btn_share_rate_more);
            menu_rate.setLayoutParams(lp_btn_share_rate_more);
            menu_more.setLayoutParams(lp_btn_share_rate_more);


            RelativeLayout.LayoutParams lp_btn_album_idea_apps=new RelativeLayout.LayoutParams(width*15/100, ViewGroup.LayoutParams.WRAP_CONTENT);
            menu_album.setLayoutParams(lp_btn_album_idea_apps);
            lyIdeas.setLayoutParams(lp_btn_album_idea_apps);
            menu_moreApps.setLayoutParams(lp_btn_album_idea_apps);


            lyIdeas.setX((width*49 /100));
            lyIdeas.setY((float) (height*18.1/100));

            menu_album.setX((float) (width*10.2)/100);
            menu_album.setY((float) (height*40.9)/100);

            menu_moreApps.setX((float) (width*61.5)/100);
            menu_moreApps.setY((float) (height*49.5)/100);

            rain_text.setX(width*8/100);
            rain_text.setY(height*3/100);

            menu_logo.setX(width*8/100);
            menu_logo.setY(height*17/100);

            lyStart.setX(width*33/100);
            lyStart.setY(height*33/100);

            menu_share.setX(width*8/100);
            menu_share.setY(height*58/100);

            menu_rate.setX(width*75/100);
            menu_rate.setY(height*18/100);

            menu_more.setX(width*77/100);
            menu_more.setY(height*60/100);

        }

        // Each slot's image and label are found here. Both use the regular typeface and share one
        // listener, so tapping either opens the same package.
        img_moreapps_1 = findViewById(R.id.img_moreapps_1);
        img_moreapps_2 = findViewById(R.id.img_moreapps_2);
        img_moreapps_3 = findViewById(R.id.img_moreapps_3);

        txt_moreapps_1 = findViewById(R.id.txt_moreapps_1);
        txt_moreapps_1.setTypeface(Utils.getNormal(getActivity()));
        txt_moreapps_2 = findViewById(R.id.txt_moreapps_2);
        txt_moreapps_2.setTypeface(Utils.getNormal(getActivity()));
        txt_moreapps_3 = findViewById(R.id.txt_moreapps_3);
        txt_moreapps_3.setTypeface(Utils.getNormal(getActivity()));

        img_moreapps_1.setOnClickListener(mOnClickMoreAppsListener);
        img_moreapps_2.setOnClickListener(mOnClickMoreAppsListener);
        img_moreapps_3.setOnClickListener(mOnClickMoreAppsListener);
        txt_moreapps_1.setOnClickListener(mOnClickMoreAppsListener);
        txt_moreapps_2.setOnClickListener(mOnClickMoreAppsListener);
        txt_moreapps_3.setOnClickListener(mOnClickMoreAppsListener);

        // Fills the slots from the reply stored by an earlier launch, or from built-in defaults,
        // before the new fetch can answer. onSuccess and onFailure refill them with false.
        DisplayMoreAppsData(true);


        // The app directory is created only when storage permission is already held. Otherwise it
        // is left for a later run.
        if(canReadWritePermission()) {
            /*
             * Create App Directory If Not Created
             * */
            Utils.CreateDir(getActivity(),false);
        }
        // Clears image caches if the last clear was more than seven days ago.
        checkForClearCache();

        // Counts launches toward the rate prompt. Example: a stored 4 becomes 5. The value -1 is
        // left as it is, so once the user chose to rate, counting stops for good.
        if(Utils.getPref(getActivity(), "app_open_count", 0) != -1) {
            Utils.setPref(getActivity(), "app_open_count", Utils.getPref(getActivity(), "app_open_count", 0) + 1);
        }

        // The prompt is checked 3 s after start, one second after the connection check is due. Any
        // menu tap before then cancels it.
        handler.removeCallbacks(showRateUsDialog);
        handler.postDelayed(showRateUsDialog, 3000);

        // The flag comes from an earlier statuscode 3 reply and stays set until a reply with
        // statuscode 1 or 2 clears it. While it is set, the no-service dialog appears on every
        // launch.
        if (Utils.getPref(getActivity(), Constant.DISABLE_ACCOUNT, false)) {
            alert.showAlertDialog(getActivity(), getString(R.string.no_service_available), false, true);
        }
    }



    private void initImageLoader() {
        try {
            // Any failure is only logged, which leaves imageLoader null.
            imageLoader = ImageLoader.getInstance();
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }



    /*
     * Opens the photo source picker (camera or gallery)
     */

    public void onClickhowtoDraw(View view) {
        onClickPickPhoto();
    }


    /**
     * OnClickMoreApps
     * @param view
     */

    public void onClickMoreApps(View view) {
        // Requires a connection. The spinner shown here is closed by setProgress(false), which
        // runs in onActivityResult and onBackPressed.
        try {
            if (!Utils.isInternetConnected(getActivity())) {
                Utils.showToast(getActivity(), getString(R.string.connection_not_available));
            } else {
                setProgress(true);
                ChangeConstants.openMoreAppsMarketLink(getActivity());
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    /**
     * onClickMyWorks
     *
     * @param view
     */
    public void onClickMyWorks(View view) {
        // Unlike OnClickMyWorks, this path checks only the connection, not storage permission. It
        // uses the permission constant as the activity request code, and onActivityResult has no
        // branch for that code beyond closing the spinner.
        try {
            if (!Utils.isInternetConnected(getActivity())) {
                Utils.showToast(getActivity(), getString(R.string.connection_not_available));
            } else {
                setProgress(true);
                Intent intent = new Intent(getActivity(), MyWorksActivity.class);
                startActivityForResult(intent,Constant.READ_WRITE_PERMISSION_MYWORKS);
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    /**
     *
     * onClickPic photo from storage
     *
     */
    public void onClickPickPhoto() {
        // Builds a full-screen, transparent, untitled dialog offering camera or gallery. If the
        // dialog has no window, nothing is inflated or shown. Each choice dismisses the dialog
        // before acting.
        final Dialog dialogspinner = new Dialog(Utils.GetDialogContext(getActivity()));
        dialogspinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialogspinner.getWindow() != null) {
            dialogspinner.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialogspinner.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            View view = getLayoutInflater().inflate(R.layout.dialog_upload_photo, null);

            TextView tv_title = view.findViewById(R.id.tvTitleText);
            tv_title.setTypeface(Utils.getBold(getActivity()));

            ImageView iv_close_dialog = view.findViewById(R.id.iv_close_dialog);

            LinearLayout ll_camera = view.findViewById(R.id.ll_select_from_camera);
            LinearLayout ll_gallery = view.findViewById(R.id.ll_select_from_gallery);

            TextView tvcamera = view.findViewById(R.id.tvcamera);
            tvcamera.setTypeface(Utils.getNormal(getActivity()));

            TextView tvgallery = view.findViewById(R.id.tvgallery);
            tvgallery.setTypeface(Utils.getNormal(getActivity()));

            dialogspinner.setContentView(view);
            dialogspinner.show();

            iv_close_dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogspinner.dismiss();
                }
            });

            ll_gallery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogspinner.dismiss();
                    OnClickGallery();
                }
            });

            ll_camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogspinner.dismiss();
                    // The camera branch first checks that the device has a camera, and only then
                    // checks storage permission in OnClickCamera.
                    if (!Utils.isDeviceSupportCamera(getActivity())) {
                        alert.showAlertToast(getActivity(), getString(R.string.camera_not_found));
                    } else {
                        OnClickCamera();
                    }
                }
            });
        }


    }
    /*
     * Opens the camera once read/write permission is granted
     * */
    public void OnClickCamera() {
        // Without storage permission, asks for it under the camera request code.
        // onRequestPermissionsResult calls back into this method, so the camera starts only after
        // the permission is re-checked.
        if (!canReadWritePermission()) {
            openReadWritePermissionDialog(Constant.READ_WRITE_PERMISSION_CAMERA);
        } else {
            try {
                Image_From_Camera();
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        }
    }

    /*
     * Opens the gallery once read/write permission is granted
     * */
    public void OnClickGallery() {
        // Same flow as the camera: a missing permission is requested under the gallery code, and
        // the grant re-enters this method.
        if (!canReadWritePermission()) {
            openReadWritePermissionDialog(Constant.READ_WRITE_PERMISSION_GALLERY);
        } else {
            try {
                Image_From_Gallery();
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        }
    }

    /**
     * Handle Common Event With WriteRead Permission for MyWorks
     * */
    public void OnClickMyWorks() {
        // Permission-gated route to MyWorksActivity. It uses the same constant both as the
        // permission request code and as the activity request code.
        if (!canReadWritePermission()) {
            openReadWritePermissionDialog(Constant.READ_WRITE_PERMISSION_MYWORKS);
        }else{
            try{
                Intent intent = new Intent(getActivity(), MyWorksActivity.class);
                startActivityForResult(intent,Constant.READ_WRITE_PERMISSION_MYWORKS);
            }catch (Exception e) {
                Debug.PrintException(e);
            }
        }
    }

    /*
     * Handle Common Event With WriteRead Permission for TattooIdes
     *
     * */
    public void OnClickTatooIdes() {
        // Permission-gated route to DashboardActivity. The permission constant is reused as the
        // activity request code.
        if (!canReadWritePermission()) {
            openReadWritePermissionDialog(Constant.READ_WRITE_PERMISSION_TATTOOIDES);
        }else{
            try{
                // open tattoo dashboard screen
                Intent d= new Intent(getActivity(),DashboardActivity.class);
                startActivityForResult(d,Constant.READ_WRITE_PERMISSION_TATTOOIDES);
            }catch (Exception e) {
                Debug.PrintException(e);
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults) {
        if(requestCode == Constant.READ_WRITE_PERMISSION_MYWORKS){
            if (canReadWritePermission()) {
                // permission was granted
                OnClickMyWorks();
            }
        } else if(requestCode == Constant.READ_WRITE_PERMISSION_GALLERY){
            if (canReadWritePermission()) {
                // permission was granted
                OnClickGallery();
            }
        }
        else if(requestCode == Constant.READ_WRITE_PERMISSION_CAMERA){
            if (canReadWritePermission()) {
                // permission was granted
                OnClickCamera();
            }
        } else if(requestCode == Constant.READ_WRITE_PERMISSION_TATTOOIDES){
            if (canReadWritePermission()) {
                // permission was granted
                OnClickTatooIdes();
            }
        }
    }

    /*
     * press back twice to exit
     * */
    @Override
    public void onBackPressed() {
        // Closes any spinner first. The first press arms ExitStrategy with a 3000 ms delay and
        // shows a hint toast; a later press for which canExit reports true finishes the activity.
        setProgress(false);
        if (ExitStrategy.canExit()) {
            finish();
        } else {
            ExitStrategy.startExitDelay(3000);
            Toast.makeText(getActivity(),
                    getString(R.string.exit_msg),
                    Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * check for clear disk cache
     */
    public void checkForClearCache() {
        // When the key is missing, a fixed default date is used, so a first run whose clock is
        // more than seven days past that date clears the caches.
        String last_update = Utils.getPref(getApplicationContext(), "last_user_update", "01-01-2016");
        String current_update = Utils.format(new Date().getTime(), "dd-MM-yyyy");
        // Both dates are stored as dd-MM-yyyy and reformatted to yyyy-MM-dd before
        // getDayDifference. Example: a last clear on the 1st and today the 9th of the same month
        // gives 8, which clears; the 8th gives 7, which does not.
        int day_different = Utils.getDayDifference(Utils.format(last_update, "dd-MM-yyyy", "yyyy-MM-dd"), Utils.format(current_update, "dd-MM-yyyy", "yyyy-MM-dd"));
        Debug.e(TAG, "last_update:"+last_update);
        Debug.e(TAG, "current_update:"+current_update);
        Debug.e(TAG, "day_different:"+day_different);

        // The new date is stored only after a clear, so the seven-day window counts from the last
        // clear, not from the last launch.
        if(day_different > 7) {
            try {
                ImageLoader imageLoader = ImageLoader.getInstance();
                if(imageLoader != null) {
                    imageLoader.clearDiskCache();
                    imageLoader.clearDiscCache();
                    imageLoader.clearMemoryCache();
                    Utils.setPref(getApplicationContext(), "last_user_update", Utils.format(new Date().getTime(), "dd-MM-yyyy"));
                }
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        }
    }
    @Override
    public void onDestroy() {
        try {
            // Removes both pending runnables, so neither the rate prompt nor the fetch runs after
            // the activity is gone.
            AddUtils.addDestory(getActivity());
            handler.removeCallbacks(showRateUsDialog);
            handler.removeCallbacks(checkConnection);
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        super.onDestroy();
    }

    /**
     * Marks the user as having chosen to rate by setting -1, which stops launch counting and
     * blocks the prompt from then on, even if the store page never opens.
     */
    public void onClickRateUs(View view) {
        try {
            if (!Utils.isInternetConnected(getActivity())) {
                Utils.showToast(getActivity(), getString(R.string.connection_not_available));
            } else {
                Utils.setPref(getActivity(), "app_open_count", -1);
                setProgress(true);
                ChangeConstants.openMarketLink(getActivity());
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    /**
     * Offline shows a toast through the alert helper; otherwise the share action goes to
     * ChangeConstants.shareAppUrl.
     */
    public void onClickShareApp(View view) {
        try {
            if (!Utils.isInternetConnected(getActivity())) {
                alert.showAlertToast(getActivity(), getString(R.string.connection_not_available));
            } else {
                ChangeConstants.shareAppUrl(getActivity());
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    /**
     * Opens a plain-text email to the support address with the app name in the subject. If a
     * matching mail activity exists it is targeted directly; otherwise the system resolves the
     * intent. Request code 108 has no branch in onActivityResult, so its return only closes the
     * spinner.
     */
    public void onClickFeedback(View view) {
        try {
            if (!Utils.isInternetConnected(getActivity())) {
                Utils.showToast(getActivity(), getString(R.string.connection_not_available));
            } else {
                setProgress(true);
                String subject = "Feedback for " + getString(R.string.app_name) + " downloaded from ";
                subject = (subject + "Google Play Store");

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.support_address)});
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);

                final PackageManager pm = getPackageManager();
                final List<ResolveInfo> matches = pm.queryIntentActivities(intent, 0);
                ResolveInfo best = null;

                for (final ResolveInfo info : matches) {
                    // A match is a package ending in ".gm" or an activity name containing "gmail".
                    // The loop keeps the last match, not the first.
                    if ((info.activityInfo.packageName.endsWith(".gm") || info.activityInfo.name.toLowerCase().contains("gmail"))) {
                        best = info;
                    }
                }

                if (best != null) {
                    intent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
                }

                startActivityForResult(intent, 108);
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    /**
     * Resets the open counter to 0 as soon as the prompt is built, so declining or dismissing asks
     * again after rate_us_count more launches. Only the positive button stores -1. The dismiss and
     * cancel listeners reset to 0 but leave -1 untouched, so a rating choice is kept.
     */
    public void rateusDialog() {
        try {
            dismissAlertDialog();
            Utils.setPref(getActivity(), "app_open_count", 0);

            // The title gets the app name, and the message gets the app name plus the store name.
            String title = String.format(getString(R.string.rate_us_title), "" + getString(R.string.app_name));
            String msg = String.format(getString(R.string.rate_us_desc), getString(R.string.app_name), "Google Play Store");

            AlertDialog.Builder alertbuilder = new AlertDialog.Builder(this,R.style.MyAlertDialogStyle);

            alertbuilder.setTitle(title);
            alertbuilder.setMessage(msg);
            alertbuilder.setCancelable(true);
            alertbuilder.setPositiveButton(Html.fromHtml("<b>" + getString(R.string.btn_rate_us)+ "</b>"), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    try {
                        if(dialog != null) {
                            dialog.dismiss();
                        }
                        Utils.setPref(getActivity(), "app_open_count", -1);
                        ChangeConstants.openMarketLink(getActivity());
                    } catch (Exception e) {
                        Debug.PrintException(e);
                    }
                }
            });

            alertbuilder.setNegativeButton(R.string.btn_remind_later, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    try {
                        if(dialog != null) {
                            dialog.dismiss();
                        }
                        Utils.setPref(getActivity(), "app_open_count", 0);
                    } catch (Exception e) {
                        Debug.PrintException(e);
                    }
                }
            });

            alertbuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if(Utils.getPref(getActivity(), "app_open_count", 0) != -1) {
                        Utils.setPref(getActivity(), "app_open_count", 0);
                    }
                }
            });

            alertbuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    if(Utils.getPref(getActivity(), "app_open_count", 0) != -1) {
                        Utils.setPref(getActivity(), "app_open_count", 0);
                    }
                }
            });

            materialDialog = alertbuilder.create();
            materialDialog.show();
            // The positive button uses the stored theme color, with #50B6FF as the default, and
            // the negative button uses light gray. getButton only returns the buttons after
            // show(), which is why this runs after it.
            int currentThemeColor = Color.parseColor(Utils.getPref(getActivity(), "APP_COLOR_THEME", "#50B6FF"));
            materialDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(currentThemeColor);
            materialDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.txt_light_gray));
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    /**
     * Posts the request parameters to the start URL with a 60 s timeout, redirects followed and
     * the stored User_Agent. The reply goes to MyUpdateAppDataResponseHandler, and a failure to
     * build the request is only logged.
     */
    public void UpdateAppData() {
        if(Utils.isInternetConnected(getActivity())) {
            try {
                RequestParams params = DataUrls.getawstart(getActivity());
                AsyncHttpClient clientPhotos = new AsyncHttpClient();
                clientPhotos.setTimeout(60000);
                clientPhotos.setEnableRedirects(true);
                clientPhotos.setUserAgent(Utils.getPref(getActivity(), "User_Agent", ""));
                clientPhotos.post(getActivity(), DataUrls.getUrlAwstart(getActivity()), params, new MyUpdateAppDataResponseHandler());
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        }
    }

    /**
     * Turns the server reply into stored preferences. Replies with status 1 or 2 update the
     * settings and slots. Status 3 disables the service. Failures only refresh the slots from
     * cached data.
     */
    private class MyUpdateAppDataResponseHandler extends AsyncHttpResponseHandler {
        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
            try {
                // The date is stamped on any successful HTTP reply, even an empty body or an
                // unknown status. In onCreate, only a missing date triggers the first-run
                // defaults.
                Utils.setPref(getApplicationContext(), "LAST_META_DATE", Utils.format(new Date().getTime(), "dd-MM-yyyy"));
                final String response = new String(bytes, "UTF-8");
                // An empty body stops here, with the date already stamped.
                if(response.length() > 0) {
                    Debug.e(TAG, "UpdateAppData response:"+response);

                    Utils.setPref(getActivity(), "notification_generate_count", 0);

                    Type infoType = new TypeToken<ResponceData>() {}.getType();
                    ResponceData responceData = new Gson().fromJson(response, infoType);

                    // Status 1 or 2 stores the raw JSON for DisplayMoreAppsData and clears the
                    // disabled-service flag. Any other status, or JSON that parses to null, leaves
                    // the stored reply as it was.
                    if(responceData != null && (responceData.statuscode == 1 || responceData.statuscode == 2)) {
                        Utils.setPref(getActivity(), "updateappdata", response);
                        Utils.setPref(getActivity(), Constant.DISABLE_ACCOUNT, false);

                        // disabled_ad equal to 1 turns ads off; any other value turns them on.
                        if(responceData.disabled_ad == 1) {
                            Utils.setPref(getActivity(), Constant.DISABLE_AD, true);
                        } else {
                            Utils.setPref(getActivity(), Constant.DISABLE_AD, false);
                        }

                        Debug.e(TAG, "IsAdViewDisabled Call:"+Utils.IsAdViewDisabled(getActivity()));

                        if(responceData.meta_values != null) {
                            // ad_ratio is read without a null check. A reply without it throws,
                            // the outer catch logs it, and every setting below is left unwritten,
                            // including the slot refresh.
                            Utils.setPref(getActivity(), "google_ad_ratio", responceData.meta_values.ad_ratio.google_ad_ratio);
                            Utils.setPref(getActivity(), "facebook_ad_ratio", responceData.meta_values.ad_ratio.facebook_ad_ratio);
                            Utils.setPref(getActivity(), "rate_us_count", responceData.meta_values.rate_us_count);

                            // The flag is inverted: a server value of 1 stores rotate_data false,
                            // and any other value stores true.
                            if (responceData.meta_values.rotate_data == 1) {
                                Utils.setPref(getActivity(), "rotate_data", false);
                            } else {
                                Utils.setPref(getActivity(), "rotate_data", true);
                            }

                            if (responceData.meta_values.show_progress == 1) {
                                Utils.setPref(getActivity(), "show_progress", true);
                            } else {
                                Utils.setPref(getActivity(), "show_progress", false);
                            }

                            // When reload is off, an ad is loaded immediately through AddUtils.
                            if(responceData.meta_values.reload_ad_view == 1) {
                                Utils.setPref(getActivity(), "reload_ad_view", true);
                            } else {
                                Utils.setPref(getActivity(), "reload_ad_view", false);
                                AddUtils.loadAdd(getActivity());
                            }

                            // Position fields arrive as strings. Example: "9" stores 9, while null
                            // or empty stores the default 7. A non-numeric value throws
                            // NumberFormatException, which skips the remaining settings.
                            if(responceData.meta_values.interstitial_position != null && responceData.meta_values.interstitial_position.length() > 0) {
                                Utils.setPref(getActivity(), "interstitial_position", Integer.parseInt(responceData.meta_values.interstitial_position));
                            } else {
                                Utils.setPref(getActivity(), "interstitial_position", 7);
                            }

                            if(responceData.meta_values.direct_position != null && responceData.meta_values.direct_position.length() > 0) {
                                Utils.setPref(getActivity(), "direct_position", Integer.parseInt(responceData.meta_values.direct_position));
                            } else {
                                Utils.setPref(getActivity(), "direct_position", 5);
                            }

                            if(responceData.meta_values.rotate_position != null && responceData.meta_values.rotate_position.length() > 0) {
                                Utils.setPref(getActivity(), "rotate_position", Integer.parseInt(responceData.meta_values.rotate_position));
                            } else {
                                Utils.setPref(getActivity(), "rotate_position", 3);
                            }

                            if(responceData.meta_values.show_ad_after_days != null && responceData.meta_values.show_ad_after_days.length() > 0) {
                                Utils.setPref(getActivity(), "show_ad_after_days", Integer.parseInt(responceData.meta_values.show_ad_after_days));
                            } else {
                                Utils.setPref(getActivity(), "show_ad_after_days", 0);
                            }

                            // Prompts only when update_app is 1 or 2 and the server version code
                            // is higher than the installed one. Example: server 12 against
                            // installed 10 prompts, while 10 against 10 does not.
                            if ((responceData.meta_values.update_app == 1 || responceData.meta_values.update_app == 2) && (responceData.meta_values.current_version_code > Utils.getAppVersionCode(getActivity()))) {
                                // Once the editor is open, the raw reply is broadcast locally
                                // after 4 s. The action is the package name plus ".UPDATE_ACTION",
                                // and the reply goes under the package name plus ".SPLASH_DATA".
                                // Otherwise the update dialog is shown here.
                                if(isStartApp) {
                                    try {
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    Debug.e(TAG, "UpdateAppData Call:"+response);

                                                    Bundle bundle = new Bundle();
                                                    bundle.putString(getActivity().getPackageName() + ".SPLASH_DATA", response);
                                                    Intent intent = new Intent();
                                                    intent.setAction(getActivity().getPackageName() + ".UPDATE_ACTION");
                                                    intent.putExtras(bundle);
                                                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                            }
                                        }, 4000);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    alert.updateAPKDialog(getActivity(), responceData.meta_values.update_app, responceData.meta_values.update_url);
                                }
                            }

                            // Refills the slots from the reply just stored.
                            DisplayMoreAppsData(false);
                        }
                    } else if(responceData != null && responceData.statuscode == 3) {
                        // Status 3 sets the disabled flag, which also makes the next onCreate show
                        // the no-service dialog. Both pending runnables are cancelled, so no rate
                        // prompt appears.
                        Utils.setPref(getActivity(), Constant.DISABLE_ACCOUNT, true);

                        handler.removeCallbacks(showRateUsDialog);
                        handler.removeCallbacks(checkConnection);

                        // Uses the same 4 s local broadcast as the update case when the editor is
                        // open. Otherwise the no-service dialog is shown on this screen.
                        if(isStartApp) {
                            try {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            Debug.e(TAG, "UpdateAppData Call:"+response);

                                            Bundle bundle = new Bundle();
                                            bundle.putString(getActivity().getPackageName() + ".SPLASH_DATA", response);
                                            Intent intent = new Intent();
                                            intent.setAction(getActivity().getPackageName() + ".UPDATE_ACTION");
                                            intent.putExtras(bundle);
                                            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                }, 4000);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            alert.showAlertDialog(getActivity(), getString(R.string.no_service_available), false, true);
                        }
                    }
                }
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }

        @Override
        public void onFailure(int statuscode, Header[] header, byte[] bytes, Throwable error) {
            // On failure the error is logged and the slots are refilled from whatever reply was
            // stored earlier; nothing is retried.
            Debug.e(TAG, "error:"+error.getMessage());
            DisplayMoreAppsData(false);
        }
    }

    /**
     * Fills the three slots in this order of preference. With no connection, the built-in defaults
     * are used. When online with a stored reply of status 1 or 2 and a non-empty list, the first
     * up to three entries are used, and any missing slots fall back to defaults. Every other case
     * uses the defaults. The isOnline argument changes nothing, because both of its branches set
     * the defaults.
     */
    public void DisplayMoreAppsData(boolean isOnline) {


        if(Utils.isInternetConnected(getActivity())) {
            if(Utils.getPref(getActivity(), "updateappdata", "").length() != 0) {
                String response = Utils.getPref(getActivity(), "updateappdata", "");
                Type infoType = new TypeToken<ResponceData>() {}.getType();
                ResponceData responceData = new Gson().fromJson(response, infoType);

                if (responceData != null && (responceData.statuscode == 1 || responceData.statuscode == 2)) {
                    if(responceData.meta_values != null && responceData.meta_values.addDatas != null && !responceData.meta_values.addDatas.isEmpty()) {
                        // Inside this branch the list is non-empty, so slot 1 always comes from
                        // the server. Example: a list of two entries fills slots 1 and 2 from the
                        // server and slot 3 from app_image_3 and moreapps_package_3.
                        if (responceData.meta_values.addDatas.size() >= 1) {
                            txt_moreapps_1.setText(responceData.meta_values.addDatas.get(0).name);
                            // The remote image loads asynchronously, while the name and tag are
                            // set at once, so a tap works before the icon arrives.
                            imageLoader.displayImage(responceData.meta_values.addDatas.get(0).image, img_moreapps_1);
                            img_moreapps_1.setTag(responceData.meta_values.addDatas.get(0).package_name);
                            txt_moreapps_1.setTag(responceData.meta_values.addDatas.get(0).package_name);
                        } else {
                            img_moreapps_1.setImageResource(R.drawable.app_image_1);
                            img_moreapps_1.setTag(getString(R.string.moreapps_package_1));
                            txt_moreapps_1.setText(R.string.moreapps_1);
                            txt_moreapps_1.setTag(getString(R.string.moreapps_package_1));
                        }

                        if (responceData.meta_values.addDatas.size() >= 2) {
                            txt_moreapps_2.setText(responceData.meta_values.addDatas.get(1).name);
                            imageLoader.displayImage(responceData.meta_values.addDatas.get(1).image, img_moreapps_2);
                            img_moreapps_2.setTag(responceData.meta_values.addDatas.get(1).package_name);
                            txt_moreapps_2.setTag(responceData.meta_values.addDatas.get(1).package_name);
                        } else {
                            img_moreapps_2.setImageResource(R.drawable.app_image_2);
                            img_moreapps_2.setTag(getString(R.string.moreapps_package_2));
                            txt_moreapps_2.setText(R.string.moreapps_2);
                            txt_moreapps_2.setTag(getString(R.string.moreapps_package_2));
                        }

                        if (responceData.meta_values.addDatas.size() >= 3) {
                            txt_moreapps_3.setText(responceData.meta_values.addDatas.get(2).name);
                            imageLoader.displayImage(responceData.meta_values.addDatas.get(2).image, img_moreapps_3);
                            img_moreapps_3.setTag(responceData.meta_values.addDatas.get(2).package_name);
                            txt_moreapps_3.setTag(responceData.meta_values.addDatas.get(2).package_name);
                        } else {
                            img_moreapps_3.setImageResource(R.drawable.app_image_3);
                            img_moreapps_3.setTag(getString(R.string.moreapps_package_3));
                            txt_moreapps_3.setText(R.string.moreapps_3);
                            txt_moreapps_3.setTag(getString(R.string.moreapps_package_3));
                        }
                    } else {
                        img_moreapps_1.setImageResource(R.drawable.app_image_1);
                        img_moreapps_1.setTag(getString(R.string.moreapps_package_1));
                        txt_moreapps_1.setText(R.string.moreapps_1);
                        txt_moreapps_1.setTag(getString(R.string.moreapps_package_1));

                        img_moreapps_2.setImageResource(R.drawable.app_image_2);
                        img_moreapps_2.setTag(getString(R.string.moreapps_package_2));
                        txt_moreapps_2.setText(R.string.moreapps_2);
                        txt_moreapps_2.setTag(getString(R.string.moreapps_package_2));

                        img_moreapps_3.setImageResource(R.drawable.app_image_3);
                        img_moreapps_3.setTag(getString(R.string.moreapps_package_3));
                        txt_moreapps_3.setText(R.string.moreapps_3);
                        txt_moreapps_3.setTag(getString(R.string.moreapps_package_3));
                    }
                } else {
                    img_moreapps_1.setImageResource(R.drawable.app_image_1);
                    img_moreapps_1.setTag(getString(R.string.moreapps_package_1));
                    txt_moreapps_1.setText(R.string.moreapps_1);
                    txt_moreapps_1.setTag(getString(R.string.moreapps_package_1));

                    img_moreapps_2.setImageResource(R.drawable.app_image_2);
                    img_moreapps_2.setTag(getString(R.string.moreapps_package_2));
                    txt_moreapps_2.setText(R.string.moreapps_2);
                    txt_moreapps_2.setTag(getString(R.string.moreapps_package_2));

                    img_moreapps_3.setImageResource(R.drawable.app_image_3);
                    img_moreapps_3.setTag(getString(R.string.moreapps_package_3));
                    txt_moreapps_3.setText(R.string.moreapps_3);
                    txt_moreapps_3.setTag(getString(R.string.moreapps_package_3));
                }
            } else {
                if(isOnline) {
                    img_moreapps_1.setImageResource(R.drawable.app_image_1);
                    img_moreapps_1.setTag(getString(R.string.moreapps_package_1));
                    txt_moreapps_1.setText(R.string.moreapps_1);
                    txt_moreapps_1.setTag(getString(R.string.moreapps_package_1));

                    img_moreapps_2.setImageResource(R.drawable.app_image_2);
                    img_moreapps_2.setTag(getString(R.string.moreapps_package_2));
                    txt_moreapps_2.setText(R.string.moreapps_2);
                    txt_moreapps_2.setTag(getString(R.string.moreapps_package_2));

                    img_moreapps_3.setImageResource(R.drawable.app_image_3);
                    img_moreapps_3.setTag(getString(R.string.moreapps_package_3));
                    txt_moreapps_3.setText(R.string.moreapps_3);
                    txt_moreapps_3.setTag(getString(R.string.moreapps_package_3));
                } else {
                    img_moreapps_1.setImageResource(R.drawable.app_image_1);
                    img_moreapps_1.setTag(getString(R.string.moreapps_package_1));
                    txt_moreapps_1.setText(R.string.moreapps_1);
                    txt_moreapps_1.setTag(getString(R.string.moreapps_package_1));

                    img_moreapps_2.setImageResource(R.drawable.app_image_2);
                    img_moreapps_2.setTag(getString(R.string.moreapps_package_2));
                    txt_moreapps_2.setText(R.string.moreapps_2);
                    txt_moreapps_2.setTag(getString(R.string.moreapps_package_2));

                    img_moreapps_3.setImageResource(R.drawable.app_image_3);
                    img_moreapps_3.setTag(getString(R.string.moreapps_package_3));
                    txt_moreapps_3.setText(R.string.moreapps_3);
                    txt_moreapps_3.setTag(getString(R.string.moreapps_package_3));
                }
            }
        } else {
            img_moreapps_1.setImageResource(R.drawable.app_image_1);
            img_moreapps_1.setTag(getString(R.string.moreapps_package_1));
            txt_moreapps_1.setText(R.string.moreapps_1);
            txt_moreapps_1.setTag(getString(R.string.moreapps_package_1));

            img_moreapps_2.setImageResource(R.drawable.app_image_2);
            img_moreapps_2.setTag(getString(R.string.moreapps_package_2));
            txt_moreapps_2.setText(R.string.moreapps_2);
            txt_moreapps_2.setTag(getString(R.string.moreapps_package_2));

            img_moreapps_3.setImageResource(R.drawable.app_image_3);
            img_moreapps_3.setTag(getString(R.string.moreapps_package_3));
            txt_moreapps_3.setText(R.string.moreapps_3);
            txt_moreapps_3.setTag(getString(R.string.moreapps_package_3));
        }
    }

    /**
     * Dismisses a visible dialog, then cancels it and drops the reference. The next rateusDialog
     * always builds a fresh one.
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

    /*take a picture from camera */

    public void Image_From_Camera() {

        try {
            // The spinner shown here is closed in onActivityResult, which runs setProgress(false)
            // for every result.
            setProgress(true);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            intent.putExtra(MediaStore.EXTRA_FINISH_ON_COMPLETION, true);
            // The output file is chosen before launch and kept in fileUri, because the camera
            // writes to it and the result intent is not read for request 191.
            fileUri = Utils.getOutputMediaFile();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Debug.e(TAG, "SDK >= N 24");
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", fileUri));
            } else {
                Debug.e(TAG, "SDK: " + android.os.Build.VERSION.SDK_INT);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(fileUri));
            }
            startActivityForResult(intent, 191);
        } catch (Exception e) {
            Debug.PrintException(e);
        }

    }

    /**
     * pick from Storage Photo
     */
    public void Image_From_Gallery() {

        try {
            setProgress(true);
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            // The result arrives under request code 292, where the returned content Uri is turned
            // into a file path.
            startActivityForResult(intent, 292);
        } catch (Exception e) {
            Debug.PrintException(e);
        }

    }

    /*On Crop Photo*/


    public void Crop_Image() {
        // Forwards the picture's absolute path to Start_Dashboard only if fileUri is set and the
        // file exists on disk. Either failure shows the same missing-picture toast.
        if (fileUri != null) {
            if (fileUri.exists()) {
                String file_path = fileUri.getAbsolutePath();
                Debug.e(TAG, "file_path::" + file_path);
                Start_Dashboard(file_path);
            } else {
                alert.showAlertToast(getActivity(), getString(R.string.Picture_not_exist_in_memory_card));
            }
        } else {
            alert.showAlertToast(getActivity(), getString(R.string.Picture_not_exist_in_memory_card));
        }
    }

    /*Opens the editor with the chosen image*/

    private void Start_Dashboard(String cropp_path) {
        // A non-empty path opens DashActivity with the path in "image_uri". It also sets
        // isStartApp, so later server replies are broadcast rather than shown here. An OK result
        // for 9824 finishes this screen.
        if (cropp_path != null && cropp_path.length() != 0) {
            Debug.e(TAG, "cropp_path::" + cropp_path);
            isStartApp = true;
            Intent intent = new Intent(getActivity(), DashActivity.class);
            intent.putExtra("image_uri", cropp_path);
            startActivityForResult(intent, 9824);
        } else {
            alert.showAlertToast(getActivity(), getString(R.string.Picture_not_exist_in_memory_card));
        }
    }



    private void setProgress(boolean isShow) {
        try {
            // Before each show, the loader color is refreshed from the stored theme color, with
            // #50B6FF as the default. Hiding does nothing if no spinner was ever created.
            if(isShow) {
                if(materialProgressDialog == null) {
                    materialProgressDialog = new MaterialProgressDialog(getActivity());
                }
                int currentThemeColor = Color.parseColor(Utils.getPref(getActivity(), "APP_COLOR_THEME", "#50B6FF"));
                materialProgressDialog.setLoaderColor(currentThemeColor);
                materialProgressDialog.run();
            } else {
                if(materialProgressDialog != null) {
                    materialProgressDialog.ClosePD();
                }
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the chosen file's path so a result arriving after recreation, for example after
        // the camera app was in front, still knows which file to open.
        super.onSaveInstanceState(outState);
        Debug.e("onSaveInstanceState","onSaveInstanceState");
        if (fileUri!=null)
            outState.putString("cameraimage",""+fileUri.getAbsolutePath());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Debug.e("onRestoreInstanceState","onRestoreInstanceState");
        RestoreCameraImage(savedInstanceState);
    }

   /*
   *  Restore Current Image Here AfterOrientationChange
   * */
    private void RestoreCameraImage(Bundle savedInstanceState) {
        // Reads back the path saved under "cameraimage". A missing bundle or key leaves fileUri as
        // it is.
        try {
            if (savedInstanceState != null) {
                if (savedInstanceState.containsKey("cameraimage")) {
                    fileUri= new File(savedInstanceState.getString("cameraimage"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Every result first closes the spinner opened before leaving. An OK result for 9824 from
        // the editor finishes this screen, and any other result runs processAd. Code 111 re-posts
        // the connection check 2 s later. An OK result for 191 opens the camera file already held
        // in fileUri.
        super.onActivityResult(requestCode, resultCode, data);
        setProgress(false);
        try {
            if (requestCode == 9824) {
                if (resultCode == RESULT_OK) {
                    getActivity().finish();
                } else {
                    processAd();
                }
            } else if(requestCode == 111) {
                handler.removeCallbacks(checkConnection);
                handler.postDelayed(checkConnection, 2000);
            } else if (requestCode == 191) {
                if (resultCode == RESULT_OK) {
                    Crop_Image();
                }
            } else if (requestCode == 292) {

                if (resultCode == RESULT_OK) {
                    // An earlier picture is forgotten, so a pick without a file path opens nothing.
                    fileUri = null;
                    if (data != null) {
                        if (data.getData() != null) {
                            Uri tmp_fileUri = data.getData();
                            Debug.e(TAG, "tmp_fileUri : " + tmp_fileUri.getPath());
                            // A content Uri from the picker is turned into a file path, and only a
                            // non-empty path sets fileUri.
                            String selectedImagePath = UriHelper.getPath(getActivity(), tmp_fileUri);
                            if (selectedImagePath != null && selectedImagePath.length() != 0) {
                                Debug.e(TAG, "selectedImagePath : " + selectedImagePath);
                                fileUri = new File(selectedImagePath);
                                Debug.e(TAG, "fileUri : " + fileUri.getAbsolutePath());
                            }
                        }
                    }
                    Crop_Image();
                }
            }

        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

}
