// Stands in for the chart library's series renderer: line colour and width, point style and size.
package f.a.c;

public class e_2 {
    public int color = 0xFF000000;
    public float lineWidth = 1f;
    public f.a.a.e_2 pointStyle;
    public float pointSize;
    public boolean fillPoints;
    public int aColor;

    public void b(int color) {
        this.color = color;
    }

    public void b(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void a(f.a.a.e_2 pointStyle) {
        this.pointStyle = pointStyle;
    }

    public void a(float pointSize) {
        this.pointSize = pointSize;
    }

    public void a(boolean fillPoints) {
        this.fillPoints = fillPoints;
    }

    public void a(int color) {
        this.aColor = color;
    }
}
