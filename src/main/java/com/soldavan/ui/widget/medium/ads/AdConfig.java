/*
 * Holds the settings for one native ad view: size, theme, placement, background color and an
 * optional layout resource id. The no-argument constructor starts at Medium, Light, Normal and
 * layout id -1, and color stays 0 until set.
 */
package com.soldavan.ui.widget.medium.ads;

public class AdConfig {

    private AdPlace place;

    private AdSize size;

    private AdTheme theme;

    private int color;

    /**
     * -1 stands for no layout resource given; NativeAdViewBase stores it when the XML attribute is
     * absent.
     */
    private int layoutId;

    public AdConfig() {
        this.layoutId = -1;
        this.size = AdSize.Medium;
        this.theme = AdTheme.Light;
        this.place = AdPlace.Normal;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public AdSize getSize() {
        return size;
    }

    public AdTheme getTheme() {
        return theme;
    }

    public int getColor() {
        return color;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public void setSize(AdSize size) {
        this.size = size;
    }

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    public void setTheme(AdTheme theme) {
        this.theme = theme;
    }

    public AdPlace getPlace() {
        return place;
    }

    public void setPlace(AdPlace place) {
        this.place = place;
    }
}
