/*
 * Live update of PersonalInfoFragment's weightText on any change of the attached wheel, rebuilt
 * from both wheels rather than from newValue.
 */
package app.ui.fragment;

import com.belsavex.ichoicespo2.view.wheel.OnWheelChangedListener;
import com.belsavex.ichoicespo2.view.wheel.WheelView;

import app.util2.NumberUtils;

class PersonalWeightWheelListener implements OnWheelChangedListener {
    /**
     * The fragment whose wheels and weightText this listener shares with the weight confirm
     * listener.
     */
    final PersonalInfoFragment owner;

    PersonalWeightWheelListener(PersonalInfoFragment parent) {
        owner = parent;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Uses the same format as the height wheels but writes the weight text. Items 59 and 3
        // give 60, separator, 3.
        owner.weightText.setText(""
                + (owner.wheelOne.getCurrentItem() + 1)
                + NumberUtils.getDecimalSeparator()
                + owner.wheelTwo.getCurrentItem());
    }
}
