/*
 * Live update of ProfileFragment's txtGender from the attached wheel, using the wheel's current
 * item as an index into genderItems.
 */
package app.ui.fragment;

import com.belsavex.ichoicespo2.view.wheel.OnWheelChangedListener;
import com.belsavex.ichoicespo2.view.wheel.WheelView;

class ProfileGenderWheelListener implements OnWheelChangedListener {
    /**
     * Read for genderItems and written through txtGender. The index comes from the wheel passed
     * in, not from wheelOne.
     */
    final ProfileFragment profileFragment;
    ProfileGenderWheelListener(ProfileFragment profileFragment){
        this.profileFragment=profileFragment;
    }
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // The wheel index selects the gender text, so the wheel must hold no more items than
        // the genderItems array.
        profileFragment.txtGender.setText(profileFragment.genderItems[wheel.getCurrentItem()]);
    }
}
