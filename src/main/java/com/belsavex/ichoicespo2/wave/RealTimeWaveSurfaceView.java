/*
 * Hosts a real-time waveform on a translucent SurfaceView drawn on top of other views. Its pixels
 * are painted by a WaveDrawThread created in startDrawing. The view forwards samples, the begin
 * time and the stop request to that thread, and relays label updates to a CoordinateLayoutView
 * attached with setCoordinateView. refreshData and setBeginTime need startDrawing to have run
 * first, and label updates need the coordinate view to be set.
 */
package com.belsavex.ichoicespo2.wave;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;

public class RealTimeWaveSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    private Context context;
    private SurfaceHolder holder;
    private WaveDrawThread drawThread;
    private CoordinateLayoutView coordinateView;
    private List<Integer> list = new ArrayList<>();

    public RealTimeWaveSurfaceView(Context context) {
        this(context, null);
    }

    public RealTimeWaveSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RealTimeWaveSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        holder = getHolder();
        holder.addCallback(this);
        // The translucent format plus top z-order lets the cleared, transparent surface show the
        // views beneath the wave.
        holder.setKeepScreenOn(true);
        setZOrderOnTop(true);
        setFocusable(true);
        holder.setFormat(PixelFormat.TRANSLUCENT);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.d("RealTimeWaveSurfaceView", "surfaceCreated: ");
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.d("RealTimeWaveSurfaceView", "surfaceChanged: ");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only unregisters the callback; stopping the draw thread is left to release.
        holder.removeCallback(this);
        Log.d("RealTimeWaveSurfaceView", "surfaceDestroyed: ");
    }

    public void release() {
        // Only signals the thread, which ends after its current frame and then clears the surface
        // once.
        if (drawThread != null) drawThread.stopDrawing();
        else Log.e("RealTimeWaveSurfaceView", "release: 实时血氧脉率绘制thread==null");
    }

    public void startDrawing(int mode) {
        // The thread reads this view's measured size in its constructor, so call this after layout
        // or both scales will be zero.
        drawThread = new WaveDrawThread(this, holder, context, mode);
        drawThread.start();
    }

    public void refreshData(int time, int value) {
        drawThread.refreshData(time, value);
    }

    public void updateCoordinate(String[] yCoordinate, String[] xCoordinate) {
        coordinateView.setLabels(yCoordinate, xCoordinate);
    }

    public List<Integer> getList() {
        return list;
    }

    public void setBeginTime(String start) {
        drawThread.setBeginTime(start);
    }

    public void setCoordinateView(CoordinateLayoutView coordinateView) {
        this.coordinateView = coordinateView;
    }

    public void setList(List<Integer> list) {
        this.list = list;
    }
}
