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
        owner.birthdayText.setText(String.format("%02d",  (owner.wheelFirst.getCurrentItem() + 1))
                +"-"+String.format("%02d", (owner.wheelSecond.getCurrentItem() + 1)) +"-"+ (1900+owner.wheelThird.getCurrentItem()));
        owner.choiceDialog.dismiss();
        owner.showTitleOk();
    }
}
