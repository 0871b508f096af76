/*
 * Lists the ad sizes, each with a fixed int code read from XML attributes.
 */
package com.soldavan.ui.widget.medium.ads;

public enum AdSize {

    Banner(0), Medium(1);

    final int value;

    private AdSize(int value) {
        this.value = value;
    }

    /**
     * Searches the constants linearly; an unknown code such as 2 throws IllegalArgumentException.
     */
    public static AdSize fromValue(int value) {
        for (AdSize size : AdSize.values()) {
            if (size.value == value) return size;
        }
        throw new IllegalArgumentException();
    }
}
