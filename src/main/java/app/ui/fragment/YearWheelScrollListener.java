package app.ui.fragment;

import com.belsavex.ichoicespo2.view.wheel.NumericWheelAdapter;
import com.belsavex.ichoicespo2.view.wheel.OnWheelScrollListener;
import com.belsavex.ichoicespo2.view.wheel.WheelView;

import app.util2.DateUtils;

/**
 * Rebuilds the month and day wheels after the month or year wheel stops. Index 0 of wheel3 is
 * year 1900.
 */
class YearWheelScrollListener implements OnWheelScrollListener {
   private final ProfileFragment fragment;
   private final int year;
   private final int lastMonth;

   YearWheelScrollListener(ProfileFragment fragment, int year, int lastMonth) {
      this.fragment = fragment;
      this.year = year;
      this.lastMonth = lastMonth;
   }

   @Override
   public void onScrollingStarted(WheelView wheel) {
   }

   @Override
   public void onScrollingFinished(WheelView wheel) {
      // Months are capped only in the current year.
      if (fragment.wheel3.getCurrentItem() + 1900 == this.year) {
         fragment.wva.setAdapter(new NumericWheelAdapter(1, this.lastMonth));
      } else {
         fragment.wva.setAdapter(new NumericWheelAdapter(1, 12));
      }

      int selectedYear = fragment.wheel3.getCurrentItem() + 1900;
      int monthIndex = fragment.wva.getCurrentItem();
      fragment.wva2.setAdapter(new NumericWheelAdapter(1, DateUtils.daysInMonth(selectedYear, monthIndex + 1)));
      fragment.wva2.setCurrentItem(0);
   }
}
