/*
 * Aliases for the leftButton and rightButton view ids.
 */
package app.calendar.res;

import com.belsavex.ichoicespo2.R;

public class CalendarIds {
    public static final int leftButton = R.id.leftButton;
    public static final int rightButton = R.id.rightButton;
}
