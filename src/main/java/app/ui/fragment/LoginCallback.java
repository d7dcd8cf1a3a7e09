/*
 * Turns the login HTTP result into a reply on the login fragment's handler, reusing the Message
 * supplied by the caller. A failed request sends that Message with what 2. A reply whose Code is 0
 * passes the access token to requestProfile, and any other code sends the reply's Data as obj.
 */
package app.ui.fragment;

import android.os.Message;

import app.util2.HttpHelper;
import app.util2.JsonParser;

import com.belsavex.ichoicespo2.entity.LoginReturn;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理从服务器获取到的登录结果
 */
class LoginCallback implements HttpHelper.ResultCallback {
	LoginCallback(LoginRequestTask owner, Message message) {
		this.owner = owner;
		this.message = message;
	}

	/**
	 * 请求失败，回送消息
	 */
	@Override
	public void onFailure() {
		message.what = 2;
		owner.loginFragment.handler.sendMessage(message);
	}

	/**
	 * 解析服务器返回的JSON结果
	 */
	@Override
	public void onSuccess(String result) throws JSONException {
		JSONObject auth = new JSONObject(result);
		int code = auth.getInt("Code");
		if (code == 0) {
			LoginReturn ret = JsonParser.fromJson(result, LoginReturn.class);
			//保存登录凭证
			owner.loginFragment.requestProfile(ret.Data.AccessTokenKey);
			if (ret.Code == 0) {
				// With Code 0 the method ends here and sends no message; what follows runs through
				// requestProfile.
				return;
			} else {
				message.what = 1;
			}
		}
		//反馈登录结果
		message.obj = auth.get("Data");
		owner.loginFragment.handler.sendMessage(message);
	}

	final Message message;

	final LoginRequestTask owner;
}
