/*
 * One-shot layout listener that copies the measured height of the XListView's contentView into its
 * contentHeight field, then unregisters itself so later layouts do not overwrite the value.
 */
package com.belsavex.ichoicespo2.view;

import android.view.ViewTreeObserver;

class HeightUpdateListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final XListView listView;

    HeightUpdateListener(XListView listView) {
        this.listView = listView;
    }

    @Override
    public void onGlobalLayout() {
        listView.contentHeight = listView.contentView.getHeight();
        listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
