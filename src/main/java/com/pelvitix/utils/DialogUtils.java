/*
 * Keeps at most one loading dialog in a static field: displayProgressDialog dismisses any current
 * dialog before building and showing a new one. dismissDialog runs the dismissal on the main
 * thread, posting it there when called from elsewhere, and every path through dismissNow leaves
 * the field null.
 */
package com.pelvitix.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;

import com.pelvitix.satnam.jaygurudev.R;

/**
 * One shared loading dialog for the whole app, plus the no-network alert. dismissDialog may be
 * called from any thread and when nothing is showing.
 */
public class DialogUtils {

    /**
     * Shared by every caller and holding its dialog's Context, so it is nulled after each dismiss.
     */
    private static Dialog progressDialog;

    public static void displayProgressDialog(Context context) {
        // Without this, an older dialog still on screen would be dropped from the field and
        // nothing could dismiss it.
        dismissNow();
        try {
            progressDialog = new Dialog(context);
            progressDialog.setContentView(R.layout.progressbar);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setCancelable(false);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            // If building or showing throws, the field is reset so a later dismiss does not touch
            // a half-built dialog.
            progressDialog = null;
        }
    }

    public static void dismissDialog() {
        // Off the main thread the dismissal is posted and runs later, so the dialog can still be
        // showing when this call returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dismissNow();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    dismissNow();
                }
            });
        }
    }

    private static void dismissNow() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reset even when dismiss threw, so the next display starts clean.
        progressDialog = null;
    }

    /**
     * The no-network alert.
     */
    public static void displayAlertWithTitle(Activity activity) {
        // A finishing activity is skipped, since its window can no longer host the alert.
        if (activity == null || activity.isFinishing()) return;
        new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage(R.string.check_net_connection)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
