/*
 * Feeds a wheel from a fixed array, showing each item as its String.valueOf text.
 */
package com.belsavex.ichoicespo2.view.wheel;

/** The given items, in order. */
public class ArrayWheelAdapter<T> implements WheelAdapter {
    private final T[] items;

    public ArrayWheelAdapter(T[] items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public String getItem(int index) {
        // A null item shows as "null"; an index outside the array throws.
        return String.valueOf(items[index]);
    }
}
