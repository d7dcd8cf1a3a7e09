/*
 * When the year wheel stops scrolling, rebuilds the month range for the chosen year. It then
 * rebuilds the day range for the month now shown and moves the day wheel back to the first day. It
 * reads and sets LogAddFragment's wheels directly.
 */
package app.ui.fragment;

import com.belsavex.ichoicespo2.view.wheel.NumericWheelAdapter;
import com.belsavex.ichoicespo2.view.wheel.OnWheelScrollListener;
import com.belsavex.ichoicespo2.view.wheel.WheelView;

import app.util2.DateUtils;

class YearScrollListener implements OnWheelScrollListener {
    final LogAddFragment fragment;
    final int limitYear;
    final int limitMonth;
    YearScrollListener(LogAddFragment fragment,final int year,final int month){
        this.fragment=fragment;
        this.limitYear=year;
        this.limitMonth=month;
    }
    @Override
    public void onScrollingStarted(WheelView wheel) {

    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        // The year wheel index is the year itself.
        if (fragment.yearWheel.getCurrentItem() == limitYear) {

            fragment.monthWheel.setAdapter(new NumericWheelAdapter(1, limitMonth));

        } else {
            fragment.monthWheel.setAdapter(new NumericWheelAdapter(1, 12));
        }
        // Month index plus one is the month number. Index 1 asks for the day count of month 2 in
        // the chosen year.
        fragment.dayWheel.setAdapter(new NumericWheelAdapter(1, DateUtils.daysInMonth(fragment.yearWheel.getCurrentItem(), fragment.monthWheel.getCurrentItem() + 1)));
        // Going back to the first day keeps the index inside a shorter range. For example, index
        // 30 would not exist in a 28-day month.
        fragment.dayWheel.setCurrentItem(0);
    }
}
