package app.ui.fragment;

import android.view.View;

import app.util2.NumberUtils;

/** Weight OK: writes the weight text from the wheels, then closes the dialog.
 */
class WheelConfirmUpdateClickListener implements View.OnClickListener
{
	final ProfileFragment owner;

	 WheelConfirmUpdateClickListener(final ProfileFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View v)
	{
		this.owner.txtWeight.setText(owner.wva.getCurrentItem() + 1
				+ NumberUtils.getDecimalSeparator() + owner.wva2.getCurrentItem());
		this.owner.choiceDialog.dismiss();
		this.owner.showTitleOk();
	}

}
