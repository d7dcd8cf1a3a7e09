/*
 * Confirm click of ProfileFragment's imperial height picker, using the same text format as the
 * feet and inch wheel listeners.
 */
package app.ui.fragment;

import android.view.View;

/** Imperial height OK: writes feet'inches" from the wheels, then closes the dialog.
 */
class ProfileFeetInchConfirmListener implements View.OnClickListener
{
	final ProfileFragment owner;

	 ProfileFeetInchConfirmListener(final ProfileFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View v)
	{
		// The + 1 is an int sum taken before the first string joins, so items 5 and 11 show six
		// feet eleven inches.
		this.owner.txtHeight.setText(
				owner.wheelOne.getCurrentItem() + 1 + " " + "'" + owner.wheelTwo.getCurrentItem() + " " + "\"");
		this.owner.choiceDialog.dismiss();
		this.owner.showTitleOk();
	}

}
