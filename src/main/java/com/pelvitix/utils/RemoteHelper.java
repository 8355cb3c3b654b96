/*
 * Fetches Firebase Remote Config and copies its ad switches, card texts and app-update settings
 * into PreferenceManager, where the rest of the app reads them. getAppData sets empty defaults and
 * short fetch settings, then runs fetchAndActivate. Its completion listener writes the values and
 * sets isDynamicIdUpdatedOnce, after which later calls return at once. The session ad cap and
 * update fields are written only when the fetched show_ads value is true. The listener hears
 * onUpdate after every completed fetch, even an unsuccessful one, and onFailedToUpdate only when
 * there is no network.
 */
package com.pelvitix.utils;

import static com.pelvitix.utils.PreferenceManager.DEF_SESSION_MAX_AD;
import static com.pelvitix.utils.PreferenceManager.KEY_APP_UPDATE_AVAILABLE;
import static com.pelvitix.utils.PreferenceManager.KEY_BIJ;
import static com.pelvitix.utils.PreferenceManager.KEY_CURRENT_LIVE_APP_VERSION;
import static com.pelvitix.utils.PreferenceManager.KEY_FORCE_UPDATE_FROM_APP_VERSION;
import static com.pelvitix.utils.PreferenceManager.KEY_POONAM;
import static com.pelvitix.utils.PreferenceManager.KEY_SESSION_MAX_AD;
import static com.pelvitix.utils.PreferenceManager.KEY_SHOW_ADS;
import static com.pelvitix.utils.PreferenceManager.KEY_SHOW_BANNER;
import static com.pelvitix.utils.PreferenceManager.KEY_SHOW_NATIVE;
import static com.pelvitix.utils.PreferenceManager.KEY_UPDATE_FEATURES;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.HashMap;

public class RemoteHelper {
    /**
     * Rebuilt from the given context on each call that gets past the once check.
     */
    private static PreferenceManager adsPrefManager;
    /**
     * Obtained when the class is first used, then shared by every call.
     */
    private static FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
    private static HashMap<String, Object> firebaseDefaultMap;
    /**
     * Set after any completed fetch, successful or not; while true, getAppData does nothing, and
     * nothing in this class resets it.
     */
    public static boolean isDynamicIdUpdatedOnce = false;
    private static final String TAG = "RemoteHelper__";

    public interface AppListner {
        void onUpdate();

        void onFailedToUpdate();

    }

