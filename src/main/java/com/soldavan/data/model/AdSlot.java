package com.soldavan.data.model;

/**
 * Ad source, position and count for one slot. ratio is set only through setRatio and stays 0 until
 * it is called.
 */
public class AdSlot {

    private AdType type = AdType.TYPE_EMPTY;
    private int position;
    private int count;
    private float ratio;

    public AdSlot(AdType type, int position, int count) {
        this.type = type;
        this.position = position;
        this.count = count;
    }

    public AdType getType() {
        return type;
    }

    public int getPosition() {
        return position;
    }

    public int getCount() {
        return count;
    }

    public float getRatio() {
        return ratio;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }
}
