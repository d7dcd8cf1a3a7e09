/*
 * Keeps a wheel-based date and time picker from going past a fixed limit moment, then writes the
 * picked value into the fragment's time text. When the year wheel sits on the limit year, the
 * month range ends at the limit month. Each finer wheel is narrowed only while every coarser wheel
 * also sits on its limit; in every other case the full range comes back. The listener reads and
 * sets the fragment's wheels directly, so those wheels must exist before the first change event.
 */
package app.ui.fragment;

import com.belsavex.ichoicespo2.view.wheel.NumericWheelAdapter;
import com.belsavex.ichoicespo2.view.wheel.OnWheelChangedListener;
import com.belsavex.ichoicespo2.view.wheel.WheelView;

class DateTimeLimitListener implements OnWheelChangedListener {
    final LogAddFragment fragment;
    /**
     * Limits are plain calendar values: month and day count from 1, hour and minute from 0.
     */
    final int limitYear,limitMonth,limitDay,limitHour,limitMinute;
    DateTimeLimitListener(LogAddFragment fragment,final int year,final int month,final int day,final int hour,final int minute){
        this.fragment=fragment;
        this.limitYear=year;
        this.limitMonth=month;
        this.limitDay=day;
        this.limitHour=hour;
        this.limitMinute=minute;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // The year wheel's current item is compared with the year number itself, with no offset.
        if (fragment.yearWheel.getCurrentItem() == limitYear) {
            //限制月
            fragment.monthWheel.setAdapter(new NumericWheelAdapter(1, limitMonth));
            // Month items count from 0, so limit month 5 allows indices 0 to 4, and an index of 7
            // is pulled back to 4.
            if (fragment.monthWheel.getCurrentItem() > limitMonth -1) {
                fragment.monthWheel.setCurrentItem(limitMonth -1);
            }
            //限制日
            if (fragment.monthWheel.getCurrentItem() + 1 == limitMonth) {
                fragment.dayWheel.setAdapter(new NumericWheelAdapter(1, limitDay));
                // Hours are narrowed only when the day wheel is on the limit day. With limitDay
                // 12, that is index 11.
                if (fragment.dayWheel.getCurrentItem() == limitDay -1) {
                    //限制小时
                    fragment.hourWheel.setAdapter(new NumericWheelAdapter(0, limitHour));
                    // Hour items start at 0, so the index is the hour and needs no offset, unlike
                    // month and day.
                    if (fragment.hourWheel.getCurrentItem() > limitHour) {
                        fragment.hourWheel.setCurrentItem(limitHour);
                    }
                    if (fragment.hourWheel.getCurrentItem() == limitHour) {
                        fragment.minuteWheel.setAdapter(new NumericWheelAdapter(0, limitMinute));
                        if (fragment.minuteWheel.getCurrentItem() > limitMinute) {
                            fragment.minuteWheel.setCurrentItem(limitMinute);
                        }
                    } else {
                        fragment.minuteWheel.setAdapter(new NumericWheelAdapter(0, 59));
                    }
                } else {
                    fragment.hourWheel.setAdapter(new NumericWheelAdapter(0, 23));
                    fragment.minuteWheel.setAdapter(new NumericWheelAdapter(0, 59));
                }
            } else {
                fragment.hourWheel.setAdapter(new NumericWheelAdapter(0, 23));
                fragment.minuteWheel.setAdapter(new NumericWheelAdapter(0, 59));
            }
        } else {
            fragment.monthWheel.setAdapter(new NumericWheelAdapter(1, 12));
            fragment.hourWheel.setAdapter(new NumericWheelAdapter(0, 23));
            fragment.minuteWheel.setAdapter(new NumericWheelAdapter(0, 59));
        }
        // Month and day indices get one added; hour and minute are used as they are. Month index 2
        // prints as "03", and hour 7 as "07".
        final String timeString = String.format("%02d",(fragment.monthWheel.getCurrentItem() + 1)) + "-"
                + String.format("%02d",(fragment.dayWheel.getCurrentItem() + 1))
                + "-" + (fragment.yearWheel.getCurrentItem() )
                + " " + String.format("%02d",fragment.hourWheel.getCurrentItem() )
                + ":" + String.format("%02d",fragment.minuteWheel.getCurrentItem() );

        fragment.timeText.setText(timeString);
    }
}
