/*
 * Aliases for the RobotoCalendarView styleable: the attribute array and each attribute's index
 * into it. Each index is a position in the array that obtainStyledAttributes returns, so the
 * indexes only make sense together with RobotoCalendarView.
 */
package app.calendar.res;

import com.belsavex.ichoicespo2.R;

public class CalendarStyleables {
    public static final int[] RobotoCalendarView = R.styleable.RobotoCalendarView;
    public static final int RobotoCalendarView_monthTitleColor = R.styleable.RobotoCalendarView_monthTitleColor;
    public static final int RobotoCalendarView_monthTitleFont = R.styleable.RobotoCalendarView_monthTitleFont;
    public static final int RobotoCalendarView_dayOfWeekColor = R.styleable.RobotoCalendarView_dayOfWeekColor;
    public static final int RobotoCalendarView_dayOfWeekFont = R.styleable.RobotoCalendarView_dayOfWeekFont;
    public static final int RobotoCalendarView_dayOfMonthColor = R.styleable.RobotoCalendarView_dayOfMonthColor;
    public static final int RobotoCalendarView_dayOfMonthFont = R.styleable.RobotoCalendarView_dayOfMonthFont;
}
