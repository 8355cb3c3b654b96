/*
 * Bundles five lists, of MySuvichar, MyPhotos, MyVideos, SatsangDetail and MyUTube elements,
 * behind getters and setters with no other logic.
 */
package com.pelvitix.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Java serialization of a Popular succeeds only if the elements of every non-null list are
 * serializable too; ArrayList itself is.
 */
public class Popular implements Serializable {

    /**
     * Each list is null until set, and the getters return the stored list itself rather than a
     * copy.
     */
    private ArrayList<MySuvichar> suvichar;
    private ArrayList<MyPhotos> photo;
    private ArrayList<MyVideos> video;
    private ArrayList<SatsangDetail> satsangDetail;
    private ArrayList<MyUTube> youtube;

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
