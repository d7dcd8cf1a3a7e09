// Stands in for the chart library's chart renderer. The view reads the range, margins, pan settings
// and series renderers; the other values are only kept. The app's use shows no more than the kind
// of the flags, colours and sizes, so those are numbered.
package chart;

import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class ChartRenderer {
    /** x min, x max, y min, y max. */
    public final double[] range = new double[4];
    public double[] panLimits;
    public boolean panX;
    public boolean panY;
    public boolean zoomX;
    public boolean zoomY;
    /** top, left, bottom, right. */
    public int[] margins = {0, 0, 0, 0};
    public final TreeMap<Double, String> xLabels = new TreeMap<>();
    public final List<SeriesRenderer> renderers = new ArrayList<>();

    public boolean flag1, flag2, flag3, flag4, flag5, flag6, flag7, flag8;
    public int backgroundColor, xLabelCount, color1, yLabelCount, color2, color3, color4;
    public int[] indexedColor;
    public float size1, size2, size3, size4, size5;
    public Paint.Align xLabelAlign, yLabelAlign;

    public void setRange(double[] range) {
        System.arraycopy(range, 0, this.range, 0, 4);
    }

    public void setYAxisMax(double yMax) {
        range[3] = yMax;
    }

    public void setYAxisMin(double yMin) {
        range[2] = yMin;
    }

    public void setPanLimits(double[] panLimits) {
        this.panLimits = panLimits;
    }

    public void setPanEnabled(boolean x, boolean y) {
        panX = x;
        panY = y;
    }

    public void setZoomEnabled(boolean x, boolean y) {
        zoomX = x;
        zoomY = y;
    }

    public void setMargins(int[] margins) {
        this.margins = margins;
    }

    public void addXTextLabel(double x, String label) {
        xLabels.put(x, label);
    }

    public void addSeriesRenderer(SeriesRenderer renderer) {
        renderers.add(renderer);
    }

    public void setFlag1(boolean v) { flag1 = v; }

    public void setFlag2(boolean v) { flag2 = v; }

    public void setFlag3(boolean v) { flag3 = v; }

    public void setFlag4(boolean v) { flag4 = v; }

    public void setFlag5(boolean v) { flag5 = v; }

    public void setFlag6(boolean v) { flag6 = v; }

    public void setFlag7(boolean v) { flag7 = v; }

    public void setFlag8(boolean v) { flag8 = v; }

    public void setBackgroundColor(int v) { backgroundColor = v; }

    public void setXLabelCount(int v) { xLabelCount = v; }

    public void setColor1(int v) { color1 = v; }

    public void setYLabelCount(int v) { yLabelCount = v; }

    public void setColor2(int v) { color2 = v; }

    public void setColor3(int v) { color3 = v; }

    public void setColor4(int v) { color4 = v; }

    public void setIndexedColor(int index, int v) { indexedColor = new int[]{index, v}; }

    public void setSize1(float v) { size1 = v; }

    public void setSize2(float v) { size2 = v; }

    public void setSize3(float v) { size3 = v; }

    public void setSize4(float v) { size4 = v; }

    public void setSize5(float v) { size5 = v; }

    public void setXLabelAlign(Paint.Align v) { xLabelAlign = v; }

    public void setYLabelAlign(Paint.Align v) { yLabelAlign = v; }
}
