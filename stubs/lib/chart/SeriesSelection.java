// Stands in for the chart library's selected point: x and y of the point nearest the last touch.
package chart;

public class SeriesSelection {
    private final double x;
    private final double y;

    public SeriesSelection(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getY() {
        return y;
    }

    public double getX() {
        return x;
    }
}
