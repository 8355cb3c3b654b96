package com.pelvitix.retroutil;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply envelope for paged lists. Unlike RestResponse, total_page is read as a number so callers
 * can compare it with their page counter.
 */
public class ListResponse<T> {

    @SerializedName("status")
    private String status;
    @SerializedName("message")
    private String message;
    @SerializedName("total_page")
    private int totalPage;
    @SerializedName("data")
    private ArrayList<T> data;

    public String getResponseStatus() {
        return status;
    }

    public void setResponseStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public ArrayList<T> getData() {
        return data;
    }

    public void setData(ArrayList<T> data) {
        this.data = data;
    }
}
