/*
 * Confirm click of ProfileFragment's metric height picker: writes txtHeight, closes choiceDialog
 * and then calls showTitleOk, in that order.
 */
package app.ui.fragment;

import android.view.View;

import app.util2.NumberUtils;

/**ok按钮监听
 */
class ProfileHeightConfirmListener implements View.OnClickListener
{
	final ProfileFragment owner;

	 ProfileHeightConfirmListener(final ProfileFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View v)
	{
		// Same text as while scrolling: wheel-one index + 1, separator, then wheel-two index. The
		// dialog closes after the text is set.
		this.owner.txtHeight.setText(owner.wheelOne.getCurrentItem() + 1
				+ NumberUtils.getDecimalSeparator() + owner.wheelTwo.getCurrentItem());
		this.owner.choiceDialog.dismiss();
		// Runs last, once the height text is final and the dialog is closed.
		this.owner.showTitleOk();
	}

}
