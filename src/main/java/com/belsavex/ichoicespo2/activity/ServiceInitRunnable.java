package com.belsavex.ichoicespo2.activity;

import app.dao.OxygenDao;
import app.dao.UserDao;

class ServiceInitRunnable implements Runnable {
    final MainActivity.PlaceholderFragment fragment;

    ServiceInitRunnable(MainActivity.PlaceholderFragment placeholderFragment) {
        this.fragment = placeholderFragment;
    }

    /**
     * Order matters: both DAOs must be assigned and the user DAO opened before the auto-login
     * thread reads them.
     */
    @Override
    public void run() {
        this.fragment.userDao = new UserDao(this.fragment.context);
        this.fragment.oxygenDao = new OxygenDao(this.fragment.context);
        this.fragment.userDao.open();
        // Auto-login runs on a separate thread, so this run() returns without waiting for it.
        new Thread(new AutoLoginRunnable(this)).start();
    }
}
