package com.pelvitix.model;

import com.google.gson.annotations.SerializedName;
import com.pelvitix.utils.Global;

import java.io.Serializable;

/**
 * Gson model for a suvichar (thought). type "1" is text held in suvichar, type "2" an image URL
 * in suvichar. tapCount is the client-side colour index; -1 means not yet shown.
 */
public class MySuvichar implements Serializable {

    @SerializedName("id")
    private String id;
    @SerializedName("type")
    private String type;
    @SerializedName("suvichar")
    private String suvichar;
    @SerializedName("download")
    private String download;
    @SerializedName("likes")
    private String likes;
    @SerializedName("view")
    private String view;
    @SerializedName("share")
    private String share;
    @SerializedName("updated_at")
    private String updated_at;
    private int tapCount = -1;
    boolean isLiked = false;
    boolean isBookmarked = false;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getSuvichar() {
        return suvichar;
    }

    public void setSuvichar(String suvichar) {
        this.suvichar = suvichar;
    }

    public String getDownload() {
        return download;
    }

    public void setDownload(String download) {
        this.download = download;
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

    public void setView(String view) {
        this.view = view;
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

    public int getTapCount() {
        return tapCount;
    }

    public void setTapCount(int tapCount) {
        this.tapCount = tapCount;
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
