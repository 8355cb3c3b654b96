package com.pelvitix.tasks;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.github.clans.fab.FloatingActionButton;
import com.pelvitix.utils.Global;

/**
 * ShareDownloadTask that shares straight to WhatsApp. The download, watermarking and controls are
 * ShareDownloadTask's; only the final share differs: its chooser is caught by a context wrapper,
 * which starts the wrapped share intent with the WhatsApp package set.
 */
public class WAShareDownloadTask extends ShareDownloadTask {

    public static final String WHATSAPP_PACKAGE = "com.whatsapp";

    public WAShareDownloadTask(Context mContext, LinearLayout downText, FloatingActionButton floatbutton, ProgressBar progressbar, LinearLayout lnr_progressBarr, String link, String fldName, String type) {
        super(new WhatsAppContext(mContext), downText, floatbutton, progressbar, lnr_progressBarr, link, fldName, type);
    }

    private static class WhatsAppContext extends ContextWrapper {

        WhatsAppContext(Context base) {
            super(base);
        }

        @Override
        public void startActivity(Intent intent) {
            // The chooser carries the share intent as EXTRA_INTENT.
            Intent share = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            if (share == null) {
                share = intent;
            }
            share.setPackage(WHATSAPP_PACKAGE);
            try {
                super.startActivity(share);
            } catch (ActivityNotFoundException e) {
                Global.showToast(getBaseContext(), "WhatsApp is not installed");
            }
        }
    }
}
