/*
 * Carries one satsang record: text fields, like and bookmark state, and display flags, each with a
 * getter and setter. Most values are Strings, counts included. getShare turns a blank share into
 * "0", and getUpdatedon turns updated_at into a long through one of two Global overloads. The
 * class implements Serializable, so an instance can pass as one value through Java serialization.
 */
package com.pelvitix.model;

import com.pelvitix.utils.Global;

import java.io.Serializable;

/**
 * Every field is a String, a boolean or an int, so default serialization writes each one without
 * extra code.
 */
public class MySatsang implements Serializable {

    private int viewType = 1;
    /**
     * These three flags start false; of the two constructors, only the long one sets any of them,
     * and it sets only isLandscap.
     */
    private boolean isLandscap = false;
    private boolean isConfirmed = false;
    private boolean isAdsType = false;

    /**
     * These two flags are package-private, so other classes in com.pelvitix.model can change them
     * without going through setLiked or setBookmarked.
     */
    boolean isLiked = false;
    boolean isBookmarked = false;

    /**
     * Each string starts null; the long constructor fills fourteen of them but leaves
     * search_keyword, user_email, other, user_name, created_at, updated_at and status null.
     */
    private String search_keyword;
    private String satsang_type;
    private String thumbnail;
    private String user_email;
    private String other;
    private String cat_name;
    private String user_name;
    private String created_at;
    private String satsang_by;
    /**
     * download, view, share and likes are plain strings; only share gets a fallback, in its
     * getter, and nothing here parses the others.
     */
    private String download;
    private String view;
    private String place1;
    private String category_id;
    /**
     * getUpdatedon reads updated_at in two ways: as a number when it holds no space, otherwise as
     * text.
     */
    private String updated_at;
    private String place2;
    private String name;
    private String files;
    private String share;
    private String id;
    private String likes;
    private String status;

    /**
     * Leaves every field at its default (strings null, flags false, viewType 1), ready to be
     * filled through the setters.
     */
    public MySatsang() {
    }

    /**
     * The fourteen string parameters share one type, so swapping two of them still compiles and
     * silently stores values in the wrong fields. isConfirmed, isAdsType, isLiked and isBookmarked
     * keep their false defaults.
     */
    public MySatsang(boolean isLandscap, String satsang_type, String thumbnail, String cat_name, String satsang_by, String download, String view, String place1, String category_id, String place2, String name, String files, String share, String id, String likes) {
        this.isLandscap = isLandscap;
        this.satsang_type = satsang_type;
        this.thumbnail = thumbnail;
        this.cat_name = cat_name;
        this.satsang_by = satsang_by;
        this.download = download;
        this.view = view;
        this.place1 = place1;
        this.category_id = category_id;
        this.place2 = place2;
        this.name = name;
        this.files = files;
        this.share = share;
        this.id = id;
        this.likes = likes;
    }

    public boolean isAdsType() {
        return isAdsType;
    }

    public void setAdsType(boolean adsType) {
        isAdsType = adsType;
    }

    public boolean isConfirmed() {
        return isConfirmed;
    }

    public void setConfirmed(boolean confirmed) {
        isConfirmed = confirmed;
    }

    public boolean isLandscap() {
        return isLandscap;
    }

    public void setLandscap(boolean landscap) {
        isLandscap = landscap;
    }

    public boolean isLiked() {
        return isLiked;
    }

    /**
     * Changes only the flag; the likes string is left as it was, so a caller that wants the two to
     * agree must update likes separately.
     */
    public void setLiked(boolean liked) {
        isLiked = liked;
    }

    public boolean isBookmarked() {
        return isBookmarked;
    }

    public void setBookmarked(boolean bookmarked) {
        isBookmarked = bookmarked;
    }

    public String getSearch_keyword() {
        return search_keyword;
    }

    public void setSearch_keyword(String search_keyword) {
        this.search_keyword = search_keyword;
    }

    public String getSatsang_type() {
        return satsang_type;
    }

    public void setSatsang_type(String satsang_type) {
        this.satsang_type = satsang_type;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getUser_email() {
        return user_email;
    }

    public void setUser_email(String user_email) {
        this.user_email = user_email;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getSatsang_by() {
        return satsang_by;
    }

    public void setSatsang_by(String satsang_by) {
        this.satsang_by = satsang_by;
    }

    public String getDownload() {
        return download;
    }

    public void setDownload(String download) {
        this.download = download;
    }

    public String getView() {
        return view;
    }

    public void setView(String view) {
        this.view = view;
    }

    public String getPlace1() {
        return place1;
    }

    public void setPlace1(String place1) {
        this.place1 = place1;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getPlace2() {
        return place2;
    }

    public void setPlace2(String place2) {
        this.place2 = place2;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFiles() {
        return files;
    }

    public void setFiles(String files) {
        this.files = files;
    }

    /**
     * Returns "0" when share is null, empty or only whitespace: null or "  " gives "0", while "7"
     * comes back as "7". " 7 " is returned untrimmed, because only the test trims.
     */
    public String getShare() {
        if (share == null || share.trim().isEmpty()) {
            return "0";
        } else {
            return share;
        }
    }

    /**
     * Stores the raw value; blank handling happens only on read in getShare, so toString still
     * shows a stored null or blank share.
     */
    public void setShare(String share) {
        this.share = share;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Picks the Global overload from the shape of updated_at. A non-null value with no space, such
     * as "1500", is parsed to 1500L and passed as a long. Null, or text containing a space, goes
     * to the String overload unchanged. A non-null value without spaces that is not a decimal
     * number, such as "abc", makes Long.parseLong throw NumberFormatException.
     */
    public long getUpdatedon() {
        if (updated_at != null && !updated_at.contains(" ")) {
            return Global.getServerDateToLong(Long.parseLong(updated_at));
        } else {
            return Global.getServerDateToLong(updated_at);
        }
    }

    /**
     * Prints the raw share field, not getShare's "0" fallback, so a null share appears as null;
     * viewType is printed here too.
     */
    @Override
    public String toString() {
        return "MySatsang{" +
                "viewType=" + viewType +
                ", isLandscap=" + isLandscap +
                ", isConfirmed=" + isConfirmed +
                ", isAdsType=" + isAdsType +
                ", isLiked=" + isLiked +
                ", isBookmarked=" + isBookmarked +
                ", search_keyword='" + search_keyword + '\'' +
                ", satsang_type='" + satsang_type + '\'' +
                ", thumbnail='" + thumbnail + '\'' +
                ", user_email='" + user_email + '\'' +
                ", other='" + other + '\'' +
                ", cat_name='" + cat_name + '\'' +
                ", user_name='" + user_name + '\'' +
                ", created_at='" + created_at + '\'' +
                ", satsang_by='" + satsang_by + '\'' +
                ", download='" + download + '\'' +
                ", view='" + view + '\'' +
                ", place1='" + place1 + '\'' +
                ", category_id='" + category_id + '\'' +
                ", updated_at='" + updated_at + '\'' +
                ", place2='" + place2 + '\'' +
                ", name='" + name + '\'' +
                ", files='" + files + '\'' +
                ", share='" + share + '\'' +
                ", id='" + id + '\'' +
                ", likes='" + likes + '\'' +
                ", status='" + status + '\'' +
                '}';
    }
}
