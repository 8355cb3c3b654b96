/*
 * Wraps one private SharedPreferences file in typed get and set helpers, and holds key names that
 * other code, such as RemoteHelper, uses with them. Every setter writes through one Editor made in
 * the constructor and commits synchronously, so the value is on disk before the call returns.
 * Getters give fixed defaults for absent keys: false, -1, 0, an empty string, or a built-in
 * greeting for the splash text. The latest-news object is stored as JSON text through Gson and
 * parsed back the same way.
 */
package com.pelvitix.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.pelvitix.model.Dashboard;
import com.google.gson.Gson;

//Handles shared preferences

@SuppressLint("CommitPrefEdits")
public class PreferenceManager {

    /**
     * Public key names that other classes pass to the generic setters and getters.
     */
    public static String KEY_IS_ALARM_SAVE = "isAlarmSave", KEY_IS_WAKEUP_ALARM_SAVE = "isWakeUpAlarmSave";
    public static String KEY_IS_INTRO_SHOWN = "isIntroShown";
    public static String YOUTUBE_TIME_SEEN = "youtubeTimeSeen";
    public static String PHOTO_TIME_SEEN = "photoTimeSeen";
    public static String VIDEO_TIME_SEEN = "videoTimeSeen";
    public static String VIDEO_SAT_TIME_SEEN = "videoSatTimeSeen";
    public static String AUDIO_SAT_TIME_SEEN = "audioSatTimeSeen";
    public static String SUVICHAR_TIME_SEEN = "suvicharTimeSeen";
    public static String FEST_PHOTO_TIME_SEEN = "festPhotoTimeSeen";
    public static String UPCOMING_NEWS_TIME_SEEN = "upcomingNewsTimeSeen";
    public static String MY_EXP_TIME_SEEN = "myExpTimeSeen";
    public static String PLAY_AARTI_BELL = "playAartiBell";

    private Context mContext;

    private SharedPreferences preferences;
    /**
     * Created once and shared by every setter; each setter commits its own puts straight away.
     */
    private Editor editor;
    private String KEY_IS_PIN_SET = "isAccepted";
    private String KEY_USER_ID = "userID";
    private String KEY_USER_EMAIL_ID = "userEmail";
    private String KEY_LATEST_NEWS = "latestNews";
    private String KEY_SPLASH = "splashMsg";

    public PreferenceManager(Context mContext) {
        this.mContext = mContext;
        // All values live in one preferences file opened in private mode, so only this app can
        // read it.
        preferences = mContext.getSharedPreferences("સતનામ", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public void setBoolean(String key, boolean isSet) {
        editor.putBoolean(key, isSet);
        editor.commit();
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    /**
     * Same as getBoolean, except that a key never set reads as true.
     */
    public boolean getBooleanTrue(String key) {
        return preferences.getBoolean(key, true);
    }

    public void setPin(boolean isSet) {
        editor.putBoolean(KEY_IS_PIN_SET, isSet);
        editor.commit();
    }

    /**
     * Both values go out in one commit, so they are stored together.
     */
    public void setUserRegistration(String id, String email) {
        editor.putString(KEY_USER_ID, id);
        editor.putString(KEY_USER_EMAIL_ID, email);
        editor.commit();
    }

    public String getUSerID() {
        return preferences.getString(KEY_USER_ID, "");
    }

    public String getUSerEmailID() {
        return preferences.getString(KEY_USER_EMAIL_ID, "");
    }

    public boolean isPinSet() {
        return preferences.getBoolean(KEY_IS_PIN_SET, false);
    }

    public void setSplash(String msg) {
        // The regex \n matches newline characters, so a multi-line message is stored on one line;
        // for example "a\nb" becomes "a b". A null msg throws.
        editor.putString(KEY_SPLASH, msg.replaceAll("\\n", " "));
        editor.commit();
    }

    public String getSplash() {
        // With no stored message, a fixed greeting is returned.
        return preferences.getString(KEY_SPLASH, "\uD83D\uDE4F" + " " + "બંદગી સાહેબ" + " " + "\uD83D\uDE4F");
    }

    public void setLatestNews(Dashboard.Latestnews news) {
        Gson gson = new Gson();
        // Gson turns the object into JSON text; a null news becomes the text "null", which
        // getLatestNews parses back to null.
        String json = gson.toJson(news);
        editor.putString(KEY_LATEST_NEWS, json);
        editor.commit();
    }

    public Dashboard.Latestnews getLatestNews() {
        Gson gson = new Gson();
        String json = preferences.getString(KEY_LATEST_NEWS, "");
        // An empty stored string means nothing was saved, so null is returned without parsing.
        if (json.equalsIgnoreCase("")) {
            return null;
        }
        return gson.fromJson(json, Dashboard.Latestnews.class);
    }

    public void setLastSeen(String key, long ts) {
        editor.putLong(key, ts);
        editor.commit();
    }

    public long getLastSeen(String key) {
        // Returns 0 when the key was never set.
        return preferences.getLong(key, 0);
    }

    public void setInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    public int getInt(String key) {
        // -1 marks a missing key, and RemoteHelper passes this value as the fallback when a
        // fetched version number does not parse.
        return preferences.getInt(key, -1);
    }

    public int getInt(String key, int defVal) {
        return preferences.getInt(key, defVal);
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public String getString(String key, String defVal) {
        return preferences.getString(key, defVal);
    }

    public void setString(String key, String val) {
        editor.putString(key, val);
        editor.commit();
    }

    //Remote Config ****************
    public static final String KEY_IN_APP_UPDATE_NOTIFY_DAYS = "inAppUpdateNotifyDays";
    public static final String KEY_NEXT_UPDATE_CHECK_AFTER_CANCEL = "checkUpdateTime";


    public static final String KEY_SHOW_ADS = "show_ads";
    public static final String KEY_SHOW_NATIVE = "show_native";
    public static final String KEY_SHOW_BANNER = "show_banner";
    public static final String KEY_SESSION_MAX_AD = "session_max_ad";
    /**
     * The session ad cap used when remote config gives no whole number.
     */
    public static final int DEF_SESSION_MAX_AD = 2;
    public static final String KEY_APP_UPDATE_AVAILABLE = "app_update_available";
    public static final String KEY_CURRENT_LIVE_APP_VERSION = "current_live_app_version";
    public static final String KEY_FORCE_UPDATE_FROM_APP_VERSION = "force_update_from_app_version";
    public static final String KEY_UPDATE_FEATURES = "update_features";

    public static final String KEY_POONAM = "poonamCard";
    public static final String KEY_BIJ = "bijCard";



}
