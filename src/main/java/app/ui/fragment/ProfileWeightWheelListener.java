/*
 * Live update of ProfileFragment's txtWeight whenever a weight wheel moves, rebuilt from both
 * wheels.
 */
package app.ui.fragment;

import app.util2.NumberUtils;
import com.belsavex.ichoicespo2.view.wheel.OnWheelChangedListener;
import com.belsavex.ichoicespo2.view.wheel.WheelView;

/**滚轮改变时更新体重文本 (either weight wheel)
 */
class ProfileWeightWheelListener implements OnWheelChangedListener
{
	final ProfileFragment owner;

	 ProfileWeightWheelListener(final ProfileFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue)
	{
		// Items 69 and 5 with "." give "70.5"; the + 1 is summed before the string joins.
		this.owner.txtWeight.setText(owner.wheelOne.getCurrentItem() + 1
				+ NumberUtils.getDecimalSeparator() + owner.wheelTwo.getCurrentItem());
	}

}
