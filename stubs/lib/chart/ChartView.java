// Stands in for the chart library's chart view: draws each series as a plain line over the
// renderer's range, pans along x on a drag, and finds the point nearest the last touch.
package chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ChartView extends View {
    private final MultiSeriesDataset dataset;
    private final ChartRenderer renderer;
    private final List<PanListener> panListeners = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean touched;
    private float touchX;
    private float touchY;

    ChartView(Context context, MultiSeriesDataset dataset, ChartRenderer renderer) {
        super(context);
        this.dataset = dataset;
        this.renderer = renderer;
    }

    public void addPanListener(PanListener listener) {
        panListeners.add(listener);
    }

    public SeriesSelection getCurrentSeriesAndPoint() {
        if (!touched) {
            return null;
        }
        SeriesSelection nearest = null;
        double best = Double.MAX_VALUE;
        for (XYSeries serie : dataset.series) {
            for (double[] point : serie.points) {
                double dx = screenX(point[0]) - touchX;
                double dy = screenY(point[1]) - touchY;
                if (dx * dx + dy * dy < best) {
                    best = dx * dx + dy * dy;
                    nearest = new SeriesSelection(point[0], point[1]);
                }
            }
        }
        return nearest;
    }

    // Runs before the touch listeners, so they see this touch.
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && touched && renderer.panX) {
            pan(touchX - event.getX());
        }
        touched = true;
        touchX = event.getX();
        touchY = event.getY();
        return super.dispatchTouchEvent(event);
    }

    private void pan(float pixels) {
        double[] range = renderer.range;
        int plotWidth = getWidth() - renderer.margins[1] - renderer.margins[3];
        if (plotWidth <= 0 || pixels == 0) {
            return;
        }
        double shift = pixels * (range[1] - range[0]) / plotWidth;
        double[] limits = renderer.panLimits;
        if (limits != null && limits[0] != limits[1]) {
            shift = Math.max(limits[0] - range[0], Math.min(limits[1] - range[1], shift));
        }
        range[0] += shift;
        range[1] += shift;
        for (PanListener listener : panListeners) {
            listener.panApplied();
        }
        invalidate();
    }

    private float screenX(double x) {
        double[] range = renderer.range;
        int[] margins = renderer.margins;
        return (float) (margins[1] + (x - range[0]) / (range[1] - range[0]) * (getWidth() - margins[1] - margins[3]));
    }

    private float screenY(double y) {
        double[] range = renderer.range;
        int[] margins = renderer.margins;
        return (float) (margins[0] + (range[3] - y) / (range[3] - range[2]) * (getHeight() - margins[0] - margins[2]));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int[] margins = renderer.margins;
        canvas.save();
        canvas.clipRect(margins[1], margins[0], getWidth() - margins[3], getHeight() - margins[2]);
        for (int s = 0; s < dataset.series.size(); s++) {
            List<double[]> points = dataset.series.get(s).points;
            SeriesRenderer style = s < renderer.renderers.size() ? renderer.renderers.get(s) : new SeriesRenderer();
            paint.setColor(style.color);
            paint.setStrokeWidth(style.lineWidth);
            for (int i = 0; i < points.size(); i++) {
                float x = screenX(points.get(i)[0]);
                float y = screenY(points.get(i)[1]);
                if (i > 0) {
                    canvas.drawLine(screenX(points.get(i - 1)[0]), screenY(points.get(i - 1)[1]), x, y, paint);
                }
                if (style.pointStyle == PointStyle.CIRCLE) {
                    paint.setStyle(style.fillPoints ? Paint.Style.FILL : Paint.Style.STROKE);
                    canvas.drawCircle(x, y, style.pointSize, paint);
                }
            }
        }
        canvas.restore();
    }
}
