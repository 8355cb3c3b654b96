package com.pelvitix.model;

import com.google.gson.annotations.SerializedName;
import com.pelvitix.utils.Global;

import java.util.ArrayList;

/**
 * Gson model of the dashboard reply: status, the home slider, the latest news item and the splash
 * message. Each part may be missing, in which case its getter returns null.
 */
public class Dashboard {

    @SerializedName("status")
    private String status;
    @SerializedName("slider")
    private ArrayList<SliderImages> slider;
    @SerializedName("latestnews")
    private Latestnews latestnews;
    @SerializedName("splash")
    private Splash splash;

    public String getStatus() {
        return status;
    }

    public ArrayList<SliderImages> getSlider() {
        return slider;
    }

    public Latestnews getLatestnews() {
        return latestnews;
    }

    public Splash getSplash() {
        return splash;
    }

    /**
     * One news item; also the element type of the news list reply and stored as JSON in the
     * preferences.
     */
    public static class Latestnews {

        @SerializedName("message")
        private String message;
        @SerializedName("updated_at")
        private String updated_at;

        public String getMessage() {
            return message;
        }

        /**
         * Same rule as MySatsang: a value without a space is epoch seconds, anything else (or
         * null) goes to the "yyyy-MM-dd HH:mm:ss" parser.
         */
        public long getUpdatedon() {
            if (updated_at != null && !updated_at.contains(" ")) {
                return Global.getServerDateToLong(Long.parseLong(updated_at));
            } else {
                return Global.getServerDateToLong(updated_at);
            }
        }
    }

    public static class Splash {

        @SerializedName("message")
        private String message;

        public String getMessage() {
            return message;
        }
    }
}
