/*
 * Re-exports the app's calendar color resource ids as constants, so the calendar code can use them
 * without the app's R class.
 */
package app.calendar.res;

import com.belsavex.ichoicespo2.R;

public class CalendarColors {
    public static final int monthTitleColor = R.color.monthTitleColor;
    public static final int dayOfWeekColor = R.color.dayOfWeekColor;
    public static final int dayOfMonthColor = R.color.dayOfMonthColor;
    public static final int currentDayOfMonthColor = R.color.currentDayOfMonthColor;
}
