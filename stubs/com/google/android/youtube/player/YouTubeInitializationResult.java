// Stand-in for the YouTube Android Player API's YouTubeInitializationResult (the API is not
// served here): initialization never fails here.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public enum YouTubeInitializationResult {
    SUCCESS;

    /** A dialog telling of the failure; the caller shows it. */
    public Dialog getErrorDialog(Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity).setMessage(name()).create();
    }
}
