// Stands in for the chart library's factory: builds the line chart view.
package f.a;

import android.content.Context;

public class a_2 {

    public static c_2 a(Context context, f.a.b.d_2 dataset, f.a.c.d_2 renderer) {
        return new c_2(context, dataset, renderer);
    }
}
