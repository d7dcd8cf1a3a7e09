/*
 * Runs off the main thread and posts the trimmed email and password, together with the app key and
 * secret, to the access key URL. The Message it obtains is handed to LoginCallback along with this
 * task. A JSONException from sending is printed, and nothing is posted from here.
 */
package app.ui.fragment;

import android.os.Message;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

import app.config.AppConfig;
import app.util2.HttpHelper;

class LoginRequestTask implements Runnable {
    final LoginFragment loginFragment;

    LoginRequestTask(LoginFragment loginFragment) {
        this.loginFragment = loginFragment;
    }

    @Override
    public void run() {
        String username = loginFragment.usernameEdit.getText().toString()
                .trim();// 用户输入的邮箱
        String password = loginFragment.passwordEdit.getText().toString()
                .trim();// 用户输入的密码
        // The pairs are added in this order: appKey, appSecret, email, password; trimming keeps
        // surrounding spaces out of the request.
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("appKey", AppConfig.apiKey));
        params.add(new BasicNameValuePair("appSecret", AppConfig.secretKey));
        params.add(new BasicNameValuePair("email", username));
        params.add(new BasicNameValuePair("password", password));

        try {
            Message msg = Message.obtain();
            new HttpHelper(loginFragment.context).sendPost(AppConfig.accessKeyUrl,
                    new LoginCallback(this, msg), params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
