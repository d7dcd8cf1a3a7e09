/*
 * Gives a WheelView the consecutive integers min to max inclusive, so NumericWheelAdapter(1, 12)
 * has 12 items, with index 0 showing "1" and index 11 showing "12".
 */
package com.belsavex.ichoicespo2.view.wheel;

/** The whole numbers min..max; item index i shows min + i. */
public class NumericWheelAdapter implements WheelAdapter {
    private final int min;
    private final int max;

    public NumericWheelAdapter(int min, int max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public int getItemsCount() {
        return max - min + 1;
    }

    @Override
    public String getItem(int index) {
        return Integer.toString(min + index);
    }
}
