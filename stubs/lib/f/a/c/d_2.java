// Stands in for the chart library's chart renderer. The view reads the range, margins, pan settings
// and series renderers; the other values are kept under their setter's letter.
package f.a.c;

import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class d_2 {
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
    public final List<e_2> renderers = new ArrayList<>();

    public boolean aFlag, bFlag, cFlag, dFlag, eFlag, fFlag, iFlag, jFlag;
    public int A, B, C, D, z, bColor, cColor;
    public int[] bPair;
    public float aSize, bSize, dSize, eSize, fSize;
    public Paint.Align aAlign, bAlign;

    public void b(double[] range) {
        System.arraycopy(range, 0, this.range, 0, 4);
    }

    public void a(double yMax) {
        range[3] = yMax;
    }

    public void b(double yMin) {
        range[2] = yMin;
    }

    public void a(double[] panLimits) {
        this.panLimits = panLimits;
    }

    public void a(boolean x, boolean y) {
        panX = x;
        panY = y;
    }

    public void b(boolean x, boolean y) {
        zoomX = x;
        zoomY = y;
    }

    public void a(int[] margins) {
        this.margins = margins;
    }

    public void a(double x, String label) {
        xLabels.put(x, label);
    }

    public void a(e_2 renderer) {
        renderers.add(renderer);
    }

    public void a(boolean v) { aFlag = v; }

    public void b(boolean v) { bFlag = v; }

    public void c(boolean v) { cFlag = v; }

    public void d(boolean v) { dFlag = v; }

    public void e(boolean v) { eFlag = v; }

    public void f(boolean v) { fFlag = v; }

    public void i(boolean v) { iFlag = v; }

    public void j(boolean v) { jFlag = v; }

    public void A(int v) { A = v; }

    public void B(int v) { B = v; }

    public void C(int v) { C = v; }

    public void D(int v) { D = v; }

    public void z(int v) { z = v; }

    public void b(int v) { bColor = v; }

    public void c(int v) { cColor = v; }

    public void b(int index, int v) { bPair = new int[]{index, v}; }

    public void a(float v) { aSize = v; }

    public void b(float v) { bSize = v; }

    public void d(float v) { dSize = v; }

    public void e(float v) { eSize = v; }

    public void f(float v) { fSize = v; }

    public void a(Paint.Align v) { aAlign = v; }

    public void b(Paint.Align v) { bAlign = v; }
}
