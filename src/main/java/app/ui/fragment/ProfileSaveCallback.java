/*
 * Handles the result of the profile save request for ProfileFragment. On any response the screen
 * is left through onBackPressed, and a success toast appears only for code 0; on failure the error
 * is logged and a generic failure toast is shown.
 */
package app.ui.fragment;

import com.belsavex.ichoicespo2.R;
import com.belsavex.ichoicespo2.activity.HomeActivity;
import com.belsavex.ichoicespo2.entity.BaseEntity;

import app.util2.Logger;

class ProfileSaveCallback extends formpost.FormCallback<BaseEntity>{
    final ProfileFragment fragment;

    ProfileSaveCallback(ProfileFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void onSuccess(int requestID, BaseEntity response) {
        Logger.debug("ProfileFragment", "baseBean:" + response.toString());
        // Back is pressed before the code is checked, so a non-zero code also leaves the screen,
        // but with no toast.
        fragment.getActivity().onBackPressed();
        if (response.getCode() == 0) {
            ((HomeActivity)fragment.context).showToast(fragment.context.getString(R.string.toast_profile_success));
        }
    }

    @Override
    public void onFailure(int requestID, String errorMsg) {
        Logger.debug("ProfileFragment", "error_msg:" + errorMsg);
        ((HomeActivity)fragment.context).showToast(fragment.context.getString(R.string.failed));
    }
}
