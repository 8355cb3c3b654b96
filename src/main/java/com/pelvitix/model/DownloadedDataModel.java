/*
 * Groups files under a header title in five separate lists, one for each kind of media, through
 * plain getters and setters.
 */
package com.pelvitix.model;

import java.io.File;
import java.util.ArrayList;

public class DownloadedDataModel {

    /**
     * The title and every list stay null until their setter runs, so a caller must check for null
     * before iterating.
     */
    private String headerTitle;
    private ArrayList<File> photo;
    private ArrayList<File> suvichar;
    private ArrayList<File> video;
    private ArrayList<File> videoSatsangs;
    private ArrayList<File> audioSatsang;

    public String getHeaderTitle() {
        return headerTitle;
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }

    /**
     * Getters return the stored list itself and setters keep the caller's reference, not a copy,
     * so changing a returned list changes this model too.
     */
    public ArrayList<File> getAudioSatsang() {
        return audioSatsang;
    }

    public void setAudioSatsang(ArrayList<File> audioSatsang) {
        this.audioSatsang = audioSatsang;
    }

    public ArrayList<File> getPhoto() {
        return photo;
    }

    public void setPhoto(ArrayList<File> photo) {
        this.photo = photo;
    }

    public ArrayList<File> getSuvichar() {
        return suvichar;
    }

    public void setSuvichar(ArrayList<File> suvichar) {
        this.suvichar = suvichar;
    }

    public ArrayList<File> getVideo() {
        return video;
    }

    public void setVideo(ArrayList<File> video) {
        this.video = video;
    }

    public ArrayList<File> getVideoSatsangs() {
        return videoSatsangs;
    }

    public void setVideoSatsangs(ArrayList<File> videoSatsangs) {
        this.videoSatsangs = videoSatsangs;
    }
}
