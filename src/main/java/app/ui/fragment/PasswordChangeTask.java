/*
 * Background job that posts the token, the old password and the new password to the
 * update-password URL. It then hands the callback-filled message to the fragment's resultHandler.
 */
package app.ui.fragment;

import android.os.Message;

import java.util.LinkedList;
import java.util.List;

import app.config.AppConfig;
import app.util2.HttpHelper;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

class PasswordChangeTask implements Runnable
{
    final ChangePasswordFragment fragment;

    PasswordChangeTask(ChangePasswordFragment fragment)
    {
        this.fragment = fragment;
    }

    public void run()
    {
        List<BasicNameValuePair> data = new LinkedList<BasicNameValuePair>();

        data.add(new BasicNameValuePair("accessTokenKey", AppConfig.userProfile.Data.TokenID));

        data.add(new BasicNameValuePair("oldPassword", fragment.oldPasswordInput.getText().toString().trim()));
        // The confirmation field is sent as the new password, and validateInput has already
        // required it to equal the new-password field.
        data.add(new BasicNameValuePair("newPassword", fragment.confirmPasswordInput.getText().toString().trim()));

        try
        {
            Message message = Message.obtain();
            new HttpHelper(fragment.context).sendPost(AppConfig.updatePasswordUrl, new PasswordChangeCallback(this, message), data);
            // The message is sent after sendPost returns, so it carries whatever what and obj the
            // callback set by then, or what 0 if onFailure ran.
            fragment.resultHandler.sendMessage(message);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            // An unreadable reply still reaches the handler, which closes the progress dialog.
            fragment.resultHandler.sendEmptyMessage(0);
        }
    }
}
