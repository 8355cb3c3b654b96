/*
 * Starts MyFirebaseMessagingService whenever this receiver gets a broadcast.
 */
package com.pelvitix.fcmservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelvitix.utils.Global;

/**
 * Starts the messaging service when a broadcast is received
 */

public class OnBootBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Global.printLog("OnBootBroadcastReceiver", "onReceive");

        Intent serviceIntent = new Intent("com.pelvitix.fcmservice.MyFirebaseMessagingService");
        // setClass makes the intent explicit, so the named class decides what starts and the
        // action string only labels the intent.
        serviceIntent.setClass(context, MyFirebaseMessagingService.class);
        context.startService(serviceIntent);

    }

}
