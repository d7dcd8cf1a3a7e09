/*
 * WheelView reads getItemsCount for bounds and getItem for every visible row it draws.
 */
package com.belsavex.ichoicespo2.view.wheel;

/** The items a WheelView shows, by index. */
public interface WheelAdapter {
    int getItemsCount();

    String getItem(int index);
}
