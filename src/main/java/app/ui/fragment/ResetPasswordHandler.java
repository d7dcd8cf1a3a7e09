/*
 * Receives reset results for ForgotPasswordFragment and shows them through its MainActivity host.
 * Code 1 opens ResetPasswordFragment, 2 shows msg.obj as a toast, and 3 to 5 show fixed string
 * resources. Codes outside 1 to 5 only close the dialog.
 */
package app.ui.fragment;

import android.os.Handler;
import android.os.Message;

import com.belsavex.ichoicespo2.R;
import com.belsavex.ichoicespo2.activity.MainActivity;

class ResetPasswordHandler extends Handler {
    final ForgotPasswordFragment owner;

    ResetPasswordHandler(ForgotPasswordFragment parent) {
        owner = parent;
    }

    @Override
    public void handleMessage(Message msg) {
        // The dialog is closed before any branch runs, so every result ends the loading state.
        owner.dismissProgress();
        switch (msg.what) {
            case 1:

                ResetPasswordFragment fragment = new ResetPasswordFragment();

                // An exception while switching fragments is only printed, which leaves the user on
                // this screen with the dialog already gone.
                try {
                    ((MainActivity) owner.context).showFragment(
                            fragment, "ResetPwdFragment", false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                ((MainActivity) owner.context).showToast(msg.obj
                        .toString());
                break;
            case 3:
                ((MainActivity) owner.context).showToast(owner.context
                        .getResources().getString(R.string.email_not_exist));
                break;
            case 4:
                ((MainActivity) owner.context).showToast(owner.context
                        .getResources().getString(R.string.msg_email_fail));
                break;
            case 5:
                ((MainActivity) owner.context).showToast(owner.context
                        .getResources().getString(R.string.msg_pwd_fail));
                break;
        }
    }
}
