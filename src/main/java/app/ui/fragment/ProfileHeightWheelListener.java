/*
 * Live update of ProfileFragment's txtHeight for the metric height wheels. It ignores newValue and
 * reads both wheels' current items, so it can sit on either wheel.
 */
package app.ui.fragment;

import com.belsavex.ichoicespo2.view.wheel.OnWheelChangedListener;
import com.belsavex.ichoicespo2.view.wheel.WheelView;

import app.util2.NumberUtils;

class ProfileHeightWheelListener implements OnWheelChangedListener {
    /**
     * Read for wheelOne, wheelTwo and txtHeight; ProfileHeightDecimalWheelListener also writes
     * txtHeight.
     */
    final ProfileFragment profileFragment;
    ProfileHeightWheelListener(ProfileFragment profileFragment){
        this.profileFragment=profileFragment;
    }
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // The first wheel index is shifted by one and the second is used as is. For example,
        // indexes 4 and 7 with "." give "5.7".
        profileFragment.txtHeight.setText((profileFragment.wheelOne.getCurrentItem()+1)+ NumberUtils.getDecimalSeparator()+profileFragment.wheelTwo.getCurrentItem());
    }
}
