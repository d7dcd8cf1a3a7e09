/*
 * Fills the message that PasswordChangeTask posts afterwards. A "Code" of 0 sets what to 1, any
 * other code leaves what at 0, and "Data" becomes obj. onFailure leaves the message untouched.
 */
package app.ui.fragment;

import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

import app.util2.HttpHelper;

class PasswordChangeCallback implements HttpHelper.ResultCallback
{
    final PasswordChangeTask parent;
    final Message message;

    PasswordChangeCallback(PasswordChangeTask parent, Message message)
    {
        this.parent = parent;
        this.message = message;
    }

    public void onFailure()
    {
    }

    public void onSuccess(String result) throws JSONException
    {
        JSONObject responseObj = new JSONObject(result);

        if (((Integer) responseObj.get("Code")).intValue() == 0)
        {
            message.what = 1;
        }

        message.obj = responseObj.get("Data");
    }
}
