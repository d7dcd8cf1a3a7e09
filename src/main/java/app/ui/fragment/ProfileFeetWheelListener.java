/*
 * Live imperial height update of ProfileFragment's txtHeight, rebuilt from both wheels so it is
 * the same whichever wheel fires. ProfileInchWheelListener writes identical text.
 */
package app.ui.fragment;

import com.belsavex.ichoicespo2.view.wheel.OnWheelChangedListener;
import com.belsavex.ichoicespo2.view.wheel.WheelView;

/** 滚轮改变时以英尺、英寸形式更新身高文本
 */
class ProfileFeetWheelListener implements OnWheelChangedListener
{
	/**
	 * The fragment read for wheelOne and wheelTwo and written through txtHeight.
	 */
	final ProfileFragment owner;

	 ProfileFeetWheelListener(final ProfileFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue)
	{
		// Feet come from wheel-one index + 1 and inches from the wheel-two index. Items 4 and 7
		// give "5 '7 \"".
		this.owner.txtHeight.setText(
				owner.wheelOne.getCurrentItem() + 1 + " " + "'" + owner.wheelTwo.getCurrentItem() + " " + "\"");
	}

}
