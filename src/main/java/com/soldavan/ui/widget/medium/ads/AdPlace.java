/*
 * Lists where an ad is placed, each with a fixed int code read from XML attributes.
 */
package com.soldavan.ui.widget.medium.ads;

public enum AdPlace {

    Normal(0), Exit(1), Message(2);

    final int value;

    private AdPlace(int value) {
        this.value = value;
    }

    /**
     * Searches the constants linearly; an unknown code such as 3 throws IllegalArgumentException.
     */
    public static AdPlace fromValue(int value) {
        for (AdPlace place : AdPlace.values()) {
            if (place.value == value) return place;
        }
        throw new IllegalArgumentException();
    }
}
