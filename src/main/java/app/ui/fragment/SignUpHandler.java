/*
 * Turns sign-up result codes into UI and always dismisses progress first. Code 1 saves the
 * password and opens LinkOrSkipDeviceFragment, and code 2 shows the server message when there is
 * one. Codes 4 and 3 show the invalid-email and email-taken toasts. Codes with no case, such as 0,
 * only dismiss progress.
 */
package app.ui.fragment;

import android.os.Handler;
import android.os.Message;

import com.belsavex.ichoicespo2.R;
import com.belsavex.ichoicespo2.activity.MainActivity;

import app.util2.PreferenceUtil;

class SignUpHandler extends Handler {
    final SignUpFragment signUpFragment;

    SignUpHandler(SignUpFragment signUpFragment) {
        this.signUpFragment = signUpFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        signUpFragment.dismissProgress();
        Object obj = msg.obj;
        switch (msg.what) {
        case 1:
            PreferenceUtil.putPassword(signUpFragment.context, "CURRENT_PWD",
                    signUpFragment.passwordInput.getText().toString().trim());
            // A failure while opening the next screen is only printed, and the sign-up form stays
            // shown.
            try {
                LinkOrSkipDeviceFragment linkDeviceFragment = new LinkOrSkipDeviceFragment();
                ((MainActivity)signUpFragment.getActivity()).showFragment(linkDeviceFragment, null, true);
                
            } catch (Exception e) {
                e.printStackTrace();
            }

            break;

        case 2:
            if (obj != null) {
                ((MainActivity) signUpFragment.context).showToast(obj.toString());
            }
            break;

        // Code 4 comes from server code 1002 and code 3 from 3000 in RegisterResponseHandler.
        case 4:
            ((MainActivity) signUpFragment.context)
                    .showToast(signUpFragment.getActivity()
                            .getString(R.string.error_of_email));
            break;

        case 3:
            ((MainActivity) signUpFragment.context)
                    .showToast(signUpFragment.getActivity()
                            .getString(R.string.email_exist));
            break;
        }
        
    }
}
