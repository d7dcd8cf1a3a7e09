/*
 * Turns message codes into UI changes on the welcome fragment: 1 shows progress, 2 dismisses it,
 * and 3 hides the logo. Other codes are ignored.
 */
package com.belsavex.ichoicespo2.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class PlaceholderHandler extends Handler {

    final MainActivity.PlaceholderFragment fragment;

    PlaceholderHandler(MainActivity.PlaceholderFragment placeholderFragment) {
        this.fragment = placeholderFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            //显示进度
            case 1:
                fragment.showProgress();
                break;
            //取消进度
            case 2:
                fragment.dismissProgress();
                break;
            //隐藏logo
            case 3:
                // logoImage is injected, so this needs the fragment's views to be set up.
                fragment.logoImage.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
