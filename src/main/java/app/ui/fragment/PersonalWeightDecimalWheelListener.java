/*
 * Live update of PersonalInfoFragment's weightText while a weight wheel scrolls. It reads both
 * wheels, so either wheel can carry this listener.
 */
package app.ui.fragment;

import com.belsavex.ichoicespo2.view.wheel.OnWheelChangedListener;
import com.belsavex.ichoicespo2.view.wheel.WheelView;

import app.util2.NumberUtils;

class PersonalWeightDecimalWheelListener implements OnWheelChangedListener {
    /**
     * Source of wheelOne, wheelTwo and weightText, held for the listener's lifetime.
     */
    final PersonalInfoFragment owner;

    PersonalWeightDecimalWheelListener(PersonalInfoFragment parent) {
        owner = parent;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Weight text is the wheelOne index plus one, the separator, then the wheelTwo index.
        // Items 0 and 5 give 1, separator, 5.
        owner.weightText.setText(""
                + (owner.wheelOne.getCurrentItem() + 1)
                + NumberUtils.getDecimalSeparator()
                + owner.wheelTwo.getCurrentItem());
    }
}
