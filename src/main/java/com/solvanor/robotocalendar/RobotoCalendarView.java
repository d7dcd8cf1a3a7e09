/*
 * Shows one month as a grid of 42 day slots (six rows of seven), with weekday headers and a title,
 * all found in an inflated layout by tag. setDate is the refresh path: it stores the date and
 * locale, styles the title and headers, resets every slot to hidden and unclickable, then fills in
 * day numbers from the slot of the first weekday. Arrow and day clicks only call the
 * RobotoCalendarListener, which must be set first, and the month changes only through setDate.
 * markToday, selectDate and markEvent each decorate one date's slot.
 */
package com.solvanor.robotocalendar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.calendar.res.CalendarColors;
import app.calendar.res.CalendarDrawables;
import app.calendar.res.CalendarIds;
import app.calendar.res.CalendarLayouts;
import app.calendar.res.CalendarStrings;
import app.calendar.res.CalendarStyleables;

import com.solvanor.robotocalendar.font.TypefaceLoader;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class RobotoCalendarView extends LinearLayout {
    public static final int redCircleRes;
    public static final int greenCircleRes;
    public static final int blueCircleRes;
    private View calendarView;
    private TextView titleView;
    private ImageView leftButton;
    private ImageView rightButton;
    private Context context;
    /**
     * Package-private so the click listeners can read the listener and the shown month.
     */
    RobotoCalendarView.RobotoCalendarListener listener;
    Calendar currentDate;
    private Locale locale;
    private int monthTitleColor;
    private int monthTitleFont;
    private int dayOfWeekColor;
    private int dayOfWeekFont;
    private int dayOfMonthColor;
    private int dayOfMonthFont;
    /**
     * One instance is shared by every day slot.
     */
    private OnClickListener dayClickListener = new DayClickListener(this);

    public RobotoCalendarView(Context context) {
        super(context);
        this.context = context;
        this.readAttributes(context, null);
        this.inflateView();
    }

    public RobotoCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // In edit mode nothing is inflated. The one-argument constructor reads the default styles.
        if (!this.isInEditMode()) {
            this.readAttributes(context, attrs);
            this.inflateView();
        }

    }

    /**
     * Maps a Calendar weekday to a header column from 1 to 7. It is unchanged when weeks start on
     * Sunday; otherwise it is shifted so Monday is 1 and Sunday is 7.
     */
    private int adjustDayOfWeek(int dayOfWeek, Calendar calendar) {
        if (calendar.getFirstDayOfWeek() == Calendar.SUNDAY) {
            return dayOfWeek;
        } else {
            return dayOfWeek == Calendar.SUNDAY ? Calendar.SATURDAY : dayOfWeek - 1;
        }
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // The color fields hold color values; the font fields hold string resource ids that are
        // later resolved to typeface names.
        TypedArray a = context.obtainStyledAttributes(attrs, CalendarStyleables.RobotoCalendarView, 0, 0);
        this.monthTitleColor = a.getColor(CalendarStyleables.RobotoCalendarView_monthTitleColor, context.getResources().getColor(CalendarColors.monthTitleColor));
        this.monthTitleFont = a.getInt(CalendarStyleables.RobotoCalendarView_monthTitleFont, CalendarStrings.monthTitleFont);
        this.dayOfWeekColor = a.getColor(CalendarStyleables.RobotoCalendarView_dayOfWeekColor, context.getResources().getColor(CalendarColors.dayOfWeekColor));
        this.dayOfWeekFont = a.getInt(CalendarStyleables.RobotoCalendarView_dayOfWeekFont, CalendarStrings.dayOfWeekFont);
        this.dayOfMonthColor = a.getColor(CalendarStyleables.RobotoCalendarView_dayOfMonthColor, context.getResources().getColor(CalendarColors.dayOfMonthColor));
        this.dayOfMonthFont = a.getInt(CalendarStyleables.RobotoCalendarView_dayOfMonthFont, CalendarStrings.dayOfMonthFont);
        // The TypedArray goes back to the system here and must not be read afterwards.
        a.recycle();
    }

    private void bindViews(View calView) {
        this.leftButton = (ImageView) calView.findViewById(CalendarIds.leftButton);
        this.rightButton = (ImageView) calView.findViewById(CalendarIds.rightButton);
        this.titleView = (TextView) calView.findViewWithTag("dateTitle");
    }

    private void prepareDayView(TextView textView, int day) {
        Calendar c = Calendar.getInstance();
        c.setTime(this.currentDate.getTime());
        c.set(Calendar.DAY_OF_MONTH, day);
        if (c.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
            c.get(Calendar.DAY_OF_WEEK);
        }

    }

    private ViewGroup getDayContainer(Calendar date) {
        int leadingDayOffset = this.getLeadingDayOffset(date);
        int dayOfMonth = date.get(Calendar.DAY_OF_MONTH);
        // The slot index is the day plus the leading blanks; for example, a Sunday-first month
        // starting on a Wednesday has offset 3, so the 10th is in slot 13.
        return (ViewGroup) this.calendarView.findViewWithTag("dayOfMonthContainer" + (dayOfMonth + leadingDayOffset));
    }

    private void clearDayBackgrounds() {
        // Covers all 42 slots, so only the next selection keeps a ring.
        for (int i = 1; i < 43; ++i) {
            ViewGroup dayContainer = (ViewGroup) this.calendarView.findViewWithTag("dayOfMonthContainer" + i);
            dayContainer.setBackgroundResource(android.R.color.transparent);
        }

    }

    private ImageView getDayImage(Calendar date) {
        int leadingDayOffset = this.getLeadingDayOffset(date);
        int dayOfMonth = date.get(Calendar.DAY_OF_MONTH);
        return (ImageView) this.calendarView.findViewWithTag("dayOfMonthImage" + (dayOfMonth + leadingDayOffset));
    }

    private void initToday() {
        Resources res = context.getResources();
        Configuration conf = res.getConfiguration();
        Calendar currentDate = Calendar.getInstance(conf.locale);
        this.setDate(currentDate);
    }

    private TextView getDayText(Calendar date) {
        int leadingDayOffset = this.getLeadingDayOffset(date);
        int dayOfMonth = date.get(Calendar.DAY_OF_MONTH);
        return (TextView) this.calendarView.findViewWithTag("dayOfMonthText" + (dayOfMonth + leadingDayOffset));
    }

    private void applyDayStyles() {
        String fontName = this.getResources().getString(this.dayOfMonthFont);
        Typeface typeface = TypefaceLoader.getTypeface(this.context, fontName);
        int color = this.dayOfMonthColor;

        for (int i = 1; i < 43; ++i) {
            ViewGroup dayContainer = (ViewGroup) this.calendarView.findViewWithTag("dayOfMonthContainer" + i);
            TextView currentDayText = (TextView) this.calendarView.findViewWithTag("dayOfMonthText" + i);
            ImageView currentDayImage = (ImageView) this.calendarView.findViewWithTag("dayOfMonthImage" + i);
            currentDayText.setVisibility(INVISIBLE);
            currentDayImage.setVisibility(INVISIBLE);
            currentDayText.setTypeface(typeface);
            currentDayText.setTextColor(color);
            currentDayText.setBackgroundResource(android.R.color.transparent);
            dayContainer.setBackgroundResource(android.R.color.transparent);
            dayContainer.setOnClickListener(null);
        }

    }

    /**
     * Counts the blank slots before day 1. With Sunday-first weeks it is DAY_OF_WEEK - 1;
     * otherwise weeks start on Monday, so a Sunday first day gives 6 and any other gives
     * DAY_OF_WEEK - 2, as a Tuesday gives 1.
     */
    private int getLeadingDayOffset(Calendar date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date.getTime());
        c.set(Calendar.DAY_OF_MONTH, 1);
        int firstDayOfWeek = c.getFirstDayOfWeek();
        int firstDayWeekDay = c.get(Calendar.DAY_OF_WEEK);
        int leadingDayOffset;
        if (firstDayOfWeek == Calendar.SUNDAY) {
            leadingDayOffset = firstDayWeekDay - 1;
        } else if (firstDayWeekDay == Calendar.SUNDAY) {
            leadingDayOffset = 6;
        } else {
            leadingDayOffset = firstDayWeekDay - 2;
        }

        return leadingDayOffset;
    }

    private void bindNavigation() {
        leftButton.setOnClickListener(new PreviousClickListener(this));
        rightButton.setOnClickListener(new NextClickListener(this));
    }

    @SuppressLint({"DefaultLocale"})
    private void updateTitle() {
        String fontName = this.getResources().getString(this.monthTitleFont);
        Typeface typeface = TypefaceLoader.getTypeface(this.context, fontName);
        int color = this.monthTitleColor;
        this.titleView.setTypeface(typeface);
        this.titleView.setTextColor(color);
        DateFormatSymbols symbols = new DateFormatSymbols(this.locale);
        String[] monthNames = symbols.getMonths();
        // Calendar.MONTH is zero-based like the months array; the name then gets its first letter
        // upper-cased.
        String monthToDisplay = monthNames[this.currentDate.get(Calendar.MONTH)];
        String firstLetterToUpperCase = monthToDisplay.substring(0, 1).toUpperCase();
        String remainingFromSecond = monthToDisplay.subSequence(1, monthToDisplay.length()).toString();
        monthToDisplay = firstLetterToUpperCase + remainingFromSecond;
        // The title order is the year, the year string resource, then the month name.
        this.titleView.setText(this.currentDate.get(Calendar.YEAR) + " " + this.context.getString(CalendarStrings.year) + " " + monthToDisplay);
    }

    @SuppressLint({"DefaultLocale"})
    private void updateWeekdays() {
        String fontName = this.getResources().getString(this.dayOfWeekFont);
        Typeface typeface = TypefaceLoader.getTypeface(this.context, fontName);
        int color = this.dayOfWeekColor;
        DateFormatSymbols symbols = new DateFormatSymbols(this.locale);
        String[] weekdays = symbols.getWeekdays();

        // Index 0 of the weekdays array is empty, so the loop covers the seven names at 1 to 7.
        for (int i = 1; i < weekdays.length; ++i) {
            TextView dayView = (TextView) this.calendarView.findViewWithTag("dayOfWeek" + this.adjustDayOfWeek(i, this.currentDate));
            String day = weekdays[i];
            String dayToShow = day;
            // Keeps three characters with the first upper-cased, so "monday" becomes "Mon"; "星期一"
            // stays whole and the replace below shortens it to "周一".
            if (day.length() > 1) {
                String firstLetter = day.substring(0, 1).toUpperCase();
                String nextTwoLetters = day.subSequence(1, 3).toString();
                dayToShow = firstLetter + nextTwoLetters;
            }
            dayToShow = dayToShow.replace("星期", "周");
            dayView.setText(dayToShow);
            dayView.setTypeface(typeface);
            dayView.setTextColor(color);
        }

    }

    private void updateDays() {
        Calendar month = Calendar.getInstance(this.locale);
        month.setTime(this.currentDate.getTime());
        month.set(Calendar.DAY_OF_MONTH, 1);
        int firstDayWeekDay = month.get(Calendar.DAY_OF_WEEK);
        firstDayWeekDay = this.adjustDayOfWeek(firstDayWeekDay, month);
        int daysInMonth = month.getActualMaximum(Calendar.DAY_OF_MONTH);

        // firstDayWeekDay doubles as the slot index and rises every pass, while i advances only
        // after a slot is filled. The loop ends after the last day or when a slot tag is missing;
        // a 31-day month starting in column 7 fills slots 7 to 37.
        for (int i = 1; i <= daysInMonth; ++firstDayWeekDay) {
            ViewGroup dayContainer = (ViewGroup) this.calendarView.findViewWithTag("dayOfMonthContainer" + firstDayWeekDay);
            TextView dayText = (TextView) this.calendarView.findViewWithTag("dayOfMonthText" + firstDayWeekDay);
            if (dayText == null) {
                break;
            }

            this.prepareDayView(dayText, i);
            dayContainer.setOnClickListener(this.dayClickListener);
            dayText.setVisibility(VISIBLE);
            dayText.setText(String.valueOf(i));
            ++i;
        }

        // The sixth row is hidden when slot 36 was left invisible, which relies on applyDayStyles
        // having hidden every slot first.
        ViewGroup weekRow = (ViewGroup) this.calendarView.findViewWithTag("weekRow6");
        TextView lastRowTitle = (TextView) this.calendarView.findViewWithTag("dayOfMonthText36");
        if (lastRowTitle.getVisibility() == INVISIBLE) {
            weekRow.setVisibility(GONE);
        } else {
            weekRow.setVisibility(VISIBLE);
        }

    }

    public View inflateView() {
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, the layout is added to this view and the returned root is this
        // view itself.
        this.calendarView = inflater.inflate(CalendarLayouts.roboto_calendar_picker_layout, this, true);
        this.bindViews(this.calendarView);
        this.bindNavigation();
        // initToday runs setDate with the current time, so currentDate is set once inflation
        // finishes.
        this.initToday();
        return this.calendarView;
    }

    @SuppressLint({"DefaultLocale"})
    public void setDate(Calendar date) {
        this.currentDate = date;
        Resources resources = this.context.getResources();
        Configuration configuration = resources.getConfiguration();
        this.locale = configuration.locale;
        this.updateTitle();
        this.updateWeekdays();
        // Must run before updateDays so slots from the previous month are hidden and lose their
        // click listener.
        this.applyDayStyles();
        this.updateDays();
    }

    /**
     * Only restyles the day text; the reset in setDate restores the normal font and color.
     */
    public void markToday(Date date) {
        Resources resources = this.context.getResources();
        Configuration configuration = resources.getConfiguration();
        Calendar today = Calendar.getInstance(configuration.locale);
        today.setTime(date);
        TextView todayLabel = this.getDayText(today);
        String fontName = this.getResources().getString(CalendarStrings.currentDayOfMonthFont);
        Typeface typeface = TypefaceLoader.getTypeface(this.context, fontName);
        todayLabel.setTypeface(typeface);
        int color = this.context.getResources().getColor(CalendarColors.currentDayOfMonthColor);
        todayLabel.setTextColor(color);
    }

    public void selectDate(Date date) {
        // Clears every slot's background first so only one day shows the ring.
        this.clearDayBackgrounds();
        Resources resources = this.context.getResources();
        Configuration configuration = resources.getConfiguration();
        Calendar selectedDate = Calendar.getInstance(configuration.locale);
        selectedDate.setTime(date);
        ViewGroup dayContainer = this.getDayContainer(selectedDate);
        dayContainer.setBackgroundResource(CalendarDrawables.blue_ring);
    }

    public void markEvent(Date date) {
        Resources resources = this.context.getResources();
        Configuration configuration = resources.getConfiguration();
        Calendar eventDay = Calendar.getInstance(configuration.locale);
        eventDay.setTime(date);
        ImageView dayImage = this.getDayImage(eventDay);
        // The red circle stays until the next setDate hides all images.
        dayImage.setVisibility(VISIBLE);
        dayImage.setImageDrawable(this.getResources().getDrawable(redCircleRes));
    }

    /**
     * Must be set before any arrow or day click, since the click handlers throw without it.
     */
    public void setRobotoCalendarListener(RobotoCalendarView.RobotoCalendarListener listener) {
        this.listener = listener;
    }

    static {
        // These resource ids are fixed once, when the class loads.
        redCircleRes = CalendarDrawables.red_circle;
        greenCircleRes = CalendarDrawables.green_circle;
        blueCircleRes = CalendarDrawables.blue_circle;
    }

    public interface RobotoCalendarListener {
        void onDateSelected(Date date);

        void onPreviousMonth();

        void onNextMonth();
    }
}
