/*
 * Mirrors the gender wheel's selection into PersonalInfoFragment's genderText live while
 * scrolling, before any confirm.
 */
package app.ui.fragment;

import android.widget.TextView;

import com.belsavex.ichoicespo2.view.wheel.OnWheelChangedListener;
import com.belsavex.ichoicespo2.view.wheel.WheelView;

/**
 * Reads wheel.getCurrentItem() rather than newValue. The index must lie within choiceItems, or the
 * array access throws.
 */
class PersonalGenderWheelListener implements OnWheelChangedListener {
   private final PersonalInfoFragment fragment;

   PersonalGenderWheelListener(PersonalInfoFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onChanged(WheelView wheel, int oldValue, int newValue) {
      TextView genderView = fragment.genderText;
      String[] items = fragment.choiceItems;
      // The index comes from the wheel passed in, not from fragment.wheelOne, so this works on
      // whichever wheel it is registered with.
      int index = wheel.getCurrentItem();
      String item = items[index];
      genderView.setText(item);
   }
}
