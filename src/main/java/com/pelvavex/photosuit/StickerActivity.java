/*
 * Shows stickers from five asset-folder categories in a grid of twelve image slots, one page at a
 * time, and opens the sticker editor for a tapped slot. One of five category flags selects the
 * category. A category method sets that flag, getEmojiImages resets page, total and stickerData,
 * and getImages fills stickerData from cached asset listings (listing every folder in the
 * background on first use) before displayImages binds each slot through the ImageLoader. Next and
 * Previous step through pages and, past either end, move in a cycle into the neighbouring
 * category.
 */
package com.pelvavex.photosuit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuff.Mode;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.android.dialog.AlertDialogManager;
import com.android.healper.DataUrls;
import com.android.progressview.MaterialProgressDialog;
import com.android.tracker.GoogleAnalyticsUtils;
import com.android.utils.Debug;
import com.android.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Extends LocalBaseActivity; getActivity() and the ad helpers called here (startLoadAdd,
 * CheckProcessAd, processAd, rotateAd, clearAdView) are not defined in this class and come from
 * its superclass chain.
 */
public class StickerActivity extends LocalBaseActivity {

	/**
	 * Log tag for every Debug.e call, taken from the runtime class name, so a subclass would log
	 * under its own name.
	 */
	private String TAG = this.getClass().getSimpleName();

	private AlertDialogManager alert = new AlertDialogManager();
	/**
	 * Shared image loader singleton, set in initImageLoader before initTab runs; displayImages
	 * loads through it and clearAllviews cancels its pending tasks. It stays null if getInstance
	 * throws.
	 */
	ImageLoader imageLoader;
	/**
	 * Created on the first setProgress(true) and reused afterwards; setProgress(false) closes it
	 * only once it exists.
	 */
	MaterialProgressDialog materialProgressDialog;

	// Grid view
	private ImageView image01, image02, image03, image04, image05, image06,
			image07, image08, image09, image10, image11, image12;

	// Progress bar
	private ProgressBar progressBar01, progressBar02, progressBar03,
			progressBar04, progressBar05, progressBar06, progressBar07,
			progressBar08, progressBar09, progressBar10, progressBar11,
			progressBar12;

	/**
	 * Category tab icons; updateEmojiColorTheme tints all of them white and then tints the active
	 * one with the theme color.
	 */
	private ImageView img_smiley_emoji, img_nature_emoji, img_objects_emoji,
			img_places_emoji, img_symbols_emoji;

	/**
	 * Clickable category frames; mEmojiClickListener tells them apart by reference, so each must
	 * be the instance bound in initTab.
	 */
	private FrameLayout frm_smiley_emoji, frm_nature_emoji, frm_objects_emoji,
			frm_places_emoji, frm_symbols_emoji;

	/**
	 * Arrow icons recolored by the enable and disable methods; the clicks themselves arrive on
	 * frm_next and frm_previous.
	 */
	private ImageView img_next, img_previous;

	private FrameLayout frm_next, frm_previous;

