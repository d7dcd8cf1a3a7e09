/*
 * Forwards an HTTP request's start and end to the splashHandler reached through the owning
 * AutoLoginRunnable, as message 1 and message 2.
 */
package com.belsavex.ichoicespo2.activity;

import app.util2.HttpHelper;

class ActionCallbackAdapter implements HttpHelper.RequestCallback {

    final AutoLoginRunnable owner;

    ActionCallbackAdapter(AutoLoginRunnable autoLoginRunnable) {
        this.owner = autoLoginRunnable;
    }

    @Override
    public void onStart() {
        owner.initTask.fragment.splashHandler.sendEmptyMessage(1);
    }

    @Override
    public void end() {
        owner.initTask.fragment.splashHandler.sendEmptyMessage(2);
    }
}
