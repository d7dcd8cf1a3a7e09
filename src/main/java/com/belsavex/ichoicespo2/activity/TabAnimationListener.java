/*
 * Watches the tab underline slide started by HomeActivity.onCheckedChanged and logs its start and
 * end.
 */
package com.belsavex.ichoicespo2.activity;

import android.util.Log;
import android.view.animation.Animation;

import app.util2.Logger;

/**
 * 底部tab滚动动画的监听器
 */
class TabAnimationListener implements Animation.AnimationListener {


    final HomeActivity activity;

    TabAnimationListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        Log.i("HomeActivity", "onCheckedChanged: 开始动画");
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Stores the reached index and offset, so the next slide starts here and counts its
        // duration from this tab. A tab chosen before this runs still starts from the older
        // offset.
        activity.previousIndex = activity.currentIndex;
        activity.previousOffset = activity.targetOffset;
        Logger.info("time_ac", System.currentTimeMillis() + "");
        Log.i("HomeActivity", "onCheckedChanged: 动画结束");
    }

}
