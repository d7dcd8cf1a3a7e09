package app.ui.fragment;

import android.view.View;

/** Imperial height OK: writes feet'inches" from the wheels, then closes the dialog.
 */
class WheelConfirmClickListener implements View.OnClickListener
{
	final ProfileFragment owner;

	 WheelConfirmClickListener(final ProfileFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View v)
	{
		this.owner.txtHeight.setText(
				owner.wva.getCurrentItem() + 1 + " " + "'" + owner.wva2.getCurrentItem() + " " + "\"");
		this.owner.choiceDialog.dismiss();
		this.owner.showTitleOk();
	}

}
