/*
 * Confirm click of PersonalInfoFragment's weight picker. It writes weightText in the same format
 * as the live weight listeners, so an unscrolled confirm still sets the text.
 */
package app.ui.fragment;

import android.view.View;

import app.util2.NumberUtils;

class PersonalWeightConfirmListener implements View.OnClickListener {
    final PersonalInfoFragment owner;

    PersonalWeightConfirmListener(PersonalInfoFragment parent) {
        owner = parent;
    }

    @Override
    public void onClick(View paramView) {
        // Writes the weight text from the wheels' current items, then closes the dialog.
        owner.weightText.setText(""
                + (owner.wheelOne.getCurrentItem() + 1)
                + NumberUtils.getDecimalSeparator()
                + owner.wheelTwo.getCurrentItem());
        // Closes the shared choiceDialog after the text is final.
        owner.choiceDialog.dismiss();
    }
}
