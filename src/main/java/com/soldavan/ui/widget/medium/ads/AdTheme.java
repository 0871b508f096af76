/*
 * Lists the ad color themes, each with a fixed int code read from XML attributes.
 */
package com.soldavan.ui.widget.medium.ads;

public enum AdTheme {

    Light(0), Dark(1);

    final int value;

    private AdTheme(int value) {
        this.value = value;
    }

    /**
     * Searches the constants linearly; an unknown code such as 2 throws IllegalArgumentException.
     */
    public static AdTheme fromValue(int value) {
        for (AdTheme theme : AdTheme.values()) {
            if (theme.value == value) return theme;
        }
        throw new IllegalArgumentException();
    }
}
