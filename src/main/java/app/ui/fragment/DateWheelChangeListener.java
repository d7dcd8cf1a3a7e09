package app.ui.fragment;

import com.belsavex.ichoicespo2.view.wheel.OnWheelChangedListener;
import com.belsavex.ichoicespo2.view.wheel.WheelView;

/**
 * Watches the month, day and year wheels and shows the birthday as month-day-year.
 */
class DateWheelChangeListener implements OnWheelChangedListener {
    final ProfileFragment owner;

    DateWheelChangeListener(ProfileFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        owner.txtBirthday.setText(String.format("%02d", owner.wva.getCurrentItem() + 1)
                + "-" + String.format("%02d", owner.wva2.getCurrentItem() + 1)
                + "-" + (owner.wheel3.getCurrentItem() + 1900));
    }
}
