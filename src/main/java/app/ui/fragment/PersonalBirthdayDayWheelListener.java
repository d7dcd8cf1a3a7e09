/*
 * Rebuilds both birthday strings of the owning PersonalInfoFragment from all three wheels whenever
 * the attached wheel moves, so the result does not depend on which wheel fired.
 */
package app.ui.fragment;

import com.belsavex.ichoicespo2.view.wheel.OnWheelChangedListener;
import com.belsavex.ichoicespo2.view.wheel.WheelView;

class PersonalBirthdayDayWheelListener implements OnWheelChangedListener
{
    final PersonalInfoFragment owner;

    PersonalBirthdayDayWheelListener(PersonalInfoFragment owner)
    {
        this.owner = owner;
    }

    public void onChanged(WheelView wheel, int oldValue, int newValue)
    {
        // Shown as first-second-year: each zero-based index plus one, and the year index plus
        // 1900. Items 0, 4 and 90 give "01-05-1990".
        this.owner.birthdayText.setText(String.format("%02d", this.owner.wheelOne.getCurrentItem() + 1)
                + "-" + String.format("%02d", this.owner.wheelTwo.getCurrentItem() + 1) + "-" + (this.owner.wheelThree.getCurrentItem() + 1900));

        // birthDate puts the year first, so the same items give "1990-01-05".
        this.owner.birthDate =       (this.owner.wheelThree.getCurrentItem() + 1900) + "-"
                                    + String.format("%02d", this.owner.wheelOne.getCurrentItem()+1) + "-"
                                    + String.format("%02d", this.owner.wheelTwo.getCurrentItem()+1);
    }
}
