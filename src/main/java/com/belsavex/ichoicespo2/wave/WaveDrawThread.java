/*
 * Renders one scrolling waveform on a background thread. About every 33 ms it locks the surface,
 * clears it and strokes a path through the stored samples, showing at most the latest 360 across
 * the full width. refreshData stores each sample at its index, filling gaps by repeating the
 * previous sample. It also advances the time labels once the window is full and shifts the value
 * range when a sample falls outside it. refreshData and drawWave are synchronized on the thread,
 * so the list is not read mid-change. A zero sample marks an invalid reading and breaks the line;
 * mode 0 uses percent labels and mode 1 plain integer labels.
 */
package com.belsavex.ichoicespo2.wave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.util.Log;
import android.view.SurfaceHolder;

import app.util2.DateUtils;

import com.belsavex.ichoicespo2.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WaveDrawThread extends Thread {

    private volatile boolean running = true;
    private String beginTime = "00:00:00";
    private String[] xLabels = new String[]{"00:00:00", "00:00:02", "00:00:04", "00:00:06"};
    private String[] yLabels = new String[]{"90%", "92%", "94%", "96%", "98%", "100%"};
    private volatile List<Integer> values = new ArrayList<>();
    private RealTimeWaveSurfaceView surfaceView;
    /**
     * yStart is the value drawn at the bottom edge; the visible range runs from yStart to yStart +
     * 10.
     */
    private int viewHeight, viewWidth, pointCount = 0, yStart = 90, waveType = 0;
    private float xScale, yScale;
    private Context context;
    private Paint linePaint;
    private SurfaceHolder holder;
    private Canvas canvas;
    /**
     * Carried across samples and frames: it is true after a zero sample, so the next valid sample
     * starts a new subpath.
     */
    private boolean isInvalid;

    /*
    状态机思路：
    1、在采集到有效数据时，初始状态为false，这个时候需要调用moveTo定位到当前Y点。
    2、遇到无效数据状态变为true，数据波形绘制到这里中断。
    3、在下一个有效数据到来的时候，判断当前状态:1、为true，则调用moveTo定位到下一个点。
                                           2、为false，则直接调用lineTo连接到下一个点。
    */

    public WaveDrawThread(RealTimeWaveSurfaceView surfaceView, SurfaceHolder holder, Context context, int mode) {
        this.surfaceView = surfaceView;
        this.holder = holder;
        this.context = context;
        this.viewWidth = surfaceView.getMeasuredWidth();
        this.viewHeight = surfaceView.getMeasuredHeight();
        this.waveType = mode;
        // 360 samples span the width and 10 units span the height. For example, a 720x400 view
        // gives xScale 2 and yScale 40, so 95 with yStart 90 is drawn at y 200.
        this.xScale = viewWidth / 360f;
        this.yScale = viewHeight / 10f;//1%对应的Y像素值
        initPaint();
    }

    @Override
    public void run() {
        super.run();
        while (running) {
            // If the surface is gone the thread ends at once, skipping the final clear below.
            if (!holder.getSurface().isValid()) return;
            //获取canvas，然后lock
            canvas = holder.lockCanvas();
            if (canvas == null) return;
            //清空上次的绘制(想要清空原先的图形，必须要在绘制之前设置这句话，否则没有用。)
            clearCanvas();
            //绘制波形
            drawWave();
            //绘完后解锁
            if (canvas != null) if (holder.getSurface().isValid()) holder.unlockCanvasAndPost(canvas);
            //sleep 33ms
            try {
                sleep(33);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // After stopDrawing, one more frame is locked and cleared so the stopped wave does not
        // stay on screen.
        canvas = holder.lockCanvas();
        if (canvas == null) return;
        clearCanvas();
        if (canvas != null) if (holder.getSurface().isValid()) holder.unlockCanvasAndPost(canvas);
    }

    private void clearCanvas() {
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
    }

    private void updateTimeAxis(int listSize, int time) {
        if (listSize < 360) return;
        // off is how far the new index is past the last stored position. For example, 360 stored
        // and index 360 give off 1, so each label moves one second and beginTime becomes the new
        // first label, letting shifts accumulate sample by sample.
        int off = time - listSize + 1;
        if (off > 0) {
            Date d = DateUtils.parseDate(beginTime, "HH:mm:ss");
            Calendar c = Calendar.getInstance();
            for (int i = 0; i < 4; i++) {
                c.setTime(d);
                // The four labels are 2 minutes apart.
                c.add(Calendar.MINUTE, i * 2);
                c.add(Calendar.SECOND, off);
                xLabels[i] = DateUtils.formatDate(c.getTime(), "HH:mm:ss");
            }
            beginTime = xLabels[0];
            surfaceView.updateCoordinate(yLabels, xLabels);
        }
    }

    private synchronized void drawWave() {
        int pulseCount = values.size();
        if (pulseCount <= 0) return;
        // 注意1: 设置波形的起始点
        // 注意2：设置波形的中断点
        Path path = new Path();
        // With up to 360 samples, sample i is drawn at x = i * xScale from the left edge.
        if (pulseCount <= 360) { //最开始绘制的时候
            path.moveTo(0.0f, viewHeight - (values.get(0) - yStart) * yScale);
            for (int i = 0; i < pulseCount; i++) {
                if (values.get(i) == 0) { //无效点，中断的时候记录当前是否为无效的
                    isInvalid = true;
                } else {
                    if (isInvalid) {//当上次是无效的点当将path进行合理的定位
                        isInvalid = false;
                        path.moveTo(xScale * i, viewHeight - (values.get(i) - yStart) * yScale);
                    } else {
                        path.lineTo(xScale * i, viewHeight - (values.get(i) - yStart) * yScale);
                    }
                }

            }
        } else {
            // Beyond 360 samples only the last 360 are drawn, shifted so index off lands at x 0;
            // for example, 400 samples give off 40 and draw samples 40 to 399.
            path.moveTo(0.0f, viewHeight - (values.get(values.size() - 360) - yStart) * yScale);
            int off = pulseCount - 360;
            for (int j = off; j < pulseCount; j++) {
                if (values.get(j) == 0) {
                    isInvalid = true;
                } else {
                    if (isInvalid) {
                        path.moveTo(xScale * (j - off), viewHeight - (values.get(j) - yStart) * yScale);
                        isInvalid = false;
                    } else {
                        path.lineTo(xScale * (j - off), viewHeight - (values.get(j) - yStart) * yScale);
                    }

                }

            }
        }
        canvas.drawPath(path, linePaint);
    }

    private void initPaint() {
        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2f);
        linePaint.setAntiAlias(true);
        switch (waveType) {
            case 0:
                linePaint.setColor(context.getResources().getColor(R.color.spo2_wave_line_color));
                break;
            case 1:
                linePaint.setColor(context.getResources().getColor(R.color.pr_wave_line_color));
                break;
        }
    }

    private void updateIntYLabels() {
        // Six labels 2 apart cover the 10-unit range from yStart.
        for (int i = 0; i < 6; i++) {
            yLabels[i] = String.format(Locale.getDefault(), "%d", yStart + i * 2);
        }
        surfaceView.updateCoordinate(yLabels, xLabels);
    }

    private void updatePercentYLabels() {
        for (int i = 0; i < 6; i++) {
            yLabels[i] = String.format(Locale.getDefault(), "%d%s", yStart + i * 2, "%");
        }
        surfaceView.updateCoordinate(yLabels, xLabels);
    }

    private void adjustBaseline() {
        // Only the newest sample decides whether to rebase.
        if (values.size() == 0) return;
        int value = values.get(values.size() - 1);
        switch (waveType) {
            case 0://血氧波
                // Rebases when the sample leaves yStart..yStart+10, ignoring zeros. A value of 95
                // or more resets the range to 90 to 100; otherwise the range starts 5 below the
                // value, so 85 gives yStart 80 and labels 80% to 90%.
                if (value > yStart + 10 || value < yStart) {
                    if (value != 0) {
                        yStart = value >= 95 ? 90 : value - 5;
                        updatePercentYLabels();
                    }
                }
                break;
            case 1://脉率波形
                if (value > yStart + 10 || value < yStart) {
                    if (value != 0) {
                        // Same rule with a ceiling: 240 or more pins yStart at 240, while 72 gives
                        // 67 and labels 67 to 77.
                        yStart = value >= 240 ? 240 : value - 5;
                        updateIntYLabels();
                    }
                }
                break;
        }
    }

    public void stopDrawing() {
        running = false;
    }

    public synchronized void refreshData(int index, int value) {
        Log.i("SurfaceViewDrawThread", "refreshData: index: " + index + " Value:" + value);
        int size = values.size();
        //更新X轴坐标
        updateTimeAxis(size, index);
        //补链表中断的数据
        int append = index - size;
        // A positive gap repeats the previous sample. For example, size 5 and index 8 fill
        // positions 5 to 7 with the sample at 4 before the new value goes in at 8; when index is
        // below size the loop body does not run.
        if (append != 0) {
            for (int i = size; i < size + append; i++) {
                values.add(i, values.get(i - 1));
            }
        }
        // If index is below size, the value is inserted and later samples shift right.
        values.add(index, value);
        //调整基线
        adjustBaseline();
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
        // Resets the four labels to the start time plus 0, 2, 4 and 6 minutes and pushes them
        // along with the current y labels.
        Date d = DateUtils.parseDate(this.beginTime, "HH:mm:ss");
        Calendar c = Calendar.getInstance();
        for (int i = 0; i < 4; i++) {
            c.setTime(d);
            c.add(Calendar.MINUTE, i * 2);
            xLabels[i] = DateUtils.formatDate(c.getTime(), "HH:mm:ss");
        }
        surfaceView.updateCoordinate(yLabels, xLabels);
    }
}
