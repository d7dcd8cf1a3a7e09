/*
 * Confirm click of PersonalInfoFragment's height picker: writes heightText from the two wheels and
 * then closes the shared choiceDialog.
 */
package app.ui.fragment;

import android.view.View;

import app.util2.NumberUtils;

class PersonalHeightConfirmListener implements View.OnClickListener {
    final PersonalInfoFragment owner;

    PersonalHeightConfirmListener(PersonalInfoFragment parent) {
        owner = parent;
    }

    @Override
    public void onClick(View paramView) {
        // Commits the height text in the wheel format before closing, so confirming without
        // scrolling still fills it.
        owner.heightText.setText(""
                + (owner.wheelOne.getCurrentItem() + 1)
                + NumberUtils.getDecimalSeparator()
                + owner.wheelTwo.getCurrentItem());
        // Closed only after writing, so the text already holds the final value when the dialog
        // goes away.
        owner.choiceDialog.dismiss();
    }
}
