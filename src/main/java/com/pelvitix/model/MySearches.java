/*
 * Carries one search result as strings plus three flags and packs it into an Android Parcel.
 * writeToParcel writes twenty-five strings and then three bytes. The Parcel constructor, reached
 * through CREATOR, reads them back in that same order, so both methods must list the fields
 * identically. The class also implements Serializable, which works on its own and does not depend
 * on that ordering.
 */
package com.pelvitix.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class MySearches implements Serializable, Parcelable {

    private String search_keyword;
    private String satsang_type;
    private String thumbnail;
    private String user_email;
    private String other;
    private String types;
    private String user_name;
    private String created_at;
    /**
     * isLandscap is kept as a String here, not a boolean, and travels through the Parcel with
     * writeString like the other text fields.
     */
    private String isLandscap;
    private String satsang_by;
    private String important;
    private String duration;
    private String download;
    private String view;
    private String place1;
    private String category_id;
    private String updated_at;
    private String place2;
    private String place;
    private String name;
    private String files;
    private String share;
    private String id;
    private String likes;
    private String status;
    /**
     * isLiked and isPlaying are private, but isResumePlay has no modifier, so other classes in
     * com.pelvitix.model can set it without calling setResumePlay.
     */
    private boolean isLiked;
    private boolean isPlaying;
    boolean isResumePlay;

    /**
     * This is the only declared constructor, and it rebuilds an object from a Parcel written by
     * writeToParcel. Each readString takes the next value in sequence, so a field added, removed
     * or moved in one method but not the other shifts every later value into the wrong field. The
     * three flag reads come last, matching the writeByte calls.
     */
    protected MySearches(Parcel in) {
        isResumePlay = false;
        search_keyword = in.readString();
        satsang_type = in.readString();
        thumbnail = in.readString();
        user_email = in.readString();
        other = in.readString();
        types = in.readString();
        user_name = in.readString();
        created_at = in.readString();
        isLandscap = in.readString();
        satsang_by = in.readString();
        important = in.readString();
        duration = in.readString();
        download = in.readString();
        view = in.readString();
        place1 = in.readString();
        category_id = in.readString();
        updated_at = in.readString();
        place2 = in.readString();
        place = in.readString();
        name = in.readString();
        files = in.readString();
        share = in.readString();
        id = in.readString();
        likes = in.readString();
        status = in.readString();
        // Any nonzero byte counts as true; writeToParcel only ever writes 1 or 0.
        isLiked = in.readByte() != 0;
        isPlaying = in.readByte() != 0;
        isResumePlay = in.readByte() != 0;
    }

    /**
     * Android looks for a public static field named CREATOR to rebuild Parcelable objects and
     * arrays; createFromParcel simply delegates to the Parcel constructor.
     */
    public static final Creator<MySearches> CREATOR = new Creator<MySearches>() {
        @Override
        public MySearches createFromParcel(Parcel in) {
            return new MySearches(in);
        }

        @Override
        public MySearches[] newArray(int size) {
            return new MySearches[size];
        }
    };

    /**
     * isPlaying and isResumePlay are both written to the Parcel, so their current values survive a
     * round trip.
     */
    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public boolean isResumePlay() {
        return isResumePlay;
    }

    public void setResumePlay(boolean resumePlay) {
        isResumePlay = resumePlay;
    }

    public boolean isLiked() {
        return isLiked;
    }

    public void setLiked(boolean liked) {
        isLiked = liked;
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

    public String getTypes() {
        return types;
    }

    public void setTypes(String types) {
        this.types = types;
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

    /**
     * Returns the stored text as is; nothing here converts it to a boolean.
     */
    public String getIsLandscap() {
        return isLandscap;
    }

    public void setIsLandscap(String isLandscap) {
        this.isLandscap = isLandscap;
    }

    public String getSatsang_by() {
        return satsang_by;
    }

    public void setSatsang_by(String satsang_by) {
        this.satsang_by = satsang_by;
    }

    public String getImportant() {
        return important;
    }

    public void setImportant(String important) {
        this.important = important;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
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

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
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
     * Unlike MySatsang.getShare, this returns share unchanged, so a null or blank value comes back
     * as it is.
     */
    public String getShare() {
        return share;
    }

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
     * Returns 0 because the Parcel holds only strings and bytes, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(search_keyword);
        dest.writeString(satsang_type);
        dest.writeString(thumbnail);
        dest.writeString(user_email);
        dest.writeString(other);
        dest.writeString(types);
        dest.writeString(user_name);
        dest.writeString(created_at);
        dest.writeString(isLandscap);
        dest.writeString(satsang_by);
        dest.writeString(important);
        dest.writeString(duration);
        dest.writeString(download);
        dest.writeString(view);
        dest.writeString(place1);
        dest.writeString(category_id);
        dest.writeString(updated_at);
        dest.writeString(place2);
        dest.writeString(place);
        dest.writeString(name);
        dest.writeString(files);
        dest.writeString(share);
        dest.writeString(id);
        dest.writeString(likes);
        dest.writeString(status);
        // Each boolean goes out as one byte: isLiked true writes 1, false writes 0.
        dest.writeByte((byte) (isLiked ? 1 : 0));
        dest.writeByte((byte) (isPlaying ? 1 : 0));
        dest.writeByte((byte) (isResumePlay ? 1 : 0));
    }

    /**
     * Lists every field, the three flags included, with raw values; a null string prints as null.
     */
    @Override
    public String toString() {
        return "MySearches{" +
                "search_keyword='" + search_keyword + '\'' +
                ", satsang_type='" + satsang_type + '\'' +
                ", thumbnail='" + thumbnail + '\'' +
                ", user_email='" + user_email + '\'' +
                ", other='" + other + '\'' +
                ", types='" + types + '\'' +
                ", user_name='" + user_name + '\'' +
                ", created_at='" + created_at + '\'' +
                ", isLandscap='" + isLandscap + '\'' +
                ", satsang_by='" + satsang_by + '\'' +
                ", important='" + important + '\'' +
                ", duration='" + duration + '\'' +
                ", download='" + download + '\'' +
                ", view='" + view + '\'' +
                ", place1='" + place1 + '\'' +
                ", category_id='" + category_id + '\'' +
                ", updated_at='" + updated_at + '\'' +
                ", place2='" + place2 + '\'' +
                ", place='" + place + '\'' +
                ", name='" + name + '\'' +
                ", files='" + files + '\'' +
                ", share='" + share + '\'' +
                ", id='" + id + '\'' +
                ", likes='" + likes + '\'' +
                ", status='" + status + '\'' +
                ", isLiked=" + isLiked +
                ", isPlaying=" + isPlaying +
                ", isResumePlay=" + isResumePlay +
                '}';
    }
}
