/*
 * Draws a column of adapter items around a fixed centre band and turns vertical drags into item
 * changes. A drag adds up a pixel offset. Each whole itemHeight of that offset moves currentItem
 * one step through setCurrentItem, which clamps the index and notifies the changed listeners,
 * while the leftover offset shifts the drawn rows. On release, the leftover plus a velocity-based
 * fling is rounded to whole items and the offset goes back to zero. Scroll listeners are told when
 * a gesture that actually moved starts and when it ends.
 */
package com.belsavex.ichoicespo2.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker: the adapter's items in a column, the current one in the middle between two
 * lines with the label beside it. Dragging moves it item by item; a fling carries it on.
 */
public class WheelView extends View {
    /**
     * Sets the measured height to five item heights; drawing uses 5 / 2 + 1 = 3 rows each side of
     * the centre, so a row half dragged into view is still drawn.
     */
    private static final int VISIBLE_ITEMS = 5;

    private WheelAdapter adapter;
    private int currentItem;
    private String label;
    private final List<OnWheelChangedListener> changedListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollListeners = new ArrayList<>();

    private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centrePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Twice the text size, e.g. 20sp at a scaled density of 2 gives 40px text and 80px rows.
     */
    private final int itemHeight;
    /**
     * The Y of the previous touch event, so each move adds only the change since then.
     */
    private float lastY;
    /**
     * Pixels the drawn column is shifted that have not yet become whole items; during a drag it
     * stays under one itemHeight in size, and it is zero after release.
     */
    private float offset;
    /**
     * True from a gesture's first move until up or cancel, so a tap without movement fires no
     * scroll callbacks.
     */
    private boolean scrolling;
    /**
     * Obtained on the first touch event of a gesture and recycled and nulled on up or cancel.
     */
    private VelocityTracker velocity;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Scaled pixels, so the text follows the user's font-size setting.
        float textSize = 20 * getResources().getDisplayMetrics().scaledDensity;
        itemPaint.setTextSize(textSize);
        itemPaint.setColor(Color.GRAY);
        itemPaint.setTextAlign(Paint.Align.CENTER);
        centrePaint.setTextSize(textSize);
        centrePaint.setColor(Color.BLACK);
        centrePaint.setStrokeWidth(2);
        itemHeight = (int) (textSize * 2);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // Pulls the current index into the new adapter's range without notifying listeners; with
        // an empty adapter min gives -1, and max then gives 0.
        currentItem = Math.max(0, Math.min(currentItem, adapter.getItemsCount() - 1));
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Moves to index (kept inside the items) and tells the changed listeners. */
    public void setCurrentItem(int index) {
        // Ignored before an adapter is set or while it has no items.
        if (adapter == null || adapter.getItemsCount() == 0) return;
        index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
        // A clamped index equal to the current one notifies nobody, e.g. dragging past the last
        // item.
        if (index == currentItem) return;
        int old = currentItem;
        currentItem = index;
        invalidate();
        for (OnWheelChangedListener listener : changedListeners) {
            listener.onChanged(this, old, index);
        }
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void addListener(OnWheelChangedListener listener) {
        changedListeners.add(listener);
    }

    public void addListener(OnWheelScrollListener listener) {
        scrollListeners.add(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Twice the width of four zeros, whatever the adapter's texts are; the float is truncated
        // before it is doubled.
        int width = (int) itemPaint.measureText("0000") * 2;
        // resolveSize lets an exact or at-most spec from the parent override these wanted sizes.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Top edge of the centre band, which is one itemHeight tall and centred vertically; the
        // two lines bound it.
        float top = cy - itemHeight / 2f;
        canvas.drawLine(0, top, getWidth(), top, centrePaint);
        canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, centrePaint);
        // The band lines are drawn even when there is nothing to show.
        if (adapter == null) return;
        // Ascent is negative and descent positive, so subtracting half their sum lowers the
        // baseline by half the glyph height and centres the text on cy.
        float baseline = cy - (itemPaint.descent() + itemPaint.ascent()) / 2;
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (index < 0 || index >= adapter.getItemsCount()) continue;
            // Row i sits i itemHeights from the centre; a positive offset, from dragging down,
            // moves every row down.
            float y = baseline + i * itemHeight + offset;
            if (i == 0) {
                String text = adapter.getItem(index);
                // Reset on every draw because the label below switches this paint to left
                // alignment.
                centrePaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(text, cx, y, centrePaint);
                if (label != null) {
                    centrePaint.setTextAlign(Paint.Align.LEFT);
                    // The label starts 4px past the right edge of the centred item text.
                    canvas.drawText(label, cx + centrePaint.measureText(text) / 2 + 4, y, centrePaint);
                }
            } else {
                canvas.drawText(adapter.getItem(index), cx, y, itemPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without an adapter the view declines the touch, so the events go elsewhere.
        if (adapter == null) return false;
        if (velocity == null) velocity = VelocityTracker.obtain();
        velocity.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Stops a scrolling parent from taking over a vertical drag that starts on the
                // wheel.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!scrolling) {
                    scrolling = true;
                    for (OnWheelScrollListener listener : scrollListeners) listener.onScrollingStarted(this);
                }
                offset += event.getY() - lastY;
                lastY = event.getY();
                // The cast truncates toward zero, so only whole items count: with itemHeight 80
                // and offset 170, steps is 2, offset keeps 10 and the index drops by 2.
                int steps = (int) (offset / itemHeight);
                if (steps != 0) {
                    offset -= steps * itemHeight;
                    // Minus, because dragging down brings lower indices into the centre.
                    setCurrentItem(currentItem - steps);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Pixels per second.
                velocity.computeCurrentVelocity(1000);
                // A fling runs on for a tenth of a second at its speed.
                int fling = Math.round((offset + velocity.getYVelocity() / 10) / itemHeight);
                velocity.recycle();
                velocity = null;
                // Zeroed before the index change so the redraw shows the new item centred.
                offset = 0;
                setCurrentItem(currentItem - fling);
                invalidate();
                if (scrolling) {
                    scrolling = false;
                    for (OnWheelScrollListener listener : scrollListeners) listener.onScrollingFinished(this);
                }
                return true;
        }
        // Other actions, such as a second pointer, are still consumed.
        return true;
    }
}
