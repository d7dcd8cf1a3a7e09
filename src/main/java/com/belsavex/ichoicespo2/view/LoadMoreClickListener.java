/*
 * Click handler that calls startLoadMore() on the XListView it was given whenever the clicked view
 * is tapped.
 */
package com.belsavex.ichoicespo2.view;

import android.view.View;

class LoadMoreClickListener implements View.OnClickListener {
    final XListView listView;

    LoadMoreClickListener(XListView listView) {
        this.listView = listView;
    }

    @Override
    public void onClick(View v) {
        listView.startLoadMore();
    }
}
