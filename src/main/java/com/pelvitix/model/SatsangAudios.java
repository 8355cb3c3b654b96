/*
 * Represents one satsang audio entry, filled either by Gson from JSON through the SerializedName
 * keys or by the sixteen-argument constructor, then carried around with local flags for playing,
 * bookmarked, liked, resume and confirmed state. Most accessors only get or set a field;
 * getUpdatedon is the one that computes, handing the update timestamp to Global in one of two
 * forms. Fields without SerializedName, such as duration and important, still map to JSON keys of
 * their own names under Gson's default rules.
 */
package com.pelvitix.model;

import com.pelvitix.utils.Global;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SatsangAudios implements Serializable {

    @SerializedName("cat_name")
    private String mCatName;
    @SerializedName("category_id")
    private String mCategoryId;
    @SerializedName("created_at")
    private String mCreatedAt;
    @SerializedName("download")
    private String mDownload;
    @SerializedName("files")
    private String mFiles;
    @SerializedName("id")
    private String mId;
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
     * None of these four flags has a SerializedName and all start false; isPlaying is private,
     * while the other three are package-private, so code in the same package may set them
     * directly.
     */
    private boolean isPlaying = false;
    boolean isBookmarked = false;
    boolean isResumePlay = false;
    boolean isLiked = false;
    /**
     * Sets fifteen mapped fields plus duration; createdAt, other, searchKeyword, status,
     * updatedAt, userEmail, userName and important stay null, so getUpdatedon on an object built
     * here takes the String branch with null.
     */
    public SatsangAudios(String catName, String categoryId, String download, String files, String id, String isLandscap, String likes, String name, String place1, String place2, String satsangBy, String satsangType, String share, String thumbnail, String view, String duration) {
        mCatName = catName;
        mCategoryId = categoryId;
        mDownload = download;
        mFiles = files;
        mId = id;
        mIsLandscap = isLandscap;
        mLikes = likes;
        mName = name;
        mPlace1 = place1;
        mPlace2 = place2;
        mSatsangBy = satsangBy;
        mSatsangType = satsangType;
        mShare = share;
        mThumbnail = thumbnail;
        mView = view;
        this.duration = duration;
    }

    public boolean isResumePlay() {
        return isResumePlay;
    }

    public void setResumePlay(boolean resumePlay) {
        isResumePlay = resumePlay;
    }

    public boolean isBookmarked() {
        return isBookmarked;
    }

    public void setBookmarked(boolean bookmarked) {
        isBookmarked = bookmarked;
    }

    public boolean isLiked() {
        return isLiked;
    }

    public void setLiked(boolean liked) {
        isLiked = liked;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * Declared below the constructor that assigns it, which Java allows; with no SerializedName,
     * Gson maps it to the JSON key duration.
     */
    private String duration;
    private String important;

    public String getImportant() {
        return important;
    }

    public void setImportant(String important) {
        this.important = important;
    }

    /**
     * Starts false and changes only through setConfirmed; no other member of this class reads it.
     */
    private boolean isConfirmed = false;

    public boolean isConfirmed() {
        return isConfirmed;
    }

    public void setConfirmed(boolean confirmed) {
        isConfirmed = confirmed;
    }

    /**
     * Starts at 1 and is changed only by setViewType, which puts no range on the value.
     */
    private int viewType = 1;

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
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

    /**
     * Unlike RecentSatsang, this class has no boolean helper for this field, so callers get the
     * raw text, possibly null.
     */
    public String getIsLandscap() {
        return mIsLandscap;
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

    /**
     * Chooses the Global overload by whether the text has a space: a non-null value without one,
     * such as "12345", is parsed with Long.parseLong and passed as a long, while a value
     * containing a space, or null, goes unchanged to the String overload. A non-null value with no
     * space that is not a whole number, the empty string included, makes parseLong throw
     * NumberFormatException out of this method.
     */
    public long getUpdatedon() {
        if (mUpdatedAt != null && !mUpdatedAt.contains(" ")) {
            return Global.getServerDateToLong(Long.parseLong(mUpdatedAt));
        } else {
            return Global.getServerDateToLong(mUpdatedAt);
        }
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

    public String getView() {
        return mView;
    }

    public void setView(String view) {
        mView = view;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    /**
     * Nothing in this class keeps only one entry playing at a time; each object holds its own
     * flag, so callers clear it on the others themselves.
     */
    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }
}
