/*
 * Live update of PersonalInfoFragment's heightText while a height wheel scrolls, in the same
 * whole-plus-separator-plus-digit format that the confirm listener writes.
 */
package app.ui.fragment;

import com.belsavex.ichoicespo2.view.wheel.OnWheelChangedListener;
import com.belsavex.ichoicespo2.view.wheel.WheelView;

import app.util2.NumberUtils;

class PersonalHeightDecimalWheelListener implements OnWheelChangedListener {
    /**
     * Supplies wheelOne, wheelTwo and heightText. The separator is fetched from NumberUtils on
     * every change rather than being kept here.
     */
    final PersonalInfoFragment owner;

    PersonalHeightDecimalWheelListener(PersonalInfoFragment parent) {
        owner = parent;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Shows the first wheel index plus one, the separator, then the second wheel index. Items
        // 4 and 7 give 5, separator, 7.
        owner.heightText.setText(""
                + (owner.wheelOne.getCurrentItem() + 1)
                + NumberUtils.getDecimalSeparator()
                + owner.wheelTwo.getCurrentItem());
    }
}
