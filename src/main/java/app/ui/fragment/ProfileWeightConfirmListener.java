/*
 * Confirm click of ProfileFragment's weight picker. It writes the same text as
 * ProfileWeightWheelListener, so confirming without scrolling still sets a value.
 */
package app.ui.fragment;

import android.view.View;

import app.util2.NumberUtils;

/** Weight OK: writes the weight text from the wheels, then closes the dialog.
 */
class ProfileWeightConfirmListener implements View.OnClickListener
{
	final ProfileFragment owner;

	 ProfileWeightConfirmListener(final ProfileFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View v)
	{
		this.owner.txtWeight.setText(owner.wheelOne.getCurrentItem() + 1
				+ NumberUtils.getDecimalSeparator() + owner.wheelTwo.getCurrentItem());
		this.owner.choiceDialog.dismiss();
		// Called after dismiss, once txtWeight is final.
		this.owner.showTitleOk();
	}

}
