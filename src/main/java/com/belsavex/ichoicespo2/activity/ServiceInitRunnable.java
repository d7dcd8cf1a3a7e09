package com.belsavex.ichoicespo2.activity;

import app.dao.OxygenDao;
import app.dao.UserDao;

class ServiceInitRunnable implements Runnable {
    final MainActivity.PlaceholderFragment activity;

    ServiceInitRunnable(MainActivity.PlaceholderFragment placeholderFragment) {
        this.activity = placeholderFragment;
    }

    /**
     * Order matters: both DAOs must be assigned and the presenter opened before the auto-login
     * thread reads them.
     */
    @Override
    public void run() {
        this.activity.presenter = new UserDao(this.activity.context);
        this.activity.modelHelper = new OxygenDao(this.activity.context);
        this.activity.presenter.open();
        // Auto-login runs on a separate thread, so this run() returns without waiting for it.
        new Thread(new AutoLoginRunnable(this)).start();
    }
}
