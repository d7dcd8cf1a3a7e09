/*
 * Sets up a logged-in user for settings tests. logIn starts the local WebServer, copies the app
 * database into place, signs up a fresh account, fetches its profile, stores it with UserDao and
 * records the password and the login in preferences; settings() then opens HomeActivity and
 * switches it to its Settings tab. The other helpers click views and drain the main looper, read
 * texts and toasts, poll with waitFor while background replies come back through the looper, and
 * read the server's copy of the profile. logIn must run before settings().
 */
package testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import app.config.AppConfig;
import app.dao.DatabaseHelper;
import app.dao.UserDao;
import app.util2.JsonParser;
import app.util2.PreferenceUtil;

import com.belsavex.ichoicespo2.R;
import com.belsavex.ichoicespo2.activity.HomeActivity;
import com.belsavex.ichoicespo2.entity.UserProfile;

import host.WebServer;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** A user signed up on the server stand-in, stored as LoginResponseHandler stores it, in HomeActivity. */
public final class SettingsFixture {
    /**
     * The same password is given at sign-up and stored in preferences, so tests can type the
     * correct current password.
     */
    public static final String PASSWORD = "secret1";
    private static final OkHttpClient http = new OkHttpClient();

    private SettingsFixture() {
    }

    /**
     * Fields alternate name and value; an odd count throws ArrayIndexOutOfBoundsException on the
     * last name.
     */
    public static String post(String url, String... fields) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        // The call runs synchronously on the calling thread, and the whole reply body is read as a
        // string.
        return http.newCall(new Request.Builder().url(url).post(form.build()).build()).execute().body().string();
    }

    /** Signs up, stores the User row with its token and CURRENT_PWD (hashed); returns the token. */
    public static String logIn() throws Exception {
        return logIn("1");
    }

    /** The same, with both unit systems set to units (1 metric, 2 imperial). */
    public static String logIn(String units) throws Exception {
        WebServer.start();
        Context context = RuntimeEnvironment.getApplication();
        // The database is copied first, because the User row is written into it below.
        HomeFixture.copyDatabase();
        // System.nanoTime() gives each call a new address, so repeated logIn calls never hit an
        // existing account.
        String email = "st" + System.nanoTime() + "@test.org";
        String token = new JSONObject(post(AppConfig.signUpUrl, "email", email, "password", PASSWORD,
                "nickName", "Ann", "birthday", "1990-05-06", "gender", "3", "height", "165", "weight", "60.5",
                "lengthShowUnitSystem", units, "weightShowUnitSystem", units, "timeDifference", "1.0", "timeSystem", "24"))
                .getJSONObject("Data").getString("AccessTokenKey");
        UserProfile profile = JsonParser.fromJson(post(AppConfig.userProfileUrl, "accessTokenKey", token), UserProfile.class);
        // The token is placed in the parsed profile as well as passed to insertUser.
        profile.Data.TokenID = token;
        UserDao userDao = new UserDao(context);
        userDao.open();
        userDao.insertUser(profile, token, 2);
        // The row read back by token becomes the current user, not the parsed reply.
        AppConfig.userProfile = userDao.getUserByToken(token);
        PreferenceUtil.putPassword(context, "CURRENT_PWD", PASSWORD);
        PreferenceUtil.put(context, "haslogin", true);
        return token;
    }

    /** HomeActivity on its Settings tab. */
    public static HomeActivity settings() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Drains the work posted during setup before the tab is clicked.
        idle();
        click(activity, R.id.rb_setting);
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until done holds (background work answers through it), for at most 5 s. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Checks done before the first sleep, so it returns at once if done already holds; after
        // 100 rounds of 50 ms it returns without failing, so the caller has to assert the
        // condition itself.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
    }

    /** The text of BaseActivity.showToast's last toast. */
    public static String toast() {
        // Throws NullPointerException if no toast was shown or its view lacks tvPromptText.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvPromptText)).getText().toString().trim();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling right after the click lets work posted by the click handler run before the caller
        // reads the screen.
        idle();
    }

    public static JSONObject serverProfile(String token) throws Exception {
        // Posts the token to the profile URL and returns only the Data object of the reply.
        return new JSONObject(post(AppConfig.userProfileUrl, "accessTokenKey", token)).getJSONObject("Data");
    }

    public static void close() {
        new DatabaseHelper().close();
    }
}
