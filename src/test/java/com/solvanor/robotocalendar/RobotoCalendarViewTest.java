/*
 * Tests RobotoCalendarView by looking up its children by tag: the title, weekday headers, numbered
 * day cells each with a text, an image and a container, and week rows. It checks how a month is
 * placed in the grid, the event mark, the listener calls for a day tap and the two month arrows,
 * and the title colour taken from attributes or from the resource default. Day d of a month sits
 * in cell d plus the first day's Calendar weekday minus 1, with Sunday as 1.
 */
package com.solvanor.robotocalendar;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RobotoCalendarViewTest {
    /**
     * JUnit builds a new test instance for each test, so each test starts with a fresh view made
     * with a null attribute set.
     */
    private final RobotoCalendarView view = new RobotoCalendarView(RuntimeEnvironment.getApplication(), null);

    private String text(String tag) {
        TextView t = (TextView) view.findViewWithTag(tag);
        // A cell that is INVISIBLE or GONE gives null, so assertNull means the cell is left empty;
        // a tag with no view throws NullPointerException here.
        return t.getVisibility() == View.VISIBLE ? t.getText().toString() : null;
    }

    @Test
    public void rendersMonthAndHidesUnusedSixthRow() {
        // February 2024 starts on a Thursday: day 1 is cell 5, day 29 cell 33, five rows.
        view.setDate(new GregorianCalendar(2024, Calendar.FEBRUARY, 1));
        // The title is the year, the word Year, then the English month name.
        assertEquals("2024 Year February", text("dateTitle"));
        assertEquals("Sun", text("dayOfWeek1"));
        // The first day is a Thursday, Calendar weekday 5, so the offset is 4: cell 4 comes before
        // day 1 and stays hidden.
        assertNull(text("dayOfMonthText4"));
        assertEquals("1", text("dayOfMonthText5"));
        assertEquals("29", text("dayOfMonthText33"));
        assertNull(text("dayOfMonthText34"));
        // The last day lands in cell 33, within the 35 cells of five rows, so row 6 is GONE rather
        // than INVISIBLE.
        assertEquals(View.GONE, view.findViewWithTag("weekRow6").getVisibility());
        // June 2024 starts on a Saturday: day 30 is cell 36, six rows.
        view.setDate(new GregorianCalendar(2024, Calendar.JUNE, 1));
        // A Saturday start, weekday 7, puts day 30 in cell 7 + 29 = 36, past 35, so row 6 is
        // needed and shown.
        assertEquals("30", text("dayOfMonthText36"));
        assertEquals(View.VISIBLE, view.findViewWithTag("weekRow6").getVisibility());
    }

    @Test
    public void marksEventAndReportsTaps() {
        view.setDate(new GregorianCalendar(2024, Calendar.FEBRUARY, 1));
        Date day10 = new GregorianCalendar(2024, Calendar.FEBRUARY, 10).getTime();
        view.markEvent(day10);
        // Day 10 lies in cell 5 + 9 = 14; only its image becomes VISIBLE, while the next cell's
        // image stays INVISIBLE.
        assertEquals(View.VISIBLE, view.findViewWithTag("dayOfMonthImage14").getVisibility());
        assertEquals(View.INVISIBLE, view.findViewWithTag("dayOfMonthImage15").getVisibility());

        List<String> calls = new ArrayList<>();
        view.setRobotoCalendarListener(new RobotoCalendarView.RobotoCalendarListener() {
            // Records whether the reported Date equals midnight of day 10, proving the tapped cell
            // maps back to that exact day.
            public void onDateSelected(Date date) { calls.add("date " + date.equals(day10)); }
            public void onPreviousMonth() { calls.add("previous"); }
            public void onNextMonth() { calls.add("next"); }
        });
        view.findViewWithTag("dayOfMonthContainer14").performClick();
        // The arrows are found by resource id from the app's R, not by tag.
        view.findViewById(com.belsavex.ichoicespo2.R.id.leftButton).performClick();
        view.findViewById(com.belsavex.ichoicespo2.R.id.rightButton).performClick();
        // The listener must be called synchronously by each click, in click order.
        assertEquals("[date true, previous, next]", calls.toString());
    }

    @Test
    public void takesTheLayoutsColorAndBuildsInCode() {
        Context app = RuntimeEnvironment.getApplication();
        // monthTitleColor is set to opaque red in the attribute set, and the title is expected to
        // use it.
        RobotoCalendarView styled = new RobotoCalendarView(app, Robolectric.buildAttributeSet()
                .addAttribute(com.belsavex.ichoicespo2.R.attr.monthTitleColor, "#FFFF0000").build());
        assertEquals(Color.RED, ((TextView) styled.findViewWithTag("dateTitle")).getCurrentTextColor());
        // The one-argument constructor gets no attributes, so the title is expected to fall back
        // to the monthTitleColor colour resource.
        RobotoCalendarView inCode = new RobotoCalendarView(app);
        assertEquals(app.getColor(com.belsavex.ichoicespo2.R.color.monthTitleColor),
                ((TextView) inCode.findViewWithTag("dateTitle")).getCurrentTextColor());
    }
}
