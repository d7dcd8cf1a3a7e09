/*
 * Keeps the application instance and a process-wide disclaimer flag. The flag starts false, and
 * MainActivity sets it when it shows the disclaimer.
 */
package com.belsavex.ichoicespo2.activity;

import android.app.Application;

public class MyApplication extends Application {

    private static MyApplication instance;
    private static boolean disclaimerAccepted=false;

    public static void setDisclaimerAccepted(boolean on) {
        disclaimerAccepted = on;
    }

    public static boolean isDisclaimerAccepted() {
        return disclaimerAccepted;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance=this;

    }

}
