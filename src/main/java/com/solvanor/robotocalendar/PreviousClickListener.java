/*
 * Passes a click on the previous-month arrow to onPreviousMonth and throws when no listener is
 * set; the view does not change month by itself.
 */
package com.solvanor.robotocalendar;

import android.view.View;

class PreviousClickListener implements View.OnClickListener {
    final RobotoCalendarView calendarView;

    PreviousClickListener(RobotoCalendarView view) {
        this.calendarView = view;
    }

    public void onClick(View v) {
        if (this.calendarView.listener == null) {
            throw new IllegalStateException("You must assing a valid RobotoCalendarListener first!");
        } else {
            this.calendarView.listener.onPreviousMonth();
        }
    }
}
