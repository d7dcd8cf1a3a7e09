/*
 * Alias for the calendar picker layout's resource id.
 */
package app.calendar.res;

import com.belsavex.ichoicespo2.R;

public class CalendarLayouts {
    public static final int roboto_calendar_picker_layout = R.layout.roboto_calendar_picker_layout;
}
