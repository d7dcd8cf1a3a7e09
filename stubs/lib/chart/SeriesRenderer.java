// Stands in for the chart library's series renderer: line colour and width, point style and size,
// and the colour below the line (kept, not drawn).
package chart;

public class SeriesRenderer {
    public int color = 0xFF000000;
    public float lineWidth = 1f;
    public PointStyle pointStyle;
    public float pointSize;
    public boolean fillPoints;
    public int belowLineColor;

    public void setColor(int color) {
        this.color = color;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setPointStyle(PointStyle pointStyle) {
        this.pointStyle = pointStyle;
    }

    public void setPointSize(float pointSize) {
        this.pointSize = pointSize;
    }

    public void setFillPoints(boolean fillPoints) {
        this.fillPoints = fillPoints;
    }

    public void setBelowLineColor(int color) {
        this.belowLineColor = color;
    }
}
