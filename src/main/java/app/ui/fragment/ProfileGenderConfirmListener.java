/*
 * Confirm click of ProfileFragment's gender picker; the wheelOne index is looked up in genderItems
 * to give the text for txtGender.
 */
package app.ui.fragment;

import android.view.View;

class ProfileGenderConfirmListener implements View.OnClickListener {
    final ProfileFragment profileFragment;
    ProfileGenderConfirmListener(ProfileFragment profileFragment){
        this.profileFragment=profileFragment;
    }

    @Override
    public void onClick(View v) {
        // Applies the wheel's current choice, then closes the dialog.
        profileFragment.txtGender.setText(profileFragment.genderItems[profileFragment.wheelOne.getCurrentItem()]);
        // An index outside genderItems throws before this line, which leaves the dialog open and
        // showTitleOk uncalled.
        profileFragment.choiceDialog.dismiss();
        profileFragment.showTitleOk();
    }
}
