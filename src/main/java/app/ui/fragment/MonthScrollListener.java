/*
 * The month range depends on whether the selected year equals the stored year. The day range is
 * read from the selected year and month after the month adapter has been replaced.
 */
package app.ui.fragment;

import com.belsavex.ichoicespo2.view.wheel.NumericWheelAdapter;
import com.belsavex.ichoicespo2.view.wheel.OnWheelScrollListener;
import com.belsavex.ichoicespo2.view.wheel.WheelView;

import app.util2.DateUtils;

/**
 * Rebuilds the month and day wheels after the month or year wheel stops (PersonalInfoFragment's
 * and ProfileFragment's date dialogs). Index 0 of the year wheel is year 1900.
 */
class MonthScrollListener implements OnWheelScrollListener {
   private final WheelView yearWheel;
   private final WheelView monthWheel;
   private final WheelView dayWheel;
   private final int year;
   private final int lastMonth;

   MonthScrollListener(WheelView yearWheel, WheelView monthWheel, WheelView dayWheel, int year, int lastMonth) {
      this.yearWheel = yearWheel;
      this.monthWheel = monthWheel;
      this.dayWheel = dayWheel;
      this.year = year;
      this.lastMonth = lastMonth;
   }

   @Override
   public void onScrollingStarted(WheelView wheel) {
   }

   @Override
   public void onScrollingFinished(WheelView wheel) {
      // For example, with year 2024 and lastMonth 6, year index 124 limits the months to 1 through
      // 6, while any other year gets all 12.
      if(yearWheel.getCurrentItem() + 1900 == this.year) {
         monthWheel.setAdapter(new NumericWheelAdapter(1, this.lastMonth));
      } else {
         monthWheel.setAdapter(new NumericWheelAdapter(1, 12));
      }

      int selectedYear = yearWheel.getCurrentItem() + 1900;
      int monthIndex = monthWheel.getCurrentItem();
      // Adding 1 turns the zero-based item into a month number, so index 1 asks for February's day
      // count; the day wheel then goes back to its first day.
      dayWheel.setAdapter(new NumericWheelAdapter(1, DateUtils.daysInMonth(selectedYear, monthIndex + 1)));
      dayWheel.setCurrentItem(0);
   }
}
