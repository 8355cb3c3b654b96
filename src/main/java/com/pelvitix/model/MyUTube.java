package com.pelvitix.model;

import com.google.gson.annotations.SerializedName;
import com.pelvitix.utils.Global;

import java.io.Serializable;

/**
 * Gson model for a YouTube link item; files holds the video link. Counts are numeric Strings.
 */
public class MyUTube implements Serializable {

    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("files")
    private String files;
    @SerializedName("place")
    private String place;
    @SerializedName("likes")
    private String likes;
    @SerializedName("view")
    private String view;
    @SerializedName("share")
    private String share;
    @SerializedName("updated_at")
    private String updated_at;
    boolean isLiked = false;
    boolean isBookmarked = false;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFiles() {
        return files;
    }

    public String getPlace() {
        return place;
    }

    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public String getView() {
        return view;
    }

    public String getShare() {
        return share;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public boolean isLiked() {
        return isLiked;
    }

    public void setLiked(boolean liked) {
        isLiked = liked;
    }

    public boolean isBookmarked() {
        return isBookmarked;
    }

    public void setBookmarked(boolean bookmarked) {
        isBookmarked = bookmarked;
    }

    /**
     * Same rule as MySatsang: a value without a space is epoch seconds, anything else (or null)
     * goes to the "yyyy-MM-dd HH:mm:ss" parser.
     */
    public long getUpdatedon() {
        if (updated_at != null && !updated_at.contains(" ")) {
            return Global.getServerDateToLong(Long.parseLong(updated_at));
        } else {
            return Global.getServerDateToLong(updated_at);
        }
    }
}
