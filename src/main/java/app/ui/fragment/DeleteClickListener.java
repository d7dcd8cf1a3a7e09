/*
 * On the delete button, stores a command string in the HomeFragment's racpCommand, sends that same
 * string through its bleClient, logs the click, then cancels the dialog.
 */
package app.ui.fragment;

import android.content.DialogInterface;

import app.util2.Logger;

/** "删除"按钮事件
 */
class DeleteClickListener implements DialogInterface.OnClickListener
{
	final HomeHandler owner;

	 DeleteClickListener(final HomeHandler owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{

		this.owner.owner.racpCommand = "020100";
		this.owner.owner.bleClient.sendCommand("020100");
		Logger.debug("HomeFragment", "onClick: 点击了删除！");
		dialog.cancel();

	}
}
