/*
 * Posts a fixed evening notification, first waking the screen and optionally playing a short bell.
 * NotificationReceiver builds a helper with a Context and calls createNotification once per
 * qualifying broadcast. The helper keeps only the context, the preference reader and the
 * MediaPlayer started for the bell. It posts on the same "10001" channel as
 * MyFirebaseMessagingService, always with id 1.
 */
package com.pelvitix.fcmservice;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;

import com.pelvitix.satnam.SplashActivity;
import com.pelvitix.satnam.jaygurudev.R;
import com.pelvitix.utils.Global;
import com.pelvitix.utils.PreferenceManager;

public class NotificationHelper {


    private Context mContext;
    private static final String NOTIFICATION_CHANNEL_ID = "10001";
    PreferenceManager preferenceManager;
    NotificationHelper(Context ctx) {
        this.mContext = ctx;
    }

    void createNotification() {

        Global.printLog("alarm---", "===NotificationHelper");

        preferenceManager = new PreferenceManager(mContext);
        PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        boolean isScreenOff = false;

        // isInteractive exists from API 20 (KITKAT_WATCH); older devices fall back to isScreenOn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            isScreenOff = !pm.isInteractive();
        } else {
            isScreenOff = !pm.isScreenOn();
        }

        // Wake the screen so the notification is seen
        if (isScreenOff) {
            PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "myApp:notificationLock");
            // The timed acquire releases itself after 10 seconds, so no release call is needed.
            wl.acquire(10000);
        }
        Intent contentIntent = new Intent(mContext, SplashActivity.class);
        contentIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0,
                contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext, NOTIFICATION_CHANNEL_ID);
        mBuilder.setSmallIcon(R.mipmap.ic_launcher);
        // The title comes from a string resource and the text is a fixed line. Auto-cancel is off,
        // so the notification stays after a tap.
        mBuilder.setContentTitle(mContext.getResources().getString(R.string.jay_gurudev_saheb)).setContentText("ચાલો, સૌ સાથે મળીને સંધ્યા આરતી કરીએ.").setAutoCancel(false)
                .setDefaults(Notification.DEFAULT_ALL)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                .setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "SATNAAM", importance);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            mBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        try {
            // The bell plays only when the PLAY_AARTI_BELL preference is true. Any failure while
            // loading or starting the player is caught, so the notification still posts.
            if (preferenceManager != null && preferenceManager.getBoolean(PreferenceManager.PLAY_AARTI_BELL)) {
                String path = "android.resource://" + mContext.getPackageName() + "/" + R.raw.aarti_bell;
                Uri alarmSound = Uri.parse(path);
                player = MediaPlayer.create(mContext, alarmSound);
                // Looping keeps the bell sounding until the delayed Runnable stops it 4.5 seconds
                // later.
                player.setLooping(true);
                player.start();
                // new Handler() binds to the calling thread's Looper, so createNotification must
                // run on a thread that has one, such as the main thread of a receiver.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (player != null) {
                            player.stop();
                        }
                    }
                }, 4500);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // The fixed id 1 means each call replaces the previous notification instead of adding
        // another.
        notificationManager.notify(1, mBuilder.build());
    }
    /**
     * This is a field so the delayed Runnable can still reach the player after createNotification
     * returns.
     */
    private MediaPlayer player;

}
