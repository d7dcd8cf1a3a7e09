/*
 * Handles the confirm click of PersonalInfoFragment's gender picker, so the wheel's choice is
 * committed even when the wheel was never scrolled.
 */
package app.ui.fragment;

import android.view.View;
import android.widget.TextView;

/**
 * Copies wheelOne's selected entry from choiceItems into genderText, then closes the dialog. The
 * index must lie within choiceItems.
 */
class PersonalGenderConfirmListener implements View.OnClickListener {
   private final PersonalInfoFragment fragment;

   PersonalGenderConfirmListener(PersonalInfoFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View view) {
      TextView genderView = fragment.genderText;
      String[] items = fragment.choiceItems;
      int index = fragment.wheelOne.getCurrentItem();
      String item = items[index];
      genderView.setText(item);
      // Runs only after the text is set; an out-of-range index throws first and leaves the dialog
      // open.
      fragment.choiceDialog.dismiss();
   }
}