	// Paging: stickers per page, current page and total sticker count
	private int count = 12;
	/**
	 * Zero-based page within the current category; a page's first sticker is at page * count, so
	 * page 2 starts at index 24. getEmojiImages resets it to 0 on every category load.
	 */
	private int page = 0;
	/**
	 * Number of stickers in the current category once its list has been copied into stickerData,
	 * and 0 before that; the last page is computed from it as (total - 1) / count.
	 */
	private int total = 0;
	/**
	 * File names of the current category's stickers; cleared on every category switch and refilled
	 * from the cached lists in getImages.
	 */
	private ArrayList<String> stickerData = new ArrayList<String>();
	/**
	 * Reads the sticker file name that displayImages stored in the slot's tag; slots blanked by
	 * clearAllviews have a null tag, so tapping them only logs.
	 */
	View.OnClickListener imageClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			String frameData = (String) v.getTag();
			if (frameData != null) {
				showImageDetails(frameData);
			} else {
				Debug.e(TAG, "No photo");
			}
		}
	};

	/**
	 * Switches category on a tab tap. The -2 argument matches none of the page steps in getImages,
	 * so the page stays at the 0 that getEmojiImages has just set and the category opens on its
	 * first page.
	 */
	OnClickListener mEmojiClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Runs for every tab tap, including a tap on the tab already shown, which then reloads
			// that category from its first page.
			processAd();
			if (v == frm_smiley_emoji) {
				getSmileyEmojiImages(-2);
			} else if (v == frm_nature_emoji) {
				getNatureEmojiImages(-2);
			} else if (v == frm_objects_emoji) {
				getObjectsEmojiImages(-2);
			} else if (v == frm_places_emoji) {
				getPlacesEmojiImages(-2);
			} else if (v == frm_symbols_emoji) {
				getSymbolsEmojiImages(-2);
			}
		}
	};

	/**
	 * Pages are numbered 0 to (total - 1) / count using integer division. For example, 30 stickers
	 * with 12 per page give pages 0, 1 and 2, and 24 stickers give pages 0 and 1.
	 */
	OnClickListener nxtPrevClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// With total 0, (total - 1) / count is 0 under Java's truncating division, so page 0
			// would count as the last page; instead, this branch is skipped and the else branch
			// reloads.
			if (total != 0) {
				Debug.e(TAG, "page number:" + total / count);
				if (v == frm_next) {
					// On the last page Next leaves the category: CheckForNextLoad opens the
					// following one on its first page. For 30 stickers, page 2 equals (30 - 1) /
					// 12 = 2, so Next switches category instead of showing an empty page 3.
					if (page == (total - 1) / count) {
						enableNext();
						CheckForNextLoad();
						processAd();
						rotateAd();
					} else {
						// Below the last page, getImages(1) advances the page and shows it from
						// the already filled stickerData.
						enablePrevious();
						enableNext();
						getImages(1);
						processAd();
						rotateAd();
					}

				} else if (v == frm_previous) {
					// On page 0 Previous moves to the preceding category, which
					// CheckForPreviousLoad opens on its last page.
					if (page == 0) {
						CheckForPreviousLoad();
						processAd();
						rotateAd();
					} else {
						// Above page 0, getImages(-1) steps back one page within the same
						// category.
						enableNext();
						enablePrevious();
						getImages(-1);
						processAd();
						rotateAd();
					}
				}
			} else {
				Debug.e(TAG, "total page is " + total);
				// Reloads the current category from page 0.
				getImages(0);
			}
		}
	};

	/**
	 * Asset folder of the current category. getImages sets it before filling stickerData, and
	 * displayImages and showImageDetails join it with each file name to build the URL, so it must
	 * name the folder that loadEmoji listed for that category.
	 */
	private String folder = "emoji/umbrella";
	/**
	 * Category selectors. The category methods leave exactly one set; readers act on the first
	 * true flag in their own if-chain, and those chains check the flags in different orders.
	 */
	private boolean smiley_emojis_loaded = false, places_emojis_loaded = false,
			objects_emojis_loaded = false, symbols_emojis_loaded = false,
			nature_emojis_loaded = false;
	/**
	 * Cached asset listings, one per category, all filled by a single loadEmoji run; an empty
	 * array means the folders have not been listed yet.
	 */
	private String[] smiley_emojis_list = null, symbols_emojis_list = null,
			places_emojis_list = null, objects_emojis_list = null,
			nature_emojis_list = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Empty rather than null, so the first getImages for any category takes the loadEmoji
		// branch; a null list would skip it and reach Collections.addAll with a null array, which
		// throws.
		smiley_emojis_list = new String[]{};
		symbols_emojis_list = new String[]{};
		places_emojis_list = new String[]{};
		objects_emojis_list = new String[]{};
		nature_emojis_list = new String[]{};
		super.onCreate(savedInstanceState);
		// initTab looks the views up in this layout, so it must be set first.
		setContentView(R.layout.activity_sticker);

		// Reports a screen view named Sticker.
		GoogleAnalyticsUtils.sendView(getActivity(), "Sticker");

		// Must come before initTab, whose final getEmojiImages call reaches clearAllviews and
		// displayImages, both of which use imageLoader.
		initImageLoader();

		initTab();

		// Ads are started only when a network connection is present.
		if (Utils.isInternetConnected(getActivity())) {
			startLoadAdd(R.id.adLayout);
			CheckProcessAd();
		}
	}

	private void initImageLoader() {
		// Exceptions are logged and swallowed; imageLoader then stays null, and later calls on it
		// throw inside the try blocks of clearAllviews and getImages.
		try {
			imageLoader = ImageLoader.getInstance();
		} catch (Exception e) {
			Debug.PrintException(e);
		}
	}

	private void initTab() {
		// Binds each tab image and frame; all five frames share one listener that tells them apart
		// by reference.
		img_smiley_emoji = findViewById(R.id.img_smiley_emoji);
		frm_smiley_emoji = findViewById(R.id.frm_smiley_emoji);
		frm_smiley_emoji.setOnClickListener(mEmojiClickListener);

		img_nature_emoji = findViewById(R.id.img_nature_emoji);
		frm_nature_emoji = findViewById(R.id.frm_nature_emoji);
		frm_nature_emoji.setOnClickListener(mEmojiClickListener);

		img_objects_emoji = findViewById(R.id.img_objects_emoji);
		frm_objects_emoji = findViewById(R.id.frm_objects_emoji);
		frm_objects_emoji.setOnClickListener(mEmojiClickListener);

		img_places_emoji = findViewById(R.id.img_places_emoji);
		frm_places_emoji = findViewById(R.id.frm_places_emoji);
		frm_places_emoji.setOnClickListener(mEmojiClickListener);

		img_symbols_emoji = findViewById(R.id.img_symbols_emoji);
		frm_symbols_emoji = findViewById(R.id.frm_symbols_emoji);
		frm_symbols_emoji.setOnClickListener(mEmojiClickListener);

		// Next and Previous share nxtPrevClickListener, which compares the clicked view with
		// frm_next and frm_previous.
		img_next = findViewById(R.id.img_next);
		frm_next = findViewById(R.id.frm_next);
		frm_next.setOnClickListener(nxtPrevClickListener);

		img_previous = findViewById(R.id.img_previous);
		frm_previous = findViewById(R.id.frm_previous);
		frm_previous.setOnClickListener(nxtPrevClickListener);

		// All twelve slots share imageClickListener; the clicked slot's tag carries the sticker
		// file name.
		image01 = findViewById(R.id.image01);
		image01.setOnClickListener(imageClickListener);

		image02 = findViewById(R.id.image02);
		image02.setOnClickListener(imageClickListener);

		image03 = findViewById(R.id.image03);
		image03.setOnClickListener(imageClickListener);

		image04 = findViewById(R.id.image04);
		image04.setOnClickListener(imageClickListener);

		image05 = findViewById(R.id.image05);
		image05.setOnClickListener(imageClickListener);

		image06 = findViewById(R.id.image06);
		image06.setOnClickListener(imageClickListener);

		image07 = findViewById(R.id.image07);
		image07.setOnClickListener(imageClickListener);

		image08 = findViewById(R.id.image08);
		image08.setOnClickListener(imageClickListener);

		image09 = findViewById(R.id.image09);
		image09.setOnClickListener(imageClickListener);

		image10 = findViewById(R.id.image10);
		image10.setOnClickListener(imageClickListener);

		image11 = findViewById(R.id.image11);
		image11.setOnClickListener(imageClickListener);

		image12 = findViewById(R.id.image12);
		image12.setOnClickListener(imageClickListener);

		// Progress bars start hidden; each becomes visible only while its own slot's image is
		// loading.
		progressBar01 = findViewById(R.id.progressBar01);
		progressBar01.setVisibility(View.GONE);

		progressBar02 = findViewById(R.id.progressBar02);
		progressBar02.setVisibility(View.GONE);

		progressBar03 = findViewById(R.id.progressBar03);
		progressBar03.setVisibility(View.GONE);

		progressBar04 = findViewById(R.id.progressBar04);
		progressBar04.setVisibility(View.GONE);

		progressBar05 = findViewById(R.id.progressBar05);
		progressBar05.setVisibility(View.GONE);

		progressBar06 = findViewById(R.id.progressBar06);
		progressBar06.setVisibility(View.GONE);

		progressBar07 = findViewById(R.id.progressBar07);
		progressBar07.setVisibility(View.GONE);

		progressBar08 = findViewById(R.id.progressBar08);
		progressBar08.setVisibility(View.GONE);

		progressBar09 = findViewById(R.id.progressBar09);
		progressBar09.setVisibility(View.GONE);

		progressBar10 = findViewById(R.id.progressBar10);
		progressBar10.setVisibility(View.GONE);

		progressBar11 = findViewById(R.id.progressBar11);
		progressBar11.setVisibility(View.GONE);

		progressBar12 = findViewById(R.id.progressBar12);
		progressBar12.setVisibility(View.GONE);

		// Update theme
		updateColorTheme();

		// The screen opens on the places category, which is also where CheckForNextLoad's cycle
		// starts before moving on to smiley.
		smiley_emojis_loaded = false;
		places_emojis_loaded = true;
		objects_emojis_loaded = false;
		symbols_emojis_loaded = false;
		nature_emojis_loaded = false;

		// Resets paging, highlights the places tab and shows its first page; on first use this
		// starts loadEmoji.
		getEmojiImages(-2);
	}

	/**
	 * Multiplying by white leaves the arrow icons' own colors unchanged. The progress bars take
	 * the color stored under APP_COLOR_THEME, falling back to #50B6FF; an unparsable stored value
	 * throws from Color.parseColor before any bar is tinted and is caught below.
	 */
	public void updateColorTheme() {
		try {
			// Apply color in next/prev icon on tab load
			int iconColor = Color.parseColor("#FFFFFF");
			img_next.setColorFilter(iconColor, PorterDuff.Mode.MULTIPLY);
			img_previous.setColorFilter(iconColor, PorterDuff.Mode.MULTIPLY);

			// Apply color in progressbar
			int color = Color.parseColor(Utils.getPref(getActivity(),
					"APP_COLOR_THEME", "#50B6FF"));
			progressBar01.getIndeterminateDrawable().setColorFilter(color,
					Mode.MULTIPLY);
			progressBar02.getIndeterminateDrawable().setColorFilter(color,
					Mode.MULTIPLY);
			progressBar03.getIndeterminateDrawable().setColorFilter(color,
					Mode.MULTIPLY);
			progressBar04.getIndeterminateDrawable().setColorFilter(color,
					Mode.MULTIPLY);
			progressBar05.getIndeterminateDrawable().setColorFilter(color,
					Mode.MULTIPLY);
			progressBar06.getIndeterminateDrawable().setColorFilter(color,
					Mode.MULTIPLY);
			progressBar07.getIndeterminateDrawable().setColorFilter(color,
					Mode.MULTIPLY);
			progressBar08.getIndeterminateDrawable().setColorFilter(color,
					Mode.MULTIPLY);
			progressBar09.getIndeterminateDrawable().setColorFilter(color,
					Mode.MULTIPLY);
			progressBar10.getIndeterminateDrawable().setColorFilter(color,
					Mode.MULTIPLY);
			progressBar11.getIndeterminateDrawable().setColorFilter(color,
					Mode.MULTIPLY);
			progressBar12.getIndeterminateDrawable().setColorFilter(color,
					Mode.MULTIPLY);
		} catch (Exception e) {
			Debug.PrintException(e);
		}
	}

	/**
	 * Resets all five tab icons to white, then tints the selected tab with the theme color. The
	 * first true flag in the order smiley, places, objects, symbols, nature decides which tab that
	 * is.
	 */
	public void updateEmojiColorTheme() {
		int iconColor = Color.parseColor("#FFFFFF");

		img_smiley_emoji.setColorFilter(iconColor, PorterDuff.Mode.MULTIPLY);
		img_symbols_emoji.setColorFilter(iconColor, PorterDuff.Mode.MULTIPLY);
		img_objects_emoji.setColorFilter(iconColor, PorterDuff.Mode.MULTIPLY);
		img_places_emoji.setColorFilter(iconColor, PorterDuff.Mode.MULTIPLY);
		img_nature_emoji.setColorFilter(iconColor, PorterDuff.Mode.MULTIPLY);

		int themeColor = Color.parseColor(Utils.getPref(getActivity(),
				"APP_COLOR_THEME", "#50B6FF"));

		if (smiley_emojis_loaded) {
			img_smiley_emoji.setColorFilter(themeColor, PorterDuff.Mode.MULTIPLY);
		} else if (places_emojis_loaded) {
			img_places_emoji.setColorFilter(themeColor, PorterDuff.Mode.MULTIPLY);
		} else if (objects_emojis_loaded) {
			img_objects_emoji.setColorFilter(themeColor, PorterDuff.Mode.MULTIPLY);
		} else if (symbols_emojis_loaded) {

			img_symbols_emoji.setColorFilter(themeColor, PorterDuff.Mode.MULTIPLY);
		} else if (nature_emojis_loaded) {
			img_nature_emoji.setColorFilter(themeColor, PorterDuff.Mode.MULTIPLY);
		}

	}

	/**
	 * Builds the sticker URL from folder and the tapped file name and passes it as the
	 * sticker_path extra to StikerEdit. It then finishes this screen, so paging state is lost and
	 * the next visit starts again from initTab.
	 */
	private void showImageDetails(String frameData) {
		try {
			Intent intent = new Intent(getApplicationContext(),
					StikerEdit.class);
			intent.putExtra("sticker_path",
					DataUrls.getDownloadStickerUrl(getActivity(), folder,
							frameData));
			startActivity(intent);
			finish();
		} catch (Exception e) {
			Debug.PrintException(e);
		}

	}
	/**
	 * Called for each page shown. On the last page, (total - 1) / count, and on page 0 it
	 * reapplies the white tint, since Next and Previous still act there by changing category; with
	 * 24 stickers, pages 0 and 1 are both boundaries.
	 */
	private void initNextPrevious() {
		if (page == (total - 1) / count) {
			enableNext();
		}

		if (page == 0) {
			enablePrevious();
		}
	}

	/**
	 * Only CheckForNextLoad calls this, when no category flag is set; the arrow gets a fixed color
	 * rather than the theme preference.
	 */
	private void disableNext() {
		int iconColor = Color.parseColor("#50B6FF");
		img_next.setColorFilter(iconColor, PorterDuff.Mode.MULTIPLY);
	}

	private void enableNext() {
		int iconColor = Color.parseColor("#FFFFFF");
		img_next.setColorFilter(iconColor, PorterDuff.Mode.MULTIPLY);
	}

	/**
	 * Counterpart for Previous, called only by CheckForPreviousLoad when no category flag is set.
	 */
	private void disablePrevious() {
		int iconColor = Color.parseColor("#50B6FF");
		img_previous.setColorFilter(iconColor, PorterDuff.Mode.MULTIPLY);
	}

	private void enablePrevious() {
		int iconColor = Color.parseColor("#FFFFFF");
		img_previous.setColorFilter(iconColor, PorterDuff.Mode.MULTIPLY);
	}

	/**
	 * Each category method sets its own flag, clears the other four, then reloads through
	 * getEmojiImages. n is -2 to open on the first page or -3 to open on the last.
	 */
	private void getSmileyEmojiImages(int n) {
		smiley_emojis_loaded = true;
		places_emojis_loaded = false;
		objects_emojis_loaded = false;
		symbols_emojis_loaded = false;
		nature_emojis_loaded = false;
		getEmojiImages(n);
	}

	private void getNatureEmojiImages(int n) {
		smiley_emojis_loaded = false;
		places_emojis_loaded = false;
		objects_emojis_loaded = false;
		symbols_emojis_loaded = false;
		nature_emojis_loaded = true;
		getEmojiImages(n);
	}

	private void getObjectsEmojiImages(int n) {
		smiley_emojis_loaded = false;
		places_emojis_loaded = false;
		objects_emojis_loaded = true;
		symbols_emojis_loaded = false;
		nature_emojis_loaded = false;
		getEmojiImages(n);
	}

	private void getPlacesEmojiImages(int n) {
		smiley_emojis_loaded = false;
		places_emojis_loaded = true;
		objects_emojis_loaded = false;
		symbols_emojis_loaded = false;
		nature_emojis_loaded = false;
		getEmojiImages(n);
	}

	private void getSymbolsEmojiImages(int n) {
		smiley_emojis_loaded = false;
		places_emojis_loaded = false;
		objects_emojis_loaded = false;
		symbols_emojis_loaded = true;
		nature_emojis_loaded = false;
		getEmojiImages(n);
	}

	/**
	 * Clearing stickerData and total forces getImages to copy the new category's list instead of
	 * reusing the old one. Page 0 is the start for both -2 and -3, because -3 becomes the last
	 * page only inside displayImages.
	 */
	private void getEmojiImages(int n) {
		page = 0;
		total = 0;
		stickerData.clear();

		// Both arrows return to white before the new category is shown.
		enablePrevious();
		enableNext();
		// Reset all tab colors and highlight the current one
		updateEmojiColorTheme();
		getImages(n);
	}

	/**
	 * Forward category cycle: places, smiley, objects, symbols, nature, then back to places, each
	 * opened on its first page with -2. The else branch runs only when no flag is set.
	 */
	public void CheckForNextLoad() {
		if (places_emojis_loaded) {
			Debug.e(TAG, "places_emojis_loaded:");
			getSmileyEmojiImages(-2);
		} else if (smiley_emojis_loaded) {
			Debug.e(TAG, "smiley_emojis_loaded:");
			getObjectsEmojiImages(-2);
		} else if (objects_emojis_loaded) {
			Debug.e(TAG, "objects_emojis_loaded:");
			getSymbolsEmojiImages(-2);
		} else if (symbols_emojis_loaded) {
			Debug.e(TAG, "symbols_emojis_loaded:");
			getNatureEmojiImages(-2);
		} else if (nature_emojis_loaded) {
			Debug.e(TAG, "nature_emojis_loaded:");
			getPlacesEmojiImages(-2);
		} else {
			disableNext();
		}

	}

	/**
	 * Reverse of the forward cycle, each category opened on its last page with -3; Previous on
	 * page 0 of smiley opens places at page (total - 1) / count.
	 */
	public void CheckForPreviousLoad() {
		if (places_emojis_loaded) {
			Debug.e(TAG, "places_emojis_loaded:");
			getNatureEmojiImages(-3);
		} else if (smiley_emojis_loaded) {
			Debug.e(TAG, "smiley_emojis_loaded:");
			getPlacesEmojiImages(-3);
		} else if (objects_emojis_loaded) {
			Debug.e(TAG, "objects_emojis_loaded:");
			getSmileyEmojiImages(-3);
		} else if (symbols_emojis_loaded) {
			Debug.e(TAG, "symbols_emojis_loaded:");
			getObjectsEmojiImages(-3);
		} else if (nature_emojis_loaded) {
			Debug.e(TAG, "nature_emojis_loaded:");
			getSymbolsEmojiImages(-3);
		} else {
			disablePrevious();
		}
	}
	/**
	 * Shows the current page of stickers of the selected category,
	 * loading the asset lists first when they are still empty.
	 * */
	public void getImages(int nextPrevious) {
		try {

			// Blanks and untags all twelve slots and cancels their pending loads first, so a short
			// page never keeps stickers from the page shown before it.
			clearAllviews();
			// 1 and -1 step the page and 0 restarts at the first page; -2 and -3 leave the page as
			// getEmojiImages set it.
			if (nextPrevious == 1) {
				page = page + 1;
			} else if (nextPrevious == -1) {
				page = page - 1;
			} else if (nextPrevious == 0) {
				page = 0;
			}

			// Index of the page's first sticker. If stickerData already reaches the end of the
			// page, it is shown directly; page 1, for example, needs at least 24 entries.
			int counter = page * count;
			if (stickerData.size() >= counter + count) {
				displayImages(nextPrevious);
			} else {
				// A short last page is still shown once the whole list is present. With total 30
				// on page 2, 30 is less than 36, but total equals the list size, so indices 24 to
				// 29 are displayed.
				if (total != 0 && total == stickerData.size()) {
					displayImages(nextPrevious);
				} else {
					// Otherwise the category's cached list is copied in. An empty cache starts
					// loadEmoji, which calls getImages again with the same argument after listing;
					// until then stickerData stays empty.
					if (places_emojis_loaded) {
						// Each branch pairs a flag with its asset folder, and that pair must match
						// the folder listed into the same array in loadEmoji.
						folder = "emoji/clouds/";
						if (places_emojis_list != null && places_emojis_list.length == 0)
							loadEmoji(nextPrevious);
						else
							Collections.addAll(stickerData, places_emojis_list);
					} else if (smiley_emojis_loaded) {
						folder = "emoji/umbrella/";
						if (smiley_emojis_list != null && smiley_emojis_list.length == 0)
							loadEmoji(nextPrevious);
						else
							Collections.addAll(stickerData, smiley_emojis_list);
					} else if (objects_emojis_loaded) {
						folder = "emoji/text/";
						if (objects_emojis_list != null && objects_emojis_list.length == 0)
							loadEmoji(nextPrevious);
						else
							Collections.addAll(stickerData, objects_emojis_list);
					} else if (symbols_emojis_loaded) {
						folder = "emoji/animal/";
						if (symbols_emojis_list != null && symbols_emojis_list.length == 0)
							loadEmoji(nextPrevious);
						else
							Collections.addAll(stickerData, symbols_emojis_list);
					} else if (nature_emojis_loaded) {
						folder = "emoji/heart/";
						if (nature_emojis_list != null && nature_emojis_list.length == 0)
							loadEmoji(nextPrevious);
						else
							Collections.addAll(stickerData, nature_emojis_list);
					}

					// Since total has just been set from the list size, the test below only
					// rejects an empty list; while loadEmoji is pending nothing is shown and total
					// stays 0.
					total = stickerData.size();
					if (total != 0 && total == stickerData.size()) {
						displayImages(nextPrevious);
					}
				}
			}
		} catch (Exception e) {
			Debug.PrintException(e);
		}
	}

	/**
	 * Lists all five asset folders on a background thread, then re-enters getImages on the UI
	 * thread. One run fills every cache, so later category switches copy from memory.
	 */
	private void loadEmoji(final int nextPrevious) {
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Shows the loading dialog on the UI thread before the listing starts.
				setProgress(true);
			}

			@Override
			protected Void doInBackground(Void... params) {
				// List the sticker files of every emoji asset folder
				try {
					// An IOException stops at the failing folder: lists assigned before it keep
					// their new values, and the later ones keep their previous values.
					places_emojis_list = getAssets().list("emoji/clouds");
					smiley_emojis_list = getAssets().list("emoji/umbrella");
					objects_emojis_list = getAssets().list("emoji/text");
					symbols_emojis_list = getAssets().list("emoji/animal");
					nature_emojis_list = getAssets().list("emoji/heart");
				} catch (IOException e) {
					Debug.PrintException(e);
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				// Closes the dialog and retries getImages, which now finds the caches filled.
				setProgress(false);
				getImages(nextPrevious);
			}

		}.execute();
	}

	/**
	 * true creates the dialog on first use, recolors it with the current theme color and shows it;
	 * false closes it only if it was ever created. Any exception, such as an unparsable theme
	 * value, is logged and swallowed.
	 */
	private void setProgress(boolean b) {
		try {
			if (b) {
				if (materialProgressDialog == null) {
					materialProgressDialog = new MaterialProgressDialog(
							getActivity());
				}
				int color = Color.parseColor(Utils.getPref(getActivity(),
						"APP_COLOR_THEME", "#50B6FF"));
				materialProgressDialog.setLoaderColor(color);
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

	private void displayImages(int nextPrevious) {
		// Nothing is bound for an empty list, so the slots stay blank as clearAllviews left them.
		int cnt = stickerData.size();
		if (cnt > 0) {
			// -3 comes from stepping back into a category, so it opens on that category's last
			// page. For example, total 30 and count 12 give page 2, and total 24 gives page 1.
			if (nextPrevious == -3) {
				page = (total - 1) / count;
				Debug.e(TAG, "page number:" + page);
			}
			// Slots take consecutive indices start to start + 11, so count must match the number
			// of slots for pages neither to overlap nor to skip stickers.
			final int start = (page * count);

			// Runs after -3 has moved the page, so the boundary tints use the page actually shown.
			initNextPrevious();

			// Each slot is filled only if its index exists; with total 30 on page 2 (start 24),
			// slots 1 to 6 get indices 24 to 29 and slots 7 to 12 stay blank.
			if (stickerData.size() > start) {
				// The tag is the file name that imageClickListener later passes to
				// showImageDetails.
				image01.setTag(stickerData.get(start));
				// The listener shows this slot's progress bar while loading and hides it on
				// completion, failure or cancel; every later slot repeats the pattern with its own
				// bar and offset.
				imageLoader.displayImage(DataUrls.getDownloadStickerUrl(
						getActivity(), folder, stickerData.get(start)), image01,
						new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri,
														 View view) {
								progressStatus01(true);
							}

							@Override
							public void onLoadingFailed(String imageUri,
														View view, FailReason failReason) {
								// On failure the bar is hidden and the load is retried once
								// without a listener, so a second failure neither retries nor
								// shows the bar again. The retry reads folder and stickerData as
								// they are when the failure arrives.
								progressStatus01(false);
								imageLoader.displayImage(DataUrls
										.getDownloadStickerUrl(getActivity(),
												folder,
												stickerData.get(start)),
										image01);
							}

							@Override
							public void onLoadingComplete(String imageUri,
														  View view, Bitmap loadedImage) {
								progressStatus01(false);
							}

							@Override
							public void onLoadingCancelled(String imageUri,
														   View view) {
								progressStatus01(false);
							}
						});
			}

			// Slot 2 uses offset start + 1; like every later slot, it needs the list to extend
			// past its index.
			if (stickerData.size() > (start) + 1) {
				image02.setTag(stickerData.get(start + 1));
				imageLoader.displayImage(DataUrls.getDownloadStickerUrl(
						getActivity(), folder, stickerData.get(start + 1)),
						image02, new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri,
														 View view) {
								progressStatus02(true);
							}

							@Override
							public void onLoadingFailed(String imageUri,
														View view, FailReason failReason) {
								progressStatus02(false);
								imageLoader.displayImage(DataUrls
										.getDownloadStickerUrl(getActivity(),
												folder, stickerData
														.get(start + 1)),
										image02);
							}

							@Override
							public void onLoadingComplete(String imageUri,
														  View view, Bitmap loadedImage) {
								progressStatus02(false);
							}

							@Override
							public void onLoadingCancelled(String imageUri,
														   View view) {
								progressStatus02(false);
							}
						});

			}

			if (stickerData.size() > (start) + 2) {
				image03.setTag(stickerData.get(start + 2));
				imageLoader.displayImage(DataUrls.getDownloadStickerUrl(
						getActivity(), folder, stickerData.get(start + 2)),
						image03, new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri,
														 View view) {
								progressStatus03(true);
							}

							@Override
							public void onLoadingFailed(String imageUri,
														View view, FailReason failReason) {
								progressStatus03(false);
								imageLoader.displayImage(DataUrls
										.getDownloadStickerUrl(getActivity(),
												folder, stickerData
														.get(start + 2)),
										image03);
							}

							@Override
							public void onLoadingComplete(String imageUri,
														  View view, Bitmap loadedImage) {
								progressStatus03(false);
							}

							@Override
							public void onLoadingCancelled(String imageUri,
														   View view) {
								progressStatus03(false);
							}
						});

			}

			if (stickerData.size() > (start) + 3) {
				image04.setTag(stickerData.get(start + 3));
				imageLoader.displayImage(DataUrls.getDownloadStickerUrl(
						getActivity(), folder, stickerData.get(start + 3)),
						image04, new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri,
														 View view) {
								progressStatus04(true);
							}

							@Override
							public void onLoadingFailed(String imageUri,
														View view, FailReason failReason) {
								progressStatus04(false);
								imageLoader.displayImage(DataUrls
										.getDownloadStickerUrl(getActivity(),
												folder, stickerData
														.get(start + 3)),
										image04);
							}

							@Override
							public void onLoadingComplete(String imageUri,
														  View view, Bitmap loadedImage) {
								progressStatus04(false);
							}

							@Override
							public void onLoadingCancelled(String imageUri,
														   View view) {
								progressStatus04(false);
							}
						});

			}

			if (stickerData.size() > (start) + 4) {
				image05.setTag(stickerData.get(start + 4));
				imageLoader.displayImage(DataUrls.getDownloadStickerUrl(
						getActivity(), folder, stickerData.get(start + 4)),
						image05, new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri,
														 View view) {
								progressStatus05(true);
							}

							@Override
							public void onLoadingFailed(String imageUri,
														View view, FailReason failReason) {
								progressStatus05(false);
								imageLoader.displayImage(DataUrls
										.getDownloadStickerUrl(getActivity(),
												folder, stickerData
														.get(start + 4)),
										image05);
							}

							@Override
							public void onLoadingComplete(String imageUri,
														  View view, Bitmap loadedImage) {
								progressStatus05(false);
							}

							@Override
							public void onLoadingCancelled(String imageUri,
														   View view) {
								progressStatus05(false);
							}
						});

			}

			if (stickerData.size() > (start) + 5) {
				image06.setTag(stickerData.get(start + 5));
				imageLoader.displayImage(DataUrls.getDownloadStickerUrl(
						getActivity(), folder, stickerData.get(start + 5)),
						image06, new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri,
														 View view) {
								progressStatus06(true);
							}

							@Override
							public void onLoadingFailed(String imageUri,
														View view, FailReason failReason) {
								progressStatus06(false);
								imageLoader.displayImage(DataUrls
										.getDownloadStickerUrl(getActivity(),
												folder, stickerData
														.get(start + 5)),
										image06);
							}

							@Override
							public void onLoadingComplete(String imageUri,
														  View view, Bitmap loadedImage) {
								progressStatus06(false);
							}

							@Override
							public void onLoadingCancelled(String imageUri,
														   View view) {
								progressStatus06(false);
							}
						});

			}

			if (stickerData.size() > (start) + 6) {
				image07.setTag(stickerData.get(start + 6));
				imageLoader.displayImage(DataUrls.getDownloadStickerUrl(
						getActivity(), folder, stickerData.get(start + 6)),
						image07, new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri,
														 View view) {
								progressStatus07(true);
							}

							@Override
							public void onLoadingFailed(String imageUri,
														View view, FailReason failReason) {
								progressStatus07(false);
								imageLoader.displayImage(DataUrls
										.getDownloadStickerUrl(getActivity(),
												folder, stickerData
														.get(start + 6)),
										image07);
							}

							@Override
							public void onLoadingComplete(String imageUri,
														  View view, Bitmap loadedImage) {
								progressStatus07(false);
							}

							@Override
							public void onLoadingCancelled(String imageUri,
														   View view) {
								progressStatus07(false);
							}
						});

			}

			if (stickerData.size() > (start) + 7) {
				image08.setTag(stickerData.get(start + 7));
				imageLoader.displayImage(DataUrls.getDownloadStickerUrl(
						getActivity(), folder, stickerData.get(start + 7)),
						image08, new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri,
														 View view) {
								progressStatus08(true);
							}

							@Override
							public void onLoadingFailed(String imageUri,
														View view, FailReason failReason) {
								progressStatus08(false);
								imageLoader.displayImage(DataUrls
										.getDownloadStickerUrl(getActivity(),
												folder, stickerData
														.get(start + 7)),
										image08);
							}

							@Override
							public void onLoadingComplete(String imageUri,
														  View view, Bitmap loadedImage) {
								progressStatus08(false);
							}

							@Override
							public void onLoadingCancelled(String imageUri,
														   View view) {
								progressStatus08(false);
							}
						});

			}

			if (stickerData.size() > (start) + 8) {
				image09.setTag(stickerData.get(start + 8));
				imageLoader.displayImage(DataUrls.getDownloadStickerUrl(
						getActivity(), folder, stickerData.get(start + 8)),
						image09, new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri,
														 View view) {
								progressStatus09(true);
							}

							@Override
							public void onLoadingFailed(String imageUri,
														View view, FailReason failReason) {
								progressStatus09(false);
								imageLoader.displayImage(DataUrls
										.getDownloadStickerUrl(getActivity(),
												folder, stickerData
														.get(start + 8)),
										image09);
							}

							@Override
							public void onLoadingComplete(String imageUri,
														  View view, Bitmap loadedImage) {
								progressStatus09(false);
							}

							@Override
							public void onLoadingCancelled(String imageUri,
														   View view) {
								progressStatus09(false);
							}
						});

			}

			if (stickerData.size() > (start) + 9) {
				image10.setTag(stickerData.get(start + 9));
				imageLoader.displayImage(DataUrls.getDownloadStickerUrl(
						getActivity(), folder, stickerData.get(start + 9)),
						image10, new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri,
														 View view) {
								progressStatus10(true);
							}

							@Override
							public void onLoadingFailed(String imageUri,
														View view, FailReason failReason) {
								progressStatus10(false);
								imageLoader.displayImage(DataUrls
										.getDownloadStickerUrl(getActivity(),
												folder, stickerData
														.get(start + 9)),
										image10);
							}

							@Override
							public void onLoadingComplete(String imageUri,
														  View view, Bitmap loadedImage) {
								progressStatus10(false);
							}

							@Override
							public void onLoadingCancelled(String imageUri,
														   View view) {
								progressStatus10(false);
							}
						});

			}

			if (stickerData.size() > (start) + 10) {
				image11.setTag(stickerData.get(start + 10));
				imageLoader.displayImage(DataUrls.getDownloadStickerUrl(
						getActivity(), folder, stickerData.get(start + 10)),
						image11, new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri,
														 View view) {
								progressStatus11(true);
							}

							@Override
							public void onLoadingFailed(String imageUri,
														View view, FailReason failReason) {
								progressStatus11(false);
								imageLoader.displayImage(DataUrls
										.getDownloadStickerUrl(getActivity(),
												folder, stickerData
														.get(start + 10)),
										image11);
							}

							@Override
							public void onLoadingComplete(String imageUri,
														  View view, Bitmap loadedImage) {
								progressStatus11(false);
							}

							@Override
							public void onLoadingCancelled(String imageUri,
														   View view) {
								progressStatus11(false);
							}
						});

			}

			// Slot 12, offset start + 11, takes the last index of a page of count entries.
			if (stickerData.size() > (start) + 11) {
				image12.setTag(stickerData.get(start + 11));
				imageLoader.displayImage(DataUrls.getDownloadStickerUrl(
						getActivity(), folder, stickerData.get(start + 11)),
						image12, new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri,
														 View view) {
								progressStatus12(true);
							}

							@Override
							public void onLoadingFailed(String imageUri,
														View view, FailReason failReason) {
								progressStatus12(false);
								imageLoader.displayImage(DataUrls
										.getDownloadStickerUrl(getActivity(),
												folder, stickerData
														.get(start + 11)),
										image12);
							}

							@Override
							public void onLoadingComplete(String imageUri,
														  View view, Bitmap loadedImage) {
								progressStatus12(false);
							}

							@Override
							public void onLoadingCancelled(String imageUri,
														   View view) {
								progressStatus12(false);
							}
						});

			}
		}
	}

	/**
	 * Clears the ad, cancels pending image loads and drops the slot images before the base class
	 * tears the activity down.
	 */
	@Override
	public void onDestroy() {
		clearAdView(true);
		clearAllviews();
		destroyAllViews();
		super.onDestroy();
	}

	/**
	 * Clears each slot's image in three ways; every pass has its own try block, so an exception in
	 * one pass still lets the next run.
	 */
	public void destroyAllViews() {
		try {
			image01.setImageBitmap(null);
			image02.setImageBitmap(null);
			image03.setImageBitmap(null);
			image04.setImageBitmap(null);
			image05.setImageBitmap(null);
			image06.setImageBitmap(null);
			image07.setImageBitmap(null);
			image08.setImageBitmap(null);
			image09.setImageBitmap(null);
			image10.setImageBitmap(null);
			image11.setImageBitmap(null);
			image12.setImageBitmap(null);
		} catch (Exception e) {
			Debug.PrintException(e);
		}

		try {
			image01.setImageResource(0);
			image02.setImageResource(0);
			image03.setImageResource(0);
			image04.setImageResource(0);
			image05.setImageResource(0);
			image06.setImageResource(0);
			image07.setImageResource(0);
			image08.setImageResource(0);
			image09.setImageResource(0);
			image10.setImageResource(0);
			image11.setImageResource(0);
			image12.setImageResource(0);
		} catch (Exception e) {
			Debug.PrintException(e);
		}

		try {
			image01.setImageDrawable(null);
			image02.setImageDrawable(null);
			image03.setImageDrawable(null);
			image04.setImageDrawable(null);
			image05.setImageDrawable(null);
			image06.setImageDrawable(null);
			image07.setImageDrawable(null);
			image08.setImageDrawable(null);
			image09.setImageDrawable(null);
			image10.setImageDrawable(null);
			image11.setImageDrawable(null);
			image12.setImageDrawable(null);
		} catch (Exception e) {
			Debug.PrintException(e);
		}
	}

	private void clearAllviews() {

		// Transparent placeholder drawable shown in blank slots.
		final int resId = R.drawable.transperent_full;

		try {
			// The null checks let this run from onDestroy even when the views were never bound.
			if (image01 != null) {
				image01.invalidate();
				image01.setImageBitmap(null);
				image01.setImageResource(resId);
				// A null tag makes imageClickListener only log taps on this slot until
				// displayImages tags it again.
				image01.setTag(null);
				// Cancelling the pending load keeps a late result from an earlier page or category
				// from landing in this slot.
				imageLoader.cancelDisplayTask(image01);
			}
			if (image02 != null) {
				image02.invalidate();
				image02.setImageBitmap(null);
				image02.setImageResource(resId);
				image02.setTag(null);
				imageLoader.cancelDisplayTask(image02);
			}
			if (image03 != null) {
				image03.invalidate();
				image03.setImageBitmap(null);
				image03.setImageResource(resId);
				image03.setTag(null);
				imageLoader.cancelDisplayTask(image03);
			}
			if (image04 != null) {
				image04.invalidate();
				image04.setImageBitmap(null);
				image04.setImageResource(resId);
				image04.setTag(null);
				imageLoader.cancelDisplayTask(image04);
			}
			if (image05 != null) {
				image05.invalidate();
				image05.setImageBitmap(null);
				image05.setImageResource(resId);
				image05.setTag(null);
				imageLoader.cancelDisplayTask(image05);
			}
			if (image06 != null) {
				image06.invalidate();
				image06.setImageBitmap(null);
				image06.setImageResource(resId);
				image06.setTag(null);
				imageLoader.cancelDisplayTask(image06);
			}
			if (image07 != null) {
				image07.invalidate();
				image07.setImageBitmap(null);
				image07.setImageResource(resId);
				image07.setTag(null);
				imageLoader.cancelDisplayTask(image07);
			}
			if (image08 != null) {
				image08.invalidate();
				image08.setImageBitmap(null);
				image08.setImageResource(resId);
				image08.setTag(null);
				imageLoader.cancelDisplayTask(image08);
			}
			if (image09 != null) {
				image09.invalidate();
				image09.setImageBitmap(null);
				image09.setImageResource(resId);
				image09.setTag(null);
				imageLoader.cancelDisplayTask(image09);
			}
			if (image10 != null) {
				image10.invalidate();
				image10.setImageBitmap(null);
				image10.setImageResource(resId);
				image10.setTag(null);
				imageLoader.cancelDisplayTask(image10);
			}
			if (image11 != null) {
				image11.invalidate();
				image11.setImageBitmap(null);
				image11.setImageResource(resId);
				image11.setTag(null);
				imageLoader.cancelDisplayTask(image11);
			}
			if (image12 != null) {
				image12.invalidate();
				image12.setImageBitmap(null);
				image12.setImageResource(resId);
				image12.setTag(null);
				imageLoader.cancelDisplayTask(image12);
			}

			// Hides every progress bar, so none stays visible for a load that was just cancelled.
			if (progressBar01 != null) {
				progressStatus01(false);
			}
			if (progressBar02 != null) {
				progressStatus02(false);
			}
			if (progressBar03 != null) {
				progressStatus03(false);
			}
			if (progressBar04 != null) {
				progressStatus04(false);
			}
			if (progressBar05 != null) {
				progressStatus05(false);
			}
			if (progressBar06 != null) {
				progressStatus06(false);
			}
			if (progressBar07 != null) {
				progressStatus07(false);
			}
			if (progressBar08 != null) {
				progressStatus08(false);
			}
			if (progressBar09 != null) {
				progressStatus09(false);
			}
			if (progressBar10 != null) {
				progressStatus10(false);
			}
			if (progressBar11 != null) {
				progressStatus11(false);
			}
			if (progressBar12 != null) {
				progressStatus12(false);
			}
		} catch (Exception e) {
			Debug.PrintException(e);
		}
	}

	/**
	 * Shows or hides slot 1's progress bar; GONE, unlike INVISIBLE, also gives up its layout
	 * space. progressStatus02 to progressStatus12 do the same for their own slots.
	 */
	public void progressStatus01(boolean b) {
		if (b) {
			progressBar01.setVisibility(View.VISIBLE);
		} else {
			progressBar01.setVisibility(View.GONE);
		}
	}

	public void progressStatus02(boolean b) {
		if (b) {
			progressBar02.setVisibility(View.VISIBLE);
		} else {
			progressBar02.setVisibility(View.GONE);
		}
	}

	public void progressStatus03(boolean b) {
		if (b) {
			progressBar03.setVisibility(View.VISIBLE);
		} else {
			progressBar03.setVisibility(View.GONE);
		}
	}

	public void progressStatus04(boolean b) {
		if (b) {
			progressBar04.setVisibility(View.VISIBLE);
		} else {
			progressBar04.setVisibility(View.GONE);
		}
	}

	public void progressStatus05(boolean b) {
		if (b) {
			progressBar05.setVisibility(View.VISIBLE);
		} else {
			progressBar05.setVisibility(View.GONE);
		}
	}

	public void progressStatus06(boolean b) {
		if (b) {
			progressBar06.setVisibility(View.VISIBLE);
		} else {
			progressBar06.setVisibility(View.GONE);
		}
	}

	public void progressStatus07(boolean b) {
		if (b) {
			progressBar07.setVisibility(View.VISIBLE);
		} else {
			progressBar07.setVisibility(View.GONE);
		}
	}

	public void progressStatus08(boolean b) {
		if (b) {
			progressBar08.setVisibility(View.VISIBLE);
		} else {
			progressBar08.setVisibility(View.GONE);
		}
	}

	public void progressStatus09(boolean b) {
		if (b) {
			progressBar09.setVisibility(View.VISIBLE);
		} else {
			progressBar09.setVisibility(View.GONE);
		}
	}

	public void progressStatus10(boolean b) {
		if (b) {
			progressBar10.setVisibility(View.VISIBLE);
		} else {
			progressBar10.setVisibility(View.GONE);
		}
	}

	public void progressStatus11(boolean b) {
		if (b) {
			progressBar11.setVisibility(View.VISIBLE);
		} else {
			progressBar11.setVisibility(View.GONE);
		}
	}

	public void progressStatus12(boolean b) {
		if (b) {
			progressBar12.setVisibility(View.VISIBLE);
		} else {
			progressBar12.setVisibility(View.GONE);
		}
	}

	/**
	 * Closes the loading dialog whenever any activity result comes back, whatever its request or
	 * result code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		setProgress(false);
	}

}
