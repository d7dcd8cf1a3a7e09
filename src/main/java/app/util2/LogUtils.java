/*
 * Writes info and debug lines to the Android log under the fixed tag "ichoice".
 */
package app.util2;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "ichoice";

    public static void info(String msg) {
        // String.valueOf turns a null message into "null", so Log always gets a string.
        Log.i(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
