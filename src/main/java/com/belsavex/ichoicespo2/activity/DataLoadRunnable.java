/*
 * Sends the signed-in user's unsynced real-time SpO2 records, with the stored last-update time, to
 * DataSyncManager. HomeActivity runs it through BackgroundExecutor.
 */
package com.belsavex.ichoicespo2.activity;

import app.config.AppConfig;
import app.dao.RealTimeSpo2Dao;
import app.util2.DataSyncManager;
import app.util2.PreferenceUtil;

import com.belsavex.ichoicespo2.entity.RealTimeSpo2;

import java.util.List;

/**
 * 在后台同步当前用户的实时血氧数据
 */
class DataLoadRunnable implements Runnable {


    final HomeActivity activity;

    DataLoadRunnable(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        RealTimeSpo2Dao realTimeSpo2Dao = new RealTimeSpo2Dao(activity);
        realTimeSpo2Dao.open();
        // Sync status 0 picks the unsynced rows. AppConfig.userProfile must already be set when
        // this runs.
        List<RealTimeSpo2> notSyncRealTimeSpo2ListModels = realTimeSpo2Dao.findByUserIdAndSyncStatus(AppConfig.userProfile.Data.UserId, 0);
        DataSyncManager.getInstance().sync(activity, (String) PreferenceUtil.get(activity, "LAST_UPDATE_TIME", ""), notSyncRealTimeSpo2ListModels);
        realTimeSpo2Dao.close();
    }

}
