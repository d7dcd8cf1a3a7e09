/*
 * WheelView calls every registered instance in turn from setCurrentItem, after the new index is
 * stored.
 */
package com.belsavex.ichoicespo2.view.wheel;

/** Called when a wheel's current item changes (old and new item index). */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
