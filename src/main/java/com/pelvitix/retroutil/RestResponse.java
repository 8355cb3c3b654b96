/*
 * Holds the common envelope of a backend reply: message, status and response-code strings, a total
 * page count, and a payload of type T whose type comes from each APIInterface declaration.
 * Accessor names differ from the field names, and total_page stays a String that callers must
 * parse themselves.
 */
package com.pelvitix.retroutil;

public class RestResponse<T> {

    private String message;
    private String status;
    private String ResponseCode;
    private String total_page;
    private T data;

    public String getResponseMessage() {
        return this.message;
    }

    public void setResponseMessage(String responseMessage) {
        this.message = responseMessage;
    }

    public String getResponseStatus() {
        return this.status;
    }

    public void setResponseStatus(String responseStatus) {
        this.status = responseStatus;
    }

    public String getResponseCode() {
        return this.ResponseCode;
    }

    public void setResponseCode(String responseCode) {
        this.ResponseCode = responseCode;
    }

    public T getData() {
        return this.data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getTotal_page() {
        return total_page;
    }

    public void setTotal_page(String total_page) {
        this.total_page = total_page;
    }
}
