package app.ui.fragment;

import com.belsavex.ichoicespo2.view.wheel.NumericWheelAdapter;
import com.belsavex.ichoicespo2.view.wheel.OnWheelChangedListener;
import com.belsavex.ichoicespo2.view.wheel.WheelView;

/**
 * Keeps the date and time wheels from going past the limit moment given at construction.
 */
class DateTimeLimitListener implements OnWheelChangedListener {
    final LogAddFragment dialog;
    final int limitYear,limitMonth,limitDay,limitHour,limitMinute;
    DateTimeLimitListener(LogAddFragment dialog,final int year,final int month,final int day,final int hour,final int minute){
        this.dialog=dialog;
        this.limitYear=year;
        this.limitMonth=month;
        this.limitDay=day;
        this.limitHour=hour;
        this.limitMinute=minute;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // The year wheel index is compared with limitYear directly, with no offset added.
        if (dialog.yearWheel.getCurrentItem() == limitYear) {
            //限制月
            dialog.monthWheel.setAdapter(new NumericWheelAdapter(1, limitMonth));
            // Months show as 1 to limitMonth at indexes 0 to limitMonth-1. For example, limitMonth
            // 3 caps the index at 2.
            if (dialog.monthWheel.getCurrentItem() > limitMonth -1) {
                dialog.monthWheel.setCurrentItem(limitMonth -1);
            }
            //限制日
            if (dialog.monthWheel.getCurrentItem() + 1 == limitMonth) {
                dialog.dayWheel.setAdapter(new NumericWheelAdapter(1, limitDay));
                // Hour and minute adapters start at 0, so an index equals its value. The hour cap
                // is limitHour and the minute cap is limitMinute.
                if (dialog.dayWheel.getCurrentItem() == limitDay -1) {
                    //限制小时
                    dialog.hourWheel.setAdapter(new NumericWheelAdapter(0, limitHour));
                    if (dialog.hourWheel.getCurrentItem() > limitHour) {
                        dialog.hourWheel.setCurrentItem(limitHour);
                    }
                    if (dialog.hourWheel.getCurrentItem() == limitHour) {
                        dialog.minuteWheel.setAdapter(new NumericWheelAdapter(0, limitMinute));
                        if (dialog.minuteWheel.getCurrentItem() > limitMinute) {
                            dialog.minuteWheel.setCurrentItem(limitMinute);
                        }
                    } else {
                        dialog.minuteWheel.setAdapter(new NumericWheelAdapter(0, 59));
                    }
                } else {
                    dialog.hourWheel.setAdapter(new NumericWheelAdapter(0, 23));
                    dialog.minuteWheel.setAdapter(new NumericWheelAdapter(0, 59));
                }
            } else {
                dialog.hourWheel.setAdapter(new NumericWheelAdapter(0, 23));
                dialog.minuteWheel.setAdapter(new NumericWheelAdapter(0, 59));
            }
        } else {
            dialog.monthWheel.setAdapter(new NumericWheelAdapter(1, 12));
            dialog.hourWheel.setAdapter(new NumericWheelAdapter(0, 23));
            dialog.minuteWheel.setAdapter(new NumericWheelAdapter(0, 59));
        }
        // Output is "MM-dd-yyyy HH:mm", with the year being the raw wheel index. For example,
        // month index 2, day index 4, hour 9 and minute 5 give "03-05-<year> 09:05".
        final String timeString = String.format("%02d",(dialog.monthWheel.getCurrentItem() + 1)) + "-"
                + String.format("%02d",(dialog.dayWheel.getCurrentItem() + 1))
                + "-" + (dialog.yearWheel.getCurrentItem() )
                + " " + String.format("%02d",dialog.hourWheel.getCurrentItem() )
                + ":" + String.format("%02d",dialog.minuteWheel.getCurrentItem() );

        dialog.timeText.setText(timeString);
    }
}
