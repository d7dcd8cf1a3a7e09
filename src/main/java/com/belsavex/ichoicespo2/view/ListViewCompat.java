/*
 * A ListView that forwards touch events to the SlideView of the row under the finger. On each
 * ACTION_DOWN it finds the touched row, casts its adapter item to MessageItem and keeps that
 * item's slideView. The down event and every event after it go to that view before the normal
 * ListView handling runs.
 */
package com.belsavex.ichoicespo2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 一个扩展的 ListView，主要用于监听 item 的 touch 事件
 * <p>
 * A extension of ListView,for listening
 * list item's touch event.
 */
public class ListViewCompat extends ListView {

    /**
     * Set only on ACTION_DOWN and kept for the rest of the gesture, so a finger that moves onto
     * another row still drives the first row's view.
     */
    private SlideView focusedView;

    public ListViewCompat(Context context) {
        super(context);
    }

    public ListViewCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewCompat(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            focusedView = null;
            int x = (int) event.getX();
            int y = (int) event.getY();
            int position = pointToPosition(x, y);
            Log.e("ListViewCompat", "postion=" + position);
            if (position != INVALID_POSITION) {
                // Requires the adapter to hold MessageItem objects; any other item type throws
                // ClassCastException here.
                MessageItem data = (MessageItem) getItemAtPosition(position);
                if (data != null) {
                    focusedView = data.slideView;
                    Log.e("ListViewCompat", "FocusedItemView=" + focusedView);
                }
            }
        }
        // A down outside any row clears focusedView, so no row receives the events.
        if (focusedView != null) {
            focusedView.handleTouchEvent(event);
        }
        // The SlideView sees each event first, but the list still gets it afterwards and scrolls
        // as usual.
        return super.onTouchEvent(event);
    }
}
