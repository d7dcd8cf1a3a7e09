/*
 * Ends a password change. The progress dialog always closes. On success code 1, the stored token
 * is cleared and the user is sent to MainActivity, and this activity finishes.
 */
package app.ui.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.belsavex.ichoicespo2.activity.MainActivity;

import app.config.AppConfig;

class PasswordChangeHandler extends Handler
{
    final ChangePasswordFragment owner;

    PasswordChangeHandler(ChangePasswordFragment owner)
    {
        this.owner = owner;
    }

    public void handleMessage(Message msg)
    {
        this.owner.dismissProgress();

        // Because of &&, clearToken runs only for code 1; if it returns false the screen stays
        // open.
        if (msg.what == 1 && owner.userDao.clearToken(AppConfig.userProfile.Data.UserId + ""))
        {
            Intent intent = new Intent();
            intent.setClass(this.owner.getActivity(), MainActivity.class);
            this.owner.startActivity(intent);
            this.owner.getActivity().finish();
        }
    }
}
