/*
 * Cancels the dialog when its back button is clicked and logs the click; the stored HomeHandler is
 * never read here.
 */
package app.ui.fragment;

import android.content.DialogInterface;

import app.util2.Logger;

/** "返回"按钮事件
 */
class CancelClickListener implements DialogInterface.OnClickListener
{
	final HomeHandler owner;

	 CancelClickListener(final HomeHandler owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		Logger.debug("HomeFragment", "onClick: 点击了返回！");
		dialog.cancel();
	}

}
