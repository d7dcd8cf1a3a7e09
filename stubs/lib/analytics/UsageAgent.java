// Stands in for the usage statistics agent; nothing is collected here.
package analytics;

import android.content.Context;

public class UsageAgent {

    public static void onLaunch(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onResume(Context context) {
    }
}
