/*
 * Live height update for PersonalInfoFragment that builds the text in a local variable before
 * writing heightText; its output matches the decimal height listener.
 */
package app.ui.fragment;

import com.belsavex.ichoicespo2.view.wheel.OnWheelChangedListener;
import com.belsavex.ichoicespo2.view.wheel.WheelView;

import app.util2.NumberUtils;

class PersonalHeightWheelListener implements OnWheelChangedListener {
    final PersonalInfoFragment owner;
    PersonalHeightWheelListener(PersonalInfoFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // The first wheel's item index plus one and the second wheel's raw index, joined by the
        // decimal separator; e.g. items 169 and 5 give "170.5".
        String wheelOneValue = owner.wheelOne.getCurrentItem()+1 + NumberUtils.getDecimalSeparator() + owner.wheelTwo.getCurrentItem();
        // The local holds the complete text from both wheels, not only the first wheel's value.
        owner.heightText.setText(wheelOneValue);
    }
}
