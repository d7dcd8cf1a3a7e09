/*
 * Confirm click of ProfileFragment's birthday picker: writes txtBirthday as first-second-year from
 * the three wheels, closes choiceDialog, then calls showTitleOk. Unlike the PersonalInfoFragment
 * birthday listeners, it stores no year-first string.
 */
package app.ui.fragment;

import android.view.View;

class ProfileBirthdayConfirmListener implements View.OnClickListener{
    final ProfileFragment owner;

    ProfileBirthdayConfirmListener(ProfileFragment owner){
        this.owner=owner;
    }

    @Override
    public void onClick(View v) {
        // The wheels are zero-based, so the day and month values add 1 and the year adds 1900. For
        // example, items 2, 14 and 90 give "03-15-1990".
        owner.txtBirthday.setText(String.format("%02d",  (owner.wheelOne.getCurrentItem() + 1))
                +"-"+String.format("%02d", (owner.wheelTwo.getCurrentItem() + 1)) +"-"+ (1900+owner.wheelThree.getCurrentItem()));
        owner.choiceDialog.dismiss();
        // Called last, once the text is set and the dialog is closed.
        owner.showTitleOk();
    }
}
