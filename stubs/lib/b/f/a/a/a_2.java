// Stands in for the view-injection library's logger.
package b.f.a.a;

import android.util.Log;

public class a_2 {

    public static void a(String msg) {
        Log.d("a_2", msg);
    }
}
