package com.pelvitix.satnam;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.pelvitix.fcmservice.NotificationReceiver;
import com.pelvitix.utils.Global;
import com.pelvitix.utils.PreferenceManager;
import com.pelvitix.utils.RemoteHelper;

import java.util.Calendar;

/**
 * Process-wide state: analytics for every screen, the retry of the remote settings once the
 * network is back, and the daily evening aarti reminder.
 */
public class SatnamApplication extends Application {

    private static SatnamApplication mInstance;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Non-null while registered, so a second registerNetworkReceiver call adds nothing.
     */
    private BroadcastReceiver networkReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        setAartiReminder();
    }

    public static synchronized SatnamApplication getInstance() {
        return mInstance;
    }

    public void trackScreenView(String screenName) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, screenName);
        mFirebaseAnalytics.logEvent("screen_view", bundle);
    }

    public void trackEvent(String event) {
        Global.trackThisEvent(this, event);
    }

    /**
     * Waits for a connection, then has the home screen fetch the remote settings again. The
     * receiver removes itself after that one retry.
     */
    public void registerNetworkReceiver() {
        if (networkReceiver != null) return;
        networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (RemoteHelper.isNetworkAvailable(context) && SlidingDrawerActivity.getInstance() != null) {
                    SlidingDrawerActivity.getInstance().retryForGetData();
                    unregisterReceiver(this);
                    networkReceiver = null;
                }
            }
        };
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Schedules NotificationReceiver daily at 18:30, the start of the window in which it posts the
     * reminder, or cancels it when the reminder is switched off. The reminder is on until the user
     * turns it off in SettingsActivity.
     */
    public void setAartiReminder() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0,
                new Intent(this, NotificationReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
        if (new PreferenceManager(this).getBooleanTrue(PreferenceManager.KEY_IS_ALARM_SAVE)) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 18);
            calendar.set(Calendar.MINUTE, 30);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            // A time already past today would fire at once; the first reminder is then tomorrow's.
            if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                calendar.add(Calendar.DAY_OF_YEAR, 1);
            }
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                    AlarmManager.INTERVAL_DAY, pendingIntent);
        } else {
            alarmManager.cancel(pendingIntent);
        }
    }
}
