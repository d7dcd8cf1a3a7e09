/*
 * Forwards a click to the onNextMonth of the RobotoCalendarView's listener. The field is read when
 * the click happens, so a listener assigned after this object was built still gets the call.
 */
package com.solvanor.robotocalendar;

import android.view.View;

class NextClickListener implements View.OnClickListener {
    final RobotoCalendarView calendarView;

    NextClickListener(RobotoCalendarView view) {
        this.calendarView = view;
    }

    /**
     * Month change is left to the listener. Throws IllegalStateException if no listener is set.
     */
    public void onClick(View v) {
        if (this.calendarView.listener == null) {
            throw new IllegalStateException("You must assing a valid RobotoCalendarListener first!");
        } else {
            this.calendarView.listener.onNextMonth();
        }
    }
}
