/*
 * Aliases for the calendar's string resource ids: the year string and the four font strings for
 * the month title, weekday and day cells.
 */
package app.calendar.res;

import com.belsavex.ichoicespo2.R;

public class CalendarStrings {
    public static final int year = R.string.year;
    public static final int monthTitleFont = R.string.monthTitleFont;
    public static final int dayOfWeekFont = R.string.dayOfWeekFont;
    public static final int dayOfMonthFont = R.string.dayOfMonthFont;
    public static final int currentDayOfMonthFont = R.string.currentDayOfMonthFont;
}
