package com.pelvitix.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model for a satsang item in the popular lists. Counts are numeric Strings.
 */
public class SatsangDetail implements Serializable {

    @SerializedName("id")
    private String id;
    @SerializedName("category_id")
    private String category_id;
    @SerializedName("satsang_type")
    private String satsang_type;
    @SerializedName("satsang_by")
    private String satsang_by;
    @SerializedName("name")
    private String name;
    @SerializedName("files")
    private String files;
    @SerializedName("thumbnail")
    private String thumbnail;
    @SerializedName("place1")
    private String place1;
    @SerializedName("download")
    private String download;
    @SerializedName("likes")
    private String likes;
    @SerializedName("view")
    private String view;
    @SerializedName("share")
    private String share;
    boolean isBookmarked = false;

    public String getId() {
        return id;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getSatsang_type() {
        return satsang_type;
    }

    public String getSatsang_by() {
        return satsang_by;
    }

    public String getName() {
        return name;
    }

    public String getFiles() {
        return files;
    }

    public void setFiles(String files) {
        this.files = files;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getPlace1() {
        return place1;
    }

    public String getDownload() {
        return download;
    }

    public String getLikes() {
        return likes;
    }

    public String getView() {
        return view;
    }

    public String getShare() {
        return share;
    }

    public boolean isBookmarked() {
        return isBookmarked;
    }

    public void setBookmarked(boolean bookmarked) {
        isBookmarked = bookmarked;
    }
}
