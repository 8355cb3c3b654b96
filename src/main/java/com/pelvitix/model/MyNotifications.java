/*
 * Holds one notification's eight values as Strings, all set once through the constructor in field
 * order; nothing is parsed, checked or changed after construction.
 */
package com.pelvitix.model;

/**
 * One row of the local notification history table, column for column.
 */
public class MyNotifications {

    private String id;
    private String notification_type;
    private String type;
    private String other;
    private String title;
    private String message;
    private String extra;
    private String created_on;

    /**
     * Argument order must match the field order, since every parameter is a String and a swap
     * would still compile.
     */
    public MyNotifications(String id, String notification_type, String type, String other, String title, String message, String extra, String created_on) {
        this.id = id;
        this.notification_type = notification_type;
        this.type = type;
        this.other = other;
        this.title = title;
        this.message = message;
        this.extra = extra;
        this.created_on = created_on;
    }
}
