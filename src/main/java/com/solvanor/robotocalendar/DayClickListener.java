/*
 * Handles a click on any day cell. The cell tag's index suffix leads to the day-number text, and
 * that day of the calendar's current month is passed to onDateSelected; it throws if no listener
 * is set.
 */
package com.solvanor.robotocalendar;

import android.view.View;
import android.widget.TextView;

import java.util.Calendar;

class DayClickListener implements View.OnClickListener {
    final RobotoCalendarView calendarView;

    DayClickListener(RobotoCalendarView view) {
        this.calendarView = view;
    }

    public void onClick(View v) {
        String tag = (String) v.getTag();
        // Removes the 19-character "dayOfMonthContainer" prefix, leaving the cell index.
        tag = tag.substring(19, tag.length());
        TextView textView = (TextView) v.findViewWithTag("dayOfMonthText" + tag);
        Calendar c = Calendar.getInstance();
        // Works on a copy so the calendar's currentDate is not altered.
        c.setTime(this.calendarView.currentDate.getTime());
        c.set(Calendar.DAY_OF_MONTH, Integer.valueOf(textView.getText().toString()));
        if (this.calendarView.listener == null) {
            throw new IllegalStateException("You must assing a valid RobotoCalendarListener first!");
        } else {
            this.calendarView.listener.onDateSelected(c.getTime());
        }
    }
}
