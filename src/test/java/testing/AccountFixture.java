/*
 * Creates test accounts through the app's own HttpHelper and JsonParser. signUp posts the sign-up
 * form and returns Data.AccessTokenKey; storeUser posts the token for its profile, writes it into
 * the User table through UserDao and points AppConfig.userProfile at the row read back. post pairs
 * its varargs into form fields and turns the callback into a return value.
 */
package testing;

import android.content.Context;

import app.config.AppConfig;
import app.dao.UserDao;
import app.util2.HttpHelper;
import app.util2.JsonParser;

import com.belsavex.ichoicespo2.entity.UserProfile;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.UUID;

/** An account made at the server stand-in and, once the app's database exists, stored as its logged-in user. */
public class AccountFixture {

    public static String newEmail() {
        // The first 8 characters of a random UUID make each call's address different.
        return "u" + UUID.randomUUID().toString().substring(0, 8) + "@example.com";
    }

    /** Posts a form and returns the reply's body. */
    public static String post(Context context, String url, String... pairs) throws Exception {
        // Pairs are name then value; with an odd count the integer division drops the last name.
        BasicNameValuePair[] params = new BasicNameValuePair[pairs.length / 2];
        for (int i = 0; i < params.length; i++) {
            params[i] = new BasicNameValuePair(pairs[2 * i], pairs[2 * i + 1]);
        }
        // A one-element array lets the anonymous callback store the reply, since captured locals
        // must be effectively final.
        String[] body = new String[1];
        new HttpHelper(context).sendPost(url, new HttpHelper.ResultCallback() {
            public void onFailure() {
            }

            public void onSuccess(String result) {
                body[0] = result;
            }
        }, Arrays.asList(params));
        // body[0] is read as soon as sendPost returns, so onFailure, or a reply delivered after
        // that, leaves null here.
        return body[0];
    }

    /** Signs up at the server and returns the access token. */
    public static String signUp(Context context, String email, String password) throws Exception {
        String reply = post(context, AppConfig.signUpUrl, "email", email, "password", password, "nickName", "Bo",
                "gender", "2", "birthday", "1980-05-06", "height", "180", "weight", "80", "lengthShowUnitSystem", "1",
                "weightShowUnitSystem", "1", "timeDifference", "0", "timeSystem", "24");
        // A null reply from post fails when it is passed to the JSONObject constructor.
        return new JSONObject(reply).getJSONObject("Data").getString("AccessTokenKey");
    }

    /** Stores the token's profile as the User row (as a log-in does) and makes it the current user. */
    public static UserProfile storeUser(Context context, String token) throws Exception {
        UserProfile profile = JsonParser.fromJson(post(context, AppConfig.userProfileUrl, "accessTokenKey", token), UserProfile.class);
        UserDao users = new UserDao(context);
        users.open();
        users.insertUser(profile, token, 2);
        // The row read back by token, not the parsed reply, becomes the current user, so callers
        // see what the database holds.
        AppConfig.userProfile = users.getUserByToken(token);
        return AppConfig.userProfile;
    }
}
