/*
 * Lays out a row whose content fills the width and whose holder sits just past the right edge. It
 * reveals the holder by scrolling the view's content rather than moving the children. The owning
 * list passes touches to handleTouchEvent, which keeps lastX between events and clamps the scroll
 * to 0..holder width; shrink closes the row from outside.
 */
package com.belsavex.ichoicespo2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A list row of two children: the content, as wide as the row, and a holder (e.g. a delete
 * button) just off its right edge. Dragging sideways slides the holder in; on release the row
 * settles open or closed, whichever is nearer.
 */
public class SlideView extends ViewGroup {
    /**
     * The finger's x at the previous event, in this view's coordinates.
     */
    private float lastX;

    public SlideView(Context context) {
        super(context);
    }

    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        View content = getChildAt(0);
        // Needs at least one child. The content is forced to the row's width, and its height sets
        // the row height.
        measureChild(content, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        int height = content.getMeasuredHeight();
        if (getChildCount() > 1) {
            // The holder picks its own width and is stretched to the content's height.
            measureChild(getChildAt(1), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        getChildAt(0).layout(0, 0, width, b - t);
        if (getChildCount() > 1) {
            // Starts at x = width, so it stays off screen until scrollX grows.
            getChildAt(1).layout(width, 0, width + holderWidth(), b - t);
        }
    }

    private int holderWidth() {
        return getChildCount() > 1 ? getChildAt(1).getMeasuredWidth() : 0;
    }

    /** Closes the row. */
    public void shrink() {
        scrollTo(0, 0);
    }

    /** Follows a sideways drag; the list hands every touch on this row here. */
    public void handleTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                // A leftward drag lowers x and raises the scroll: scrollX 40 and a 30-pixel move
                // left give 70.
                int scroll = (int) (getScrollX() + lastX - x);
                scrollTo(Math.max(0, Math.min(scroll, holderWidth())), 0);
                lastX = x;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps to whichever end is nearer: with a 120-pixel holder, scrollX 70 gives 140
                // > 120 and opens fully, while 50 closes.
                scrollTo(getScrollX() * 2 > holderWidth() ? holderWidth() : 0, 0);
                break;
        }
    }
}
