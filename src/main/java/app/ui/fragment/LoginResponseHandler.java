/*
 * Handles the profile response for a login token. It saves the profile and records a result code
 * in the shared Message, which requestProfile then posts to LoginHandler. Failure sets code 4 and
 * success sets 3.
 */
package app.ui.fragment;

import android.os.Message;

import com.belsavex.ichoicespo2.entity.UserProfile;

import org.json.JSONException;

import app.config.AppConfig;
import app.util2.HttpHelper;
import app.util2.JsonParser;
import app.util2.Logger;

class LoginResponseHandler implements HttpHelper.ResultCallback {
    final LoginFragment loginFragment;
    final String token;
    final Message message;

    LoginResponseHandler(LoginFragment loginFragment, String token,
            Message message) {
        this.loginFragment = loginFragment;
        this.token = token;
        this.message = message;
    }

    @Override
    public void onFailure() {
        message.what = 4;
    }

    @Override
    public void onSuccess(String result) {
        Logger.info("LoginFragment", result);
        // 用户数据写入数据库
        UserProfile userProfile = JsonParser.fromJson(result,
                UserProfile.class);

        // Replaces the parsed value with the last update time already stored locally for this
        // UserId.
        userProfile.Data.LastUpdateTime = loginFragment.userDao
                .getLastUpdateTime("" + userProfile.Data.UserId);
        // LoginHandler later reloads the profile by this TokenID, so it has to be set before the
        // insert.
        userProfile.Data.TokenID = token;
        // 插入数据
        loginFragment.userDao.insertUser(userProfile, token, 2);
        AppConfig.userProfile = userProfile;
        Logger.debug("LoginFragment",
                "登录成功:" + AppConfig.userProfile.toString());
        // 把获取到的数据上传到云端
        try {

            // A JSONException from the upload is only printed, so code 3 is still set below.
            new HttpHelper(loginFragment.context).uploadData(loginFragment.oxygenDao,loginFragment.userDao,
                    "" + userProfile.Data.UserId, new EmptyRequestCallback(this), token);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        message.what = 3;
    }

}
