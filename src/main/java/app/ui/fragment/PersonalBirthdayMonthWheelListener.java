/*
 * Recomputes the displayed birthday text and the stored birthDate of the owning
 * PersonalInfoFragment from the current items of its three wheels on every wheel change. Both
 * values are rebuilt from all wheels rather than from newValue, so the listener gives the same
 * result whichever wheel carries it.
 */
package app.ui.fragment;

import com.belsavex.ichoicespo2.view.wheel.OnWheelChangedListener;
import com.belsavex.ichoicespo2.view.wheel.WheelView;

class PersonalBirthdayMonthWheelListener implements OnWheelChangedListener {
    /**
     * The fragment whose wheels are read and whose birthdayText and birthDate fields are written.
     */
    final PersonalInfoFragment owner;

    PersonalBirthdayMonthWheelListener(PersonalInfoFragment parent) {
        owner = parent;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Display is first-second-year with zero padding. Items 2, 8 and 95 show "03-09-1995" and
        // store "1995-03-09".
        owner.birthdayText.setText(String.format("%02d",
                owner.wheelOne.getCurrentItem() + 1)
                + "-"
                + String.format("%02d",
                owner.wheelTwo.getCurrentItem() + 1)
                + "-"
                + (owner.wheelThree.getCurrentItem() + 1900));
        // The two ints add before the first string joins, so the year is a sum, not "95" followed
        // by "1900".
        owner.birthDate = owner.wheelThree.getCurrentItem() + 1900
                + "-"
                + String.format("%02d", owner.wheelOne.getCurrentItem() + 1)
                + "-"
                + String.format("%02d", owner.wheelTwo.getCurrentItem() + 1);
    }
}
