/*
 * Holds one satsang item parsed by Gson from JSON, with each server key mapped to a String field
 * through its SerializedName, plus one local flag for resuming playback. Callers read and write
 * the fields through plain getters and setters that neither check nor convert values; isLandscap
 * is the one method that interprets a field, turning its text into a boolean. Implementing
 * Serializable lets whole instances, local flag included, be written with Java serialization.
 */
package com.pelvitix.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RecentSatsang implements Serializable {
    /**
     * Every server field is kept as a String, even where the value looks numeric or like a flag,
     * so callers parse it themselves; a key absent from the JSON leaves its field null.
     */
    @SerializedName("cat_name")
    private String mCatName;
    @SerializedName("category_id")
    private String mCategoryId;
    @SerializedName("created_at")
    private String mCreatedAt;
    @SerializedName("download")
    private String mDownload;
    @SerializedName("duration")
    private String mDuration;
    @SerializedName("files")
    private String mFiles;
    @SerializedName("id")
    private String mId;
    @SerializedName("important")
    private String mImportant;
    @SerializedName("isLandscap")
    private String mIsLandscap;
    @SerializedName("likes")
    private String mLikes;
    @SerializedName("name")
    private String mName;
    @SerializedName("other")
    private String mOther;
    @SerializedName("place1")
    private String mPlace1;
    @SerializedName("place2")
    private String mPlace2;
    @SerializedName("satsang_by")
    private String mSatsangBy;
    @SerializedName("satsang_type")
    private String mSatsangType;
    @SerializedName("search_keyword")
    private String mSearchKeyword;
    @SerializedName("share")
    private String mShare;
    @SerializedName("status")
    private String mStatus;
    @SerializedName("thumbnail")
    private String mThumbnail;
    @SerializedName("updated_at")
    private String mUpdatedAt;
    @SerializedName("user_email")
    private String mUserEmail;
    @SerializedName("user_name")
    private String mUserName;
    @SerializedName("view")
    private String mView;
    /**
     * It has no SerializedName, so Gson reads and writes it under its own field name isResumePlay;
     * it is package-private, so code in com.pelvitix.model can set it without the setter.
     */
    boolean isResumePlay = false;

    public boolean isResumePlay() {
        return isResumePlay;
    }

    public void setResumePlay(boolean resumePlay) {
        isResumePlay = resumePlay;
    }

    public String getCatName() {
        return mCatName;
    }

    public void setCatName(String catName) {
        mCatName = catName;
    }

    public String getCategoryId() {
        return mCategoryId;
    }

    public void setCategoryId(String categoryId) {
        mCategoryId = categoryId;
    }

    public String getCreatedAt() {
        return mCreatedAt;
    }

    public void setCreatedAt(String createdAt) {
        mCreatedAt = createdAt;
    }

    public String getDownload() {
        return mDownload;
    }

    public void setDownload(String download) {
        mDownload = download;
    }

    public String getDuration() {
        return mDuration;
    }

    public void setDuration(String duration) {
        mDuration = duration;
    }

    public String getFiles() {
        return mFiles;
    }

    public void setFiles(String files) {
        mFiles = files;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getImportant() {
        return mImportant;
    }

    public void setImportant(String important) {
        mImportant = important;
    }

    /**
     * Returns the text exactly as received, which may be null, unlike isLandscap below, which
     * interprets it.
     */
    public String getIsLandscap() {
        return mIsLandscap;
    }

    /**
     * Trims surrounding whitespace and compares ignoring case, so " TRUE " gives true while "1",
     * "yes" or an all-blank string give false.
     */
    public boolean isLandscap() {
        // When the key was missing from the JSON, or null, the field is null, which reads as false.
        return mIsLandscap != null && !mIsLandscap.trim().isEmpty() && mIsLandscap.trim().equalsIgnoreCase("true");
    }

    public void setIsLandscap(String isLandscap) {
        mIsLandscap = isLandscap;
    }

    public String getLikes() {
        return mLikes;
    }

    public void setLikes(String likes) {
        mLikes = likes;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getOther() {
        return mOther;
    }

    public void setOther(String other) {
        mOther = other;
    }

    public String getPlace1() {
        return mPlace1;
    }

    public void setPlace1(String place1) {
        mPlace1 = place1;
    }

    public String getPlace2() {
        return mPlace2;
    }

    public void setPlace2(String place2) {
        mPlace2 = place2;
    }

    public String getSatsangBy() {
        return mSatsangBy;
    }

    public void setSatsangBy(String satsangBy) {
        mSatsangBy = satsangBy;
    }

    public String getSatsangType() {
        return mSatsangType;
    }

    public void setSatsangType(String satsangType) {
        mSatsangType = satsangType;
    }

    public String getSearchKeyword() {
        return mSearchKeyword;
    }

    public void setSearchKeyword(String searchKeyword) {
        mSearchKeyword = searchKeyword;
    }

    public String getShare() {
        return mShare;
    }

    public void setShare(String share) {
        mShare = share;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String status) {
        mStatus = status;
    }

    public String getThumbnail() {
        return mThumbnail;
    }

    public void setThumbnail(String thumbnail) {
        mThumbnail = thumbnail;
    }

    public String getUpdatedAt() {
        return mUpdatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        mUpdatedAt = updatedAt;
    }

    public String getUserEmail() {
        return mUserEmail;
    }

    public void setUserEmail(String userEmail) {
        mUserEmail = userEmail;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }

    /**
     * Returned as raw text; a caller that needs a number must parse it and handle null for a
     * missing key.
     */
    public String getView() {
        return mView;
    }

    public void setView(String view) {
        mView = view;
    }

}
