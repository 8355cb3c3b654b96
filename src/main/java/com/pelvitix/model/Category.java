/*
 * Holds one category read by Gson: JSON "id" fills cat_id, "cat_name" fills cat_name, and a local
 * selection flag sits beside them.
 */
package com.pelvitix.model;

import com.google.gson.annotations.SerializedName;

public class Category {

    /**
     * Both strings start empty, so a JSON object that lacks one of these keys leaves the getter
     * returning "" rather than null.
     */
    @SerializedName("id")
    private String cat_id = "";
    @SerializedName("cat_name")
    private String cat_name = "";
    private boolean isSelected = false;

    public String getId() {
        return cat_id;
    }

    public void setId(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getName() {
        return cat_name;
    }

    public void setName(String name) {
        this.cat_name = name;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
