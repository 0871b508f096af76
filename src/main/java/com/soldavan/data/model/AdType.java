/*
 * Lists the ad source kinds an AdSlot can hold; AdSlot's field initializer uses TYPE_EMPTY.
 */
package com.soldavan.data.model;

public enum AdType {
    TYPE_GG,
    TYPE_FB,
    TYPE_UNITY,
    TYPE_MOPUB,
    TYPE_OWNER,
    TYPE_EMPTY
}
