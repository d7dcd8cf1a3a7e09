package com.belsavex.ichoicespo2.activity;

import app.config.AppConfig;
import app.util2.HttpHelper;
import app.util2.Logger;

/**
 * Runs on its own thread, started by ServiceInitRunnable once both DAOs exist and the user DAO
 * has been opened.
 */
class AutoLoginRunnable implements Runnable {
    final ServiceInitRunnable initTask;

    AutoLoginRunnable(ServiceInitRunnable serviceInitRunnable) {
        this.initTask = serviceInitRunnable;
    }

    @Override
    public void run() {
        // A stored token lets the user log in without entering credentials again
        String token = initTask.fragment.userDao.getFirstToken();
        // With no stored token nothing happens and no profile is loaded.
        if (token != null) {
            Logger.info("MainActivity", "存在tokenId 可以自动登录。。。。");
            AppConfig.userProfile = initTask.fragment.userDao.getUserByToken(token);
            // Any failure here, including a null profile or Data, is printed and swallowed so the
            // thread ends quietly.
            try {
                HttpHelper httpHelper = new HttpHelper(initTask.fragment.context);
                httpHelper.uploadData(initTask.fragment.oxygenDao, initTask.fragment.userDao, "" + AppConfig.userProfile.Data.UserId, new ActionCallbackAdapter(this), token);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
