// Stands in for the usage statistics agent; nothing is collected here.
package b.g.a;

import android.content.Context;

public class g_2 {

    public static void c(Context context) {
    }

    public static void a(Context context) {
    }

    public static void b(Context context) {
    }
}
