/*
 * Turns a login result code into UI. It always dismisses progress and shows any message object as
 * a toast, then branches on what. Code 3 saves the password and the haslogin flag, reloads the
 * profile from the database and opens HomeActivity in place of this activity. Codes 2, 4 and 5
 * show the request-failed, profile-failed and wrong-password toasts.
 */
package app.ui.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.belsavex.ichoicespo2.R;
import com.belsavex.ichoicespo2.activity.HomeActivity;
import com.belsavex.ichoicespo2.activity.MainActivity;

import app.config.AppConfig;
import app.util2.Logger;
import app.util2.PreferenceUtil;

class LoginHandler extends Handler {
    final LoginFragment loginFragment;

    LoginHandler(LoginFragment loginFragment) {
        this.loginFragment = loginFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // This runs before the switch, so the spinner closes for every code, including codes with
        // no case.
        loginFragment.dismissProgress();
        Object obj = msg.obj;
        // 提示信息
        if (obj != null) {
            ((MainActivity) loginFragment.context).showToast(""
                    + obj);
        }

        switch (msg.what) {
        case 3:
            PreferenceUtil.putPassword(loginFragment.context, "CURRENT_PWD",
                    loginFragment.passwordEdit.getText().toString().trim());

            PreferenceUtil.put(loginFragment.context, "haslogin", true);
            // 获取数据库的数据
            try {
                // Looks up the row by the TokenID that LoginResponseHandler set before saving, so
                // the global profile becomes the database copy.
                AppConfig.userProfile = loginFragment.userDao.getUserByToken(
                        AppConfig.userProfile.Data.TokenID);
                Logger.debug("LoginFragment", "登录成功数据库数据:"
                        + AppConfig.userProfile.toString());
                Intent intent = new Intent();
                intent.setClass(loginFragment.context, HomeActivity.class);
                loginFragment.startActivity(intent);
                loginFragment.getActivity().finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        case 2:
            if (obj != null) {
                ((MainActivity) loginFragment.context).showToast(obj.toString());
            }
            ((MainActivity) loginFragment.context).showToast(loginFragment.context
                    .getString(R.string.request_failed));
            break;
        case 4:
            ((MainActivity) loginFragment.context).showToast(loginFragment.context
                    .getString(R.string.getUserProfile_failed));
            break;
        case 5:
            if (obj != null) {
                ((MainActivity) loginFragment.context).showToast(obj.toString());
            }
            ((MainActivity) loginFragment.context).showToast(loginFragment.context
                    .getString(R.string.error_password));
            break;

        default:
            break;

        }
    }

}
