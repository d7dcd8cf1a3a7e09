/*
 * Keeps the owning PersonalInfoFragment's birthday text and birthDate string in step with its
 * three wheels, rebuilding both from every wheel's current item whenever the attached wheel moves.
 * The year comes only from the third wheel, so item zero there means 1900.
 */
package app.ui.fragment;

import com.belsavex.ichoicespo2.view.wheel.OnWheelChangedListener;
import com.belsavex.ichoicespo2.view.wheel.WheelView;

/**
 * 选择移动监听
 */
class PersonalBirthdayYearWheelListener implements OnWheelChangedListener{
    /**
     * Read for its wheels and written through birthdayText and birthDate, the same fields the
     * other birthday listeners write.
     */
    final PersonalInfoFragment page;

    PersonalBirthdayYearWheelListener(PersonalInfoFragment personalInfoFragment) {
        this.page = personalInfoFragment;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Wheel indices start at zero, so month and day add 1 and the year wheel adds 1900. The
        // text shows month-day-year, e.g. "03-07-1985".
        page.birthdayText.setText(String.format("%02d", page.wheelOne.
                getCurrentItem() + 1) + "-"
                + String.format("%02d", page.wheelTwo.getCurrentItem() + 1) + "-"
                + (page.wheelThree.getCurrentItem() + 1900));

        // Stored as year-month-day, e.g. "1985-03-07", unlike the displayed order.
        page.birthDate = (page.wheelThree.getCurrentItem() + 1900) + "-"
                + String.format("%02d", page.wheelOne.
                getCurrentItem() + 1) + "-"
                + String.format("%02d", page.wheelTwo.getCurrentItem() + 1);
    }
}
