/*
 * Paints a static chart backdrop for the waveform. It draws gray axes and grid lines inside a
 * 100-pixel margin, then white tick labels below the x-axis and to the left of the y-axis. onDraw
 * repaints the grid and then the labels, recomputing the spacing from the measured size each time.
 * setLabels and setYCoordinate swap the label arrays and invalidate the view so it repaints.
 */
package com.belsavex.ichoicespo2.wave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CoordinateLayoutView extends View {

    private Paint axisPaint, textPaint;
    private int viewHeight, viewWidth;
    private String[] xLabels = new String[]{"", "", "", ""};
    private String[] yLabels = new String[]{"90%", "92%", "94%", "96%", "98%", "100%"};

    public CoordinateLayoutView(Context context) {
        this(context, null);
    }

    public CoordinateLayoutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoordinateLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        axisPaint = new Paint();
        axisPaint.setStyle(Paint.Style.FILL);
        axisPaint.setColor(Color.GRAY);
        axisPaint.setStrokeWidth(3);
        axisPaint.setTextSize(30);
        axisPaint.setAntiAlias(true);
        textPaint = new Paint();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.WHITE);
        textPaint.setStrokeWidth(3);
        textPaint.setTextSize(30);
        textPaint.setAntiAlias(true);
    }

    private void drawGrid(Canvas canvas) {
        viewHeight = this.getMeasuredHeight();
        viewWidth = this.getMeasuredWidth();
        // The margin is 100 px on every side, so 200 px is removed; 3 x-intervals and 5
        // y-intervals give 4 vertical and 6 horizontal lines. For example, an 800x600 view gives
        // xGap 200 and yGap 80.
        float xGap = (viewWidth - 200) / 3f;
        float yGap = (viewHeight - 200) / 5f;
        //设置x轴坐标轴（坐下角100就是为了给刻度值预留位置）
        canvas.drawLine(70, viewHeight - 100, viewWidth - 100, viewHeight - 100, axisPaint);
        //设置Y轴坐标轴
        canvas.drawLine(100, 100, 100, viewHeight - 70, axisPaint);
        //设置x轴所有的竖线
        for (int i = 1; i < 4; i++) {
            // Starts at i = 1 because the line for i = 0 is the y-axis, already drawn at x = 100.
            float x = 100 + i * xGap;
            canvas.drawLine(x, 100, x, viewHeight - 70, axisPaint);
        }
        //设置y轴所有的横线
        for (int i = 1; i < 6; i++) {
            float y = viewHeight - 100 - i * yGap;
            canvas.drawLine(70, y, viewWidth - 100, y, axisPaint);
        }
    }

    /**
     * 绘制坐标轴文本
     *
     * @param canvas
     */
    public void drawLabels(Canvas canvas) {
        viewHeight = this.getMeasuredHeight();
        viewWidth = this.getMeasuredWidth();
        //设置x轴上数据
        for (int i = 0; i < xLabels.length; i++) {
            // Label i starts 60 px left of grid line i; with an 800 px width the gap is 200, so
            // labels sit at x 40, 240, 440 and 640.
            int xGap = (viewWidth - 200) / 3;
            canvas.drawText(xLabels[i], 40 + i * xGap, viewHeight - 40, textPaint);
        }
        //设置y轴上数据
        for (int i = 0; i < yLabels.length; i++) {
            int yGap = (viewHeight - 200) / 5;
            // Label i sits 15 px above horizontal line i, so the first marks the x-axis level and
            // the sixth marks the top line.
            canvas.drawText(yLabels[i], 10, viewHeight - 100 - 15 - i * yGap, textPaint);
        }
    }

    /**
     * Stores the given arrays, so later changes a caller makes to them show on the next draw; the
     * y labels come first in the argument order.
     */
    public void setLabels(String[] yLabels, String[] xLabels) {
        this.yLabels = yLabels;
        this.xLabels = xLabels;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawGrid(canvas);
        drawLabels(canvas);

    }

    public void setYCoordinate(String[] yCoordinates) {
        yLabels = yCoordinates;
        invalidate();
    }
}
