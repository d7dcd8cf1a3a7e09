package app.ui.fragment;

import com.belsavex.ichoicespo2.view.wheel.NumericWheelAdapter;
import com.belsavex.ichoicespo2.view.wheel.OnWheelScrollListener;
import com.belsavex.ichoicespo2.view.wheel.WheelView;

import app.util2.DateUtils;

class YearScrollListener implements OnWheelScrollListener {
    final LogAddFragment dialog;
    final int limitYear;
    final int limitMonth;
    YearScrollListener(LogAddFragment dialog,final int year,final int month){
        this.dialog=dialog;
        this.limitYear=year;
        this.limitMonth=month;
    }
    @Override
    public void onScrollingStarted(WheelView wheel) {

    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        // The year wheel index is the year itself.
        if (dialog.yearWheel.getCurrentItem() == limitYear) {

            dialog.monthWheel.setAdapter(new NumericWheelAdapter(1, limitMonth));

        } else {
            dialog.monthWheel.setAdapter(new NumericWheelAdapter(1, 12));
        }
        // The day list is rebuilt for the newly chosen month. The day resets to the first, since
        // the old index may be past the new month's length.
        dialog.dayWheel.setAdapter(new NumericWheelAdapter(1, DateUtils.daysInMonth(dialog.yearWheel.getCurrentItem(), dialog.monthWheel.getCurrentItem() + 1)));
        dialog.dayWheel.setCurrentItem(0);
    }
}
