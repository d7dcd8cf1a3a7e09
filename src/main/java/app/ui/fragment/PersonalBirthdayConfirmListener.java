/*
 * Confirm button of the birthday picker. It reads the month, day and year wheels, writes
 * month-day-year text to the birthday view, stores a year-month-day string in birthDate, and then
 * closes the dialog.
 */
package app.ui.fragment;

import android.view.View;
import android.widget.TextView;

/**
 * Wheel indexes are zero-based, hence the +1 and +1900. For example, indexes 2, 4 and 90 give
 * display text "03-05-1990" and birthDate "1990-03-05".
 */
class PersonalBirthdayConfirmListener implements View.OnClickListener {
   private final PersonalInfoFragment fragment;

   PersonalBirthdayConfirmListener(PersonalInfoFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View view) {
      TextView birthdayView = fragment.birthdayText;
      StringBuilder displayBuilder = new StringBuilder();
      // wheelOne holds the month, wheelTwo the day, and wheelThree the year counted from 1900.
      Object[] monthArgs = new Object[]{Integer.valueOf(1 + fragment.wheelOne.getCurrentItem())};
      // %02d zero-pads to two digits, so single-digit months and days keep a fixed width.
      String month = String.format("%02d", monthArgs);
      StringBuilder withMonth = displayBuilder.append(month).append("-");
      Object[] dayArgs = new Object[]{Integer.valueOf(1 + fragment.wheelTwo.getCurrentItem())};
      // The day gets the same padding, so index 8 gives "09".
      String day = String.format("%02d", dayArgs);
      StringBuilder withDay = withMonth.append(day).append("-");
      // The year has no padding, so index 5 gives 1905.
      int year = 1900 + fragment.wheelThree.getCurrentItem();
      String displayDate = withDay.append(year).toString();
      birthdayView.setText(displayDate);
      // The stored date uses year-month-day order, unlike the month-day-year text shown to the
      // user.
      StringBuilder dateBuilder = (new StringBuilder()).append(1900 + fragment.wheelThree.getCurrentItem()).append("-");
      Object[] dateMonthArgs = new Object[]{Integer.valueOf(1 + fragment.wheelOne.getCurrentItem())};
      String dateMonth = String.format("%02d", dateMonthArgs);
      StringBuilder dateWithMonth = dateBuilder.append(dateMonth).append("-");
      Object[] dateDayArgs = new Object[]{Integer.valueOf(1 + fragment.wheelTwo.getCurrentItem())};
      String dateDay = String.format("%02d", dateDayArgs);
      // birthDate holds the same values as the text, so the text "12-31-1985" stores "1985-12-31".
      fragment.birthDate = dateWithMonth.append(dateDay).toString();
      // The dialog closes only after both the text and birthDate are set.
      fragment.choiceDialog.dismiss();
   }
}
