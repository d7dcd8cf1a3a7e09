// Stands in for the chart library's x/y series.
package f.a.b;

import java.util.ArrayList;
import java.util.List;

public class c_2 {
    public final String title;
    public final List<double[]> points = new ArrayList<>();

    public c_2(String title) {
        this.title = title;
    }

    public void a(double x, double y) {
        points.add(new double[]{x, y});
    }
}
