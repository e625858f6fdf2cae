/*
 * Shows the app's alert dialogs, each themed with MyAlertDialogStyle and titled with the app name,
 * and a short toast. Each dialog is built and shown in a single call. Any exception raised while
 * building or showing it is printed through Debug rather than thrown, so callers need no error
 * handling of their own.
 */
package com.android.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.android.utils.Debug;
import com.android.utils.Utils;
import com.pelvavex.photosuit.R;

public class AlertDialogManager {

    /**
     * The message with an OK button; finishOnOk makes OK finish the activity (a disabled account).
     */
    public void showAlertDialog(final Context context, String message, boolean cancelable, final boolean finishOnOk) {
        try {
            new AlertDialog.Builder(context, R.style.MyAlertDialogStyle)
                    .setTitle(R.string.app_name)
                    .setMessage(message)
                    .setCancelable(cancelable)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // A context that is not an Activity has nothing to finish, so OK then
                            // only dismisses the dialog.
                            if (finishOnOk && context instanceof Activity) {
                                ((Activity) context).finish();
                            }
                        }
                    })
                    .show();
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    /**
     * Delegates to Utils, so the toast is short and is shown on the given context.
     */
    public void showAlertToast(Context context, String message) {
        Utils.showToast(context, message);
    }

    /**
     * Mode 1 offers Update or Later; mode 2 only Update and cannot be dismissed otherwise. Update
     * opens url for request 111 on the activity, which checks again when it comes back.
     */
    public void updateAPKDialog(final Context context, int mode, final String url) {
        try {
            // Only mode 2 is forced. Any other value, such as 0 or 1, behaves as mode 1: the
            // dialog can be cancelled and gets the Later button.
            boolean optional = mode != 2;
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle)
                    .setTitle(R.string.app_name)
                    .setMessage(R.string.update_msg)
                    .setCancelable(optional)
                    .setPositiveButton(R.string.btn_update, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The cast fails for a context that is not an Activity, and a missing
                            // browser makes the start fail. Both cases are printed here instead of
                            // reaching the dialog.
                            try {
                                ((Activity) context).startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), 111);
                            } catch (Exception e) {
                                Debug.PrintException(e);
                            }
                        }
                    });
            if (optional) {
                // A null listener means Later only closes the dialog.
                builder.setNegativeButton(R.string.btn_remind_later, null);
            }
            builder.show();
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }
}
