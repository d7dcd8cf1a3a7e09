/*
 * Constant aliases for the calendar's drawable resource ids: one ring and three coloured circles.
 */
package app.calendar.res;

import com.belsavex.ichoicespo2.R;

public class CalendarDrawables {
    public static final int blue_ring = R.drawable.blue_ring;
    public static final int red_circle = R.drawable.red_circle;
    public static final int green_circle = R.drawable.green_circle;
    public static final int blue_circle = R.drawable.blue_circle;
}
