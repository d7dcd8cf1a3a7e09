/*
 * Live update of ProfileFragment's txtHeight while a metric height wheel moves. It reads both
 * wheels, so it gives the same text as ProfileHeightWheelListener and the confirm listener.
 */
package app.ui.fragment;

import app.util2.NumberUtils;
import com.belsavex.ichoicespo2.view.wheel.OnWheelChangedListener;
import com.belsavex.ichoicespo2.view.wheel.WheelView;

/**滚轮改变时更新身高文本
 */
class ProfileHeightDecimalWheelListener implements OnWheelChangedListener
{
	/**
	 * Source of the two wheels and of the txtHeight target.
	 */
	final ProfileFragment owner;

	 ProfileHeightDecimalWheelListener(final ProfileFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue)
	{
		// The + 1 is added before string joining. Items 169 and 5 with "." give "170.5".
		this.owner.txtHeight.setText(owner.wheelOne.getCurrentItem() + 1
				+ NumberUtils.getDecimalSeparator() + owner.wheelTwo.getCurrentItem());
	}

}
