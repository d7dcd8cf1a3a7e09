// Stands in for the chart library's selected point: b() its x, a() its y.
package f.a.b;

public class b_2 {
    private final double x;
    private final double y;

    public b_2(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double a() {
        return y;
    }

    public double b() {
        return x;
    }
}
