/*
 * Wraps a Dialog whose only content is an indeterminate ProgressBar. run shows it and ClosePD
 * dismisses it, and each checks isShowing first, so repeated calls are harmless. Exceptions from
 * showing or dismissing are printed, not thrown.
 */
package com.android.progressview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Window;
import android.widget.ProgressBar;

import com.android.utils.Debug;

/**
 * A spinner on a dialog without a title or background.
 */
public class MaterialProgressDialog {

    private final Dialog dialog;
    private final ProgressBar progressBar;

    public MaterialProgressDialog(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        dialog.setContentView(progressBar);
        // Only a touch outside is blocked; the dialog's default cancelable setting still lets Back
        // close it.
        dialog.setCanceledOnTouchOutside(false);
        if (dialog.getWindow() != null) {
            // The window's own background would show as a box around the spinner; a transparent
            // one leaves only the spinner visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void setLoaderColor(int color) {
        Drawable drawable = progressBar.getIndeterminateDrawable();
        if (drawable != null) {
            // SRC_IN keeps the spinner's shape and replaces its colour with the given one. A
            // drawable-less bar is left untouched.
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    public void run() {
        try {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    public void ClosePD() {
        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }
}
