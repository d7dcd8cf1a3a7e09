/*
 * Live update of ProfileFragment's txtBirthday while any birthday wheel moves, in the same format
 * the confirm listener writes, so a confirm only repeats it.
 */
package app.ui.fragment;

import com.belsavex.ichoicespo2.view.wheel.OnWheelChangedListener;
import com.belsavex.ichoicespo2.view.wheel.WheelView;

/**
 * Watches the month, day and year wheels and shows the birthday as month-day-year.
 */
class ProfileBirthdayWheelListener implements OnWheelChangedListener {
    final ProfileFragment owner;

    ProfileBirthdayWheelListener(ProfileFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Items 11, 30 and 99 give "12-31-1999".
        owner.txtBirthday.setText(String.format("%02d", owner.wheelOne.getCurrentItem() + 1)
                + "-" + String.format("%02d", owner.wheelTwo.getCurrentItem() + 1)
                + "-" + (owner.wheelThree.getCurrentItem() + 1900));
    }
}
