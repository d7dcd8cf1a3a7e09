/*
 * Worker body for the reset request. It builds form fields from the app keys, the trimmed email
 * and a locale, posts them to AppConfig.resetPswUrl, and sends the resulting Message to the
 * fragment's handler. It runs off the UI thread but still reads emailInput from the fragment.
 */
package app.ui.fragment;

import android.os.Message;

import app.config.AppConfig;
import app.util2.HttpHelper;

import com.belsavex.ichoicespo2.R;
import com.google.gson.JsonParseException;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

class ResetPasswordTask implements Runnable {
    final ForgotPasswordFragment owner;

    ResetPasswordTask(ForgotPasswordFragment parent) {
        owner = parent;
    }

    @Override
    public void run() {
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("appKey", AppConfig.apiKey));
        params.add(new BasicNameValuePair("appSecret",
                AppConfig.secretKey));
        params.add(new BasicNameValuePair("email", owner.emailInput
                .getText().toString().trim()));

        // Only an exact "es" or "en" sets an index, because each hash case is confirmed with
        // equals. Any other language, for example "fr", leaves -1 and falls back to "en".
        String lang = Locale.getDefault().getLanguage();
        byte langIndex = -1;
        switch (lang.hashCode()) {
            default:
                break;
            case 3246:
                if (lang.equals("es")) {
                    langIndex = 1;
                }
                break;
            case 3241:
                if (lang.equals("en")) {
                    langIndex = 0;
                }
                break;
        }
        switch (langIndex) {
            case 0:
                lang = "en";
                break;
            case 1:
                lang = "es";
                break;
            default:
                lang = "en";
        }
        params.add(new BasicNameValuePair("locale", lang));
        try {
            // The callback fills what and obj on this Message, which is sent after sendPost
            // returns.
            Message msg = Message.obtain();
            HttpHelper client = new HttpHelper(owner.context);
            client.sendPost(AppConfig.resetPswUrl,
                    new ResetPasswordCallback(this, msg), params);
            owner.handler.sendMessage(msg);
        } catch (JSONException | JsonParseException e) {
            e.printStackTrace();
            // An unreadable reply counts as a failed request.
            owner.handler.obtainMessage(2, owner.context.getString(R.string.request_failed)).sendToTarget();
        }
    }
}
