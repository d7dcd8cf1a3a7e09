/*
 * Saves the profile fetched for a new account's token and sets the result code in the shared
 * Message: 1 on success and 2 on failure.
 */
package app.ui.fragment;

import android.os.Message;

import com.belsavex.ichoicespo2.entity.UserProfile;

import app.config.AppConfig;
import app.util2.HttpHelper;
import app.util2.JsonParser;
import app.util2.Logger;

class SignUpResponseHandler implements HttpHelper.ResultCallback {
    final SignUpFragment signUpFragment;
    final String token;
    final Message message;

    SignUpResponseHandler(SignUpFragment signUpFragment, String token, Message message) {
        this.signUpFragment = signUpFragment;
        this.token = token;
        this.message = message;
    }

    @Override
    public void onFailure() {
        message.what = 2;
    }

    @Override
    public void onSuccess(String result) {
        Logger.info("SignUpFragment", result);
        UserProfile userData = JsonParser.fromJson(result,
                UserProfile.class);

        signUpFragment.userDao.insertUser(userData, token, 2);// 插入数据库

        // Unlike the login path, the global profile here is the copy read back from the database
        // by token, not the parsed object.
        AppConfig.userProfile = signUpFragment.userDao.getUserByToken(token);

        Logger.debug("SignUpFragment",
                "注册成功的个人数据：" + AppConfig.userProfile.toString());
        message.what = 1;
    }

}
