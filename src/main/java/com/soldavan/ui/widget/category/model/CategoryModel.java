/*
 * Holds one category entry read by Gson, with each field mapped from the JSON key named in its
 * SerializedName. Only getters exist, so the fields are read-only.
 */
package com.soldavan.ui.widget.category.model;

import com.google.gson.annotations.SerializedName;

public class CategoryModel {
    @SerializedName("icon")
    private String icon;
    @SerializedName("rotate")
    private int rotate;
    @SerializedName("title")
    private String title;
    @SerializedName("url_play")
    private String urlPlay;

    public String getIcon() {
        return this.icon;
    }

    public String getTitle() {
        return this.title;
    }

    public int getRotate() {
        return this.rotate;
    }

    public String getUrlPlay() {
        return this.urlPlay;
    }
}
