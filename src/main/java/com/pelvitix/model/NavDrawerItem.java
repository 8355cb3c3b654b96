/*
 * Base class for navigation drawer entries. It holds a title, an int image value, a notify flag
 * and a checked flag, and leaves each subclass to create and fill its own holder type T, a subtype
 * of NavigationDrawerAdapter.ViewHolder.
 */
package com.pelvitix.model;

import android.view.ViewGroup;

import com.pelvitix.adapter.NavigationDrawerAdapter;

public abstract class NavDrawerItem<T extends NavigationDrawerAdapter.ViewHolder> {

    private boolean showNotify;
    private String title;
    private int titleImage;
    /**
     * Protected, so subclasses can read or change it directly, without going through setChecked.
     */
    protected boolean isChecked;

    public NavDrawerItem() {
    }

    public NavDrawerItem(boolean showNotify, String title, int titleImage) {
        this.showNotify = showNotify;
        this.title = title;
        this.titleImage = titleImage;
    }

    public boolean isShowNotify() {
        return showNotify;
    }

    public void setShowNotify(boolean showNotify) {
        this.showNotify = showNotify;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTitleImage() {
        return titleImage;
    }

    public void setTitleImage(int titleImage) {
        this.titleImage = titleImage;
    }

    /**
     * Each subclass builds a holder of its own type T for the given parent, then fills it in
     * bindViewHolder.
     */
    public abstract T createViewHolder(ViewGroup parent);

    public abstract void bindViewHolder(T holder);

    /**
     * Returns true for every item unless a subclass overrides it.
     */
    public boolean isSelectable() {
        return true;
    }

    /**
     * Returns this as a raw NavDrawerItem so calls can be chained; for example,
     * item.setChecked(true).isChecked() gives true.
     */
    public NavDrawerItem setChecked(boolean isChecked) {
        this.isChecked = isChecked;
        return this;
    }

    public boolean isChecked() {
        return isChecked;
    }
}