    /**
     * Starts one asynchronous fetch and returns before it completes. The listener is called later
     * from the task's completion callback, or at once when there is no network.
     */
    public static void getAppData(Context context, final AppListner appVersionListner) {
        try {
            if (isDynamicIdUpdatedOnce) return;

            adsPrefManager = new PreferenceManager(context);
            if (isNetworkAvailable(context)) {
                try {
                    firebaseDefaultMap = new HashMap<>();
                    // With an empty defaults map, a key missing from the fetched config reads as
                    // the library's static default: false for booleans and an empty string for
                    // strings.
                    mFirebaseRemoteConfig.setDefaultsAsync(firebaseDefaultMap);
                    // A 1 second minimum interval makes nearly every fetch go to the server rather
                    // than the cache, and the 5 second timeout bounds how long a slow network
                    // delays the listener.
                    FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                            .setMinimumFetchIntervalInSeconds(1)
                            .setFetchTimeoutInSeconds(5)
                            .build();
                    mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
                    mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(new OnCompleteListener<Boolean>() {
                        @Override
                        public void onComplete(@NonNull Task<Boolean> task) {
                            if (task.isSuccessful()) {
                                boolean updated = task.getResult();
                                if (adsPrefManager == null) {
                                    adsPrefManager = new PreferenceManager(context);
                                }
                                // These three switches and both card texts are stored on every
                                // successful fetch, whatever show_ads holds.
                                boolean showAds = mFirebaseRemoteConfig.getBoolean(KEY_SHOW_ADS);
                                boolean showNative = mFirebaseRemoteConfig.getBoolean(KEY_SHOW_NATIVE);
                                boolean showBanner = mFirebaseRemoteConfig.getBoolean(KEY_SHOW_BANNER);
                                adsPrefManager.setBoolean(KEY_SHOW_ADS, showAds);
                                adsPrefManager.setBoolean(KEY_SHOW_NATIVE, showNative);
                                adsPrefManager.setBoolean(KEY_SHOW_BANNER, showBanner);

                                String mBijCard = mFirebaseRemoteConfig.getString(KEY_BIJ);
                                String mPoonamCard = mFirebaseRemoteConfig.getString(KEY_POONAM);
                                adsPrefManager.setString(KEY_BIJ, mBijCard);
                                adsPrefManager.setString(KEY_POONAM, mPoonamCard);


                                // While ads are off, the session cap and update settings are not
                                // written, so values from an earlier fetch stay stored.
                                if (showAds) {
                                    String mSessionMaxAd = mFirebaseRemoteConfig.getString(KEY_SESSION_MAX_AD);
                                    // A whole number is read, e.g. "3" or " 3 ". An empty value, or
                                    // one that is not a whole number such as "2.5", falls back to 2.
                                    int sessionMaxAd = !Global.isEmptyStr(mSessionMaxAd) ? toInt(mSessionMaxAd, DEF_SESSION_MAX_AD) : DEF_SESSION_MAX_AD;

                                    boolean appUpdateAvailable = mFirebaseRemoteConfig.getBoolean(KEY_APP_UPDATE_AVAILABLE);

                                    String mCurrentLiveAppVersion = mFirebaseRemoteConfig.getString(KEY_CURRENT_LIVE_APP_VERSION);
                                    String mForceUpdateFromAppVersion = mFirebaseRemoteConfig.getString(KEY_FORCE_UPDATE_FROM_APP_VERSION);
                                    String updateFeatures = mFirebaseRemoteConfig.getString(KEY_UPDATE_FEATURES);

                                    Global.printLog(TAG + "mBijCard ", " >> " + mBijCard);
                                    Global.printLog(TAG + "mPoonamCard ", " >> " + mPoonamCard);

                                    // The parsed cap, such as 3 from " 3 ", replaces the stored
                                    // one.
                                    adsPrefManager.setInt(KEY_SESSION_MAX_AD, sessionMaxAd);
                                    adsPrefManager.setBoolean(KEY_APP_UPDATE_AVAILABLE, appUpdateAvailable);
                                    // An empty version, or one that is not a whole number, leaves
                                    // the stored int unchanged.
                                    if (!Global.isEmptyStr(mCurrentLiveAppVersion))
                                        adsPrefManager.setInt(KEY_CURRENT_LIVE_APP_VERSION, toInt(mCurrentLiveAppVersion, adsPrefManager.getInt(KEY_CURRENT_LIVE_APP_VERSION)));
                                    if (!Global.isEmptyStr(mForceUpdateFromAppVersion))
                                        adsPrefManager.setInt(KEY_FORCE_UPDATE_FROM_APP_VERSION, toInt(mForceUpdateFromAppVersion, adsPrefManager.getInt(KEY_FORCE_UPDATE_FROM_APP_VERSION)));
                                    // Stored as fetched, so a key absent from the config stores an
                                    // empty string.
                                    adsPrefManager.setString(KEY_UPDATE_FEATURES, updateFeatures);
                                }
                            }
                            // Set even when the fetch failed, so a later call in this process does
                            // not fetch again.
                            isDynamicIdUpdatedOnce = true;
                            if (appVersionListner != null) appVersionListner.onUpdate();
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (appVersionListner != null) {
                appVersionListner.onFailedToUpdate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The whole number the remote value holds, ignoring surrounding spaces, or fallback when it
     * holds none.
     */
    private static int toInt(String value, int fallback) {
        try {
            // trim lets " 7 " parse to 7, while "7.0" or "abc" throws NumberFormatException and
            // gives the fallback.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * Same test as MiddleFullAdUtils.isNetworkAvailable, but it logs the result on every call.
     */
    public static boolean isNetworkAvailable(Context ctx) {
        boolean isAvail = false;
        if (ctx == null) return false;
        try {
            ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            isAvail = activeNetwork != null && activeNetwork.isConnected();
            Global.printLog("isNetworkAvail===", "=== " + isAvail);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isAvail;
    }
}
