package app.ui.fragment;

import com.belsavex.ichoicespo2.view.wheel.NumericWheelAdapter;
import com.belsavex.ichoicespo2.view.wheel.OnWheelScrollListener;
import com.belsavex.ichoicespo2.view.wheel.WheelView;

import app.util2.DateUtils;

/**
 * Rebuilds the month and day wheels after the year wheel stops. Index 0 of wheelThree is year
 * 1900.
 */
class MonthScrollListener implements OnWheelScrollListener {
   private final PersonalInfoFragment fragment;
   private final int year;
   private final int lastMonth;

   MonthScrollListener(PersonalInfoFragment fragment, int year, int lastMonth) {
      this.fragment = fragment;
      this.year = year;
      this.lastMonth = lastMonth;
   }

   @Override
   public void onScrollingStarted(WheelView wheel) {
   }

   @Override
   public void onScrollingFinished(WheelView wheel) {
      // Only in the limit year are months capped. For example, with lastMonth 6 the months run
      // 1–6; in any other year they run 1–12.
      if(fragment.wheelThree.getCurrentItem() + 1900 == this.year) {
         fragment.wheelOne.setAdapter(new NumericWheelAdapter(1, this.lastMonth));
      } else {
         fragment.wheelOne.setAdapter(new NumericWheelAdapter(1, 12));
      }

      int selectedYear = fragment.wheelThree.getCurrentItem() + 1900;
      int monthIndex = fragment.wheelOne.getCurrentItem();
      fragment
              .wheelTwo
              .setAdapter(new NumericWheelAdapter(1, DateUtils.daysInMonth(selectedYear, monthIndex + 1)));
      // The day wheel is reset to day 1, so the selection never points past the new month's
      // length.
      fragment.wheelTwo.setCurrentItem(0);
   }
}
