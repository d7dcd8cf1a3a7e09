package app.ui.fragment;

import com.belsavex.ichoicespo2.view.wheel.OnWheelChangedListener;
import com.belsavex.ichoicespo2.view.wheel.WheelView;

class WheelTextListener implements OnWheelChangedListener {
    final ProfileFragment profileFragment;
    WheelTextListener(ProfileFragment profileFragment){
        this.profileFragment=profileFragment;
    }
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // The wheel index selects the gender text, so the wheel must hold no more items than
        // the sex array.
        profileFragment.txtGender.setText(profileFragment.sex[wheel.getCurrentItem()]);
    }
}
