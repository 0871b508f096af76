package com.soldavan.data.model;

/**
 * Ad source, weight and count for one slot. ratio is set only through setRatio and stays 0 until
 * it is called.
 */
public class AdSlot {

    private AdType type = AdType.TYPE_EMPTY;
    private int weight;
    private int count;
    private float ratio;

    public AdSlot(AdType type, int weight, int count) {
        this.type = type;
        this.weight = weight;
        this.count = count;
    }

    public AdType getType() {
        return type;
    }

    public int getWeight() {
        return weight;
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
