/*
 * Converts between the stored "yyyy-MM-dd" forms, the screen's "MM-dd-yyyy" form and millisecond
 * values, and counts spans of days, weeks and months. Formatting and parsing use a fresh
 * SimpleDateFormat fixed to Locale.US, so digits stay ASCII whatever the device language. The span
 * methods share the private calendar helper, which reads only the first ten characters, so either
 * a date or a stored date-time may be passed.
 */
package app.util2;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Date helpers. Dates are stored as "yyyy-MM-dd" (times "yyyy-MM-dd HH:mm:ss"); the screens show
 * "MM-dd-yyyy".
 */
public class DateUtils {

    public static String formatMillis(long millis, String pattern) {
        return formatDate(new Date(millis), pattern);
    }

    public static String formatDate(Date date, String pattern) {
        // A new formatter per call, since SimpleDateFormat keeps mutable state and is not
        // thread-safe.
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    /** Null when the text does not match the pattern. */
    public static Date parseDate(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /** "24" or "12", the device's clock setting. */
    public static String getTimeFormat(Context context) {
        return DateFormat.is24HourFormat(context) ? "24" : "12";
    }

    /** True when start ("yyyy-MM-dd") is a later day than end. */
    public static boolean isStartAfter(String start, String end) {
        return parseDate(start, "yyyy-MM-dd").after(parseDate(end, "yyyy-MM-dd"));
    }

    /** "MM-dd-yyyy" to "yyyy-MM-dd". */
    public static String reorderDate(String date) {
        String[] p = date.split("-");
        // Only rearranges the three "-" pieces, so text with fewer than three throws
        // ArrayIndexOutOfBoundsException.
        return p[2] + "-" + p[0] + "-" + p[1];
    }

    public static String parseBirthday(String shown) {
        return reorderDate(shown);
    }

    /** A stored birthday ("yyyy-MM-dd..." or "/Date(ms)/") as "MM-dd-yyyy". */
    public static String formatBirthday(String stored) {
        if (stored == null || stored.isEmpty()) return "";
        if (stored.contains("Date")) {
            // The millisecond value is formatted in the device's default time zone, so the shown
            // day follows that zone.
            return formatMillis(Long.parseLong(JsonDateParser.parse(stored)), "MM-dd-yyyy");
        }
        // Only the first ten characters are read, which drops any time part of a stored date-time.
        String[] p = stored.substring(0, 10).split("-");
        return p[1] + "-" + p[2] + "-" + p[0];
    }

    /** month is 1..12. */
    public static int daysInMonth(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        // month - 1 because Calendar months count from 0; for month 2 of a leap year the result is
        // 29.
        c.set(year, month - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** "MM-dd-yyyy HH:mm" to "yyyy-MM-dd HH:mm:ss". */
    public static String reorderDateTime(String dateTime) {
        String[] p = dateTime.split(" ");
        return reorderDate(p[0]) + " " + p[1] + ":00";
    }

    /** Short month name for 1..12. */
    public static String monthName(int month) {
        // Uses the device locale, unlike the Locale.US formatters, so names follow the user's
        // language.
        return new DateFormatSymbols(Locale.getDefault()).getShortMonths()[month - 1];
    }

    public static void addToCalendar(Calendar calendar, int field, int amount) {
        calendar.add(field, amount);
    }

    /** Calendar months from start to end ("yyyy-MM-dd"), both counted: same month gives 1. */
    public static int monthsBetween(String start, String end) {
        Calendar a = calendar(start);
        Calendar b = calendar(end);
        // MONTH counts from 0 on both sides, so the offset cancels: a start in month 11 and an end
        // in month 2 of the next year gives 12 + 1 - 10 + 1 = 4.
        return (b.get(Calendar.YEAR) - a.get(Calendar.YEAR)) * 12 + b.get(Calendar.MONTH) - a.get(Calendar.MONTH) + 1;
    }

    /**
     * "days", "weeks" (Sunday to Saturday) and "months" touched from min to max ("yyyy-MM-dd"),
     * each counting both ends: min == max gives 1, 1, 1.
     */
    public static HashMap<String, Object> getDateSpanStats(String min, String max) {
        Calendar a = calendar(min);
        Calendar b = calendar(max);
        // Rounding absorbs a 23- or 25-hour day at a daylight-saving change; the +1 counts both
        // ends.
        int days = (int) Math.round((b.getTimeInMillis() - a.getTimeInMillis()) / 86400000.0) + 1;
        // Days back to the Sunday that opens min's week: 0 for a Sunday up to 6 for a Saturday.
        int lead = a.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        HashMap<String, Object> res = new HashMap<>();
        res.put("days", days);
        // Ceiling of (lead + days) / 7: min on a Saturday and max the next day give lead 6, days
        // 2, so (6 + 2 + 6) / 7 = 2 weeks.
        res.put("weeks", (lead + days + 6) / 7);
        res.put("months", monthsBetween(min, max));
        return res;
    }

    private static Calendar calendar(String day) {
        Calendar c = Calendar.getInstance();
        // Needs at least ten characters; the parsed day lands on local midnight.
        c.setTime(parseDate(day.substring(0, 10), "yyyy-MM-dd"));
        return c;
    }
}
