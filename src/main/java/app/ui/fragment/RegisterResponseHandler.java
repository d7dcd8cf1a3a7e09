/*
 * Reads the sign-up response and reports to SignUpFragment.resultHandler. Server code 0 passes the
 * access token to requestProfile. Code 1002 maps to what 4, 3000 maps to 3, and any other code
 * maps to 2 with the server's message.
 */
package app.ui.fragment;

import android.os.Message;
import android.util.Log;

import com.belsavex.ichoicespo2.entity.LoginReturn;
import com.belsavex.ichoicespo2.entity.RegistReturn;

import org.json.JSONException;
import org.json.JSONObject;

import app.util2.HttpHelper;
import app.util2.JsonParser;

class RegisterResponseHandler implements HttpHelper.ResultCallback {
	final SignUpFragment signUpFragment;

	RegisterResponseHandler(SignUpFragment signUpFragment) {
		this.signUpFragment = signUpFragment;
	}

	@Override
	public void onFailure() {
		Message msg = Message.obtain();
		// A network failure reuses code 2 with no obj, so SignUpHandler shows no toast for it.
		msg.what = 2;
		signUpFragment.resultHandler.sendMessage(msg);
	}

	@Override
	public void onSuccess(String result) throws JSONException {
		Message msg = Message.obtain();
		JSONObject json = new JSONObject(result);
		int resultCode = json.getInt("Code");
		// the raw response carries the access token, so only the code is logged
		Log.d("SignUpFragment", "Code: " + resultCode);
		if (0 == resultCode) {
			LoginReturn lr = JsonParser.fromJson(result, LoginReturn.class);
			
			signUpFragment.requestProfile(lr.Data.AccessTokenKey);
		} else {
			RegistReturn rr = JsonParser.fromJson(result,
					RegistReturn.class);
			if (1002 == rr.Code) {
				msg.what = 4;
			} else if (3000 == rr.Code) {
				msg.what = 3;
			} else {
				msg.what = 2;
				msg.obj = rr.Message;
			}

		}
		// This is sent on every path. After code 0 the message keeps what 0 from obtain, which
		// SignUpHandler uses only to dismiss progress.
		signUpFragment.resultHandler.sendMessage(msg);
	}
}
