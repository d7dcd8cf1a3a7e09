/*
 * Turns the reset request's outcome into a result code on a Message, which ResetPasswordTask then
 * sends to ResetPasswordHandler. A network failure becomes code 2, with a fixed failure text as
 * obj.
 */
package app.ui.fragment;

import android.os.Message;

import app.util2.HttpHelper;
import app.util2.JsonParser;

import com.belsavex.ichoicespo2.entity.RegistReturn;

import org.json.JSONException;

class ResetPasswordCallback implements HttpHelper.ResultCallback {
    final ResetPasswordTask owner;
    final Message message;

    ResetPasswordCallback(ResetPasswordTask parent, Message msg) {
        owner = parent;
        message = msg;
    }

    @Override
    public void onFailure() {
        message.what = 2;
        message.obj = "服务器请求失败";
    }

    @Override
    public void onSuccess(String result) throws JSONException {
        RegistReturn ret = JsonParser.fromJson(result,
                RegistReturn.class);
        // Server code 0 maps to 1, 3006 to 3, 3007 to 4 and 3008 to 5. Any other code becomes 2,
        // with the reply's Data as the text to show.
        int code = ret.Code;
        if (code == 0) {
            message.what = 1;
            return;
        } else if (code == 3008) {
            message.what = 5;
            return;
        } else if (code == 3006) {
            message.what = 3;
            return;
        } else if (code == 3007) {
            message.what = 4;
            return;
        } else {
            message.what = 2;
            message.obj = ret.Data;
        }
    }
}
