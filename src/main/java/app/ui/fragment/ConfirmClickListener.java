package app.ui.fragment;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final ProfileFragment profileFragment;
    ConfirmClickListener(ProfileFragment profileFragment){
        this.profileFragment=profileFragment;
    }

    @Override
    public void onClick(View v) {
        // Applies the wheel's current choice, then closes the dialog.
        profileFragment.txtGender.setText(profileFragment.sex[profileFragment.wva.getCurrentItem()]);
        profileFragment.choiceDialog.dismiss();
        profileFragment.showTitleOk();
    }
}
