package app.ui.fragment;

import android.view.View;

class DateConfirmListener implements View.OnClickListener{
    final ProfileFragment owner;

    DateConfirmListener(ProfileFragment owner){
        this.owner=owner;
    }

    @Override
    public void onClick(View v) {
        // The wheels are zero-based, so the day and month values add 1 and the year adds 1900. For
        // example, items 2, 14 and 90 give "03-15-1990".
        owner.txtBirthday.setText(String.format("%02d",  (owner.wva.getCurrentItem() + 1))
                +"-"+String.format("%02d", (owner.wva2.getCurrentItem() + 1)) +"-"+ (1900+owner.wheel3.getCurrentItem()));
        owner.choiceDialog.dismiss();
        owner.showTitleOk();
    }
}
