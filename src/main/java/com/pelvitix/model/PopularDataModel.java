/*
 * Holds the same five element lists as Popular plus a header title, with getters and setters and
 * no other logic.
 */
package com.pelvitix.model;

import java.util.ArrayList;

/**
 * Unlike Popular, this class does not implement Serializable, so Java serialization rejects it as
 * it stands.
 */
public class PopularDataModel {

    /**
     * The header title and all the lists start null; setters store the given references, so the
     * caller and this model share each list.
     */
    private String headerTitle;
    private ArrayList<MyPhotos> photo;
    private ArrayList<MySuvichar> suvichar;
    private ArrayList<MyVideos> video;
    private ArrayList<SatsangDetail> satsangDetail;
    private ArrayList<MyUTube> youtube;

    public String getHeaderTitle() {
        return headerTitle;
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }

    public ArrayList<MyUTube> getYoutube() {
        return youtube;
    }

    public void setYoutube(ArrayList<MyUTube> youtube) {
        this.youtube = youtube;
    }

    public ArrayList<SatsangDetail> getSatsangDetail() {
        return satsangDetail;
    }

    public void setSatsangDetail(ArrayList<SatsangDetail> satsangDetail) {
        this.satsangDetail = satsangDetail;
    }

    public ArrayList<MyPhotos> getPhoto() {
        return photo;
    }

    public void setPhoto(ArrayList<MyPhotos> photo) {
        this.photo = photo;
    }

    public ArrayList<MySuvichar> getSuvichar() {
        return suvichar;
    }

    public void setSuvichar(ArrayList<MySuvichar> suvichar) {
        this.suvichar = suvichar;
    }

    public ArrayList<MyVideos> getVideo() {
        return video;
    }

    public void setVideo(ArrayList<MyVideos> video) {
        this.video = video;
    }

}
