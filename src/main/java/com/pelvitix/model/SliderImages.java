package com.pelvitix.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model for one home slider image; files holds the image URL. Counts are numeric Strings.
 */
public class SliderImages implements Serializable {

    @SerializedName("id")
    private String id;
    @SerializedName("files")
    private String files;
    @SerializedName("download")
    private String download;
    @SerializedName("likes")
    private String likes;
    @SerializedName("view")
    private String view;
    @SerializedName("share")
    private String share;
    boolean isLiked = false;

    public String getId() {
        return id;
    }

    public String getFiles() {
        return files;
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

    public void setLiked(boolean liked) {
        isLiked = liked;
    }
}
