// Stands in for the chart library's data set: the series to draw.
package f.a.b;

import java.util.ArrayList;
import java.util.List;

public class d_2 {
    public final List<c_2> series = new ArrayList<>();

    public void a(c_2 serie) {
        series.add(serie);
    }
}
