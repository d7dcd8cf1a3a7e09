// Stands in for the view-injection library's logger.
package viewinject;

import android.util.Log;

public class InjectLog {

    public static void debug(String msg) {
        Log.d("InjectLog", msg);
    }
}
