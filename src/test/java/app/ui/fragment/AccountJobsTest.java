/*
 * Drives the sign-up, log-in, password reset, auto-login and log-out flows through MainActivity
 * and HomeActivity under Robolectric. AccountFixture creates accounts on the server at
 * AppConfig.baseUrl and stores users locally. The helpers find views after idling the main looper
 * and click or type into them. Toasts, the fragment tag in R.id.container, the wheel dialogs, the
 * local database and the preferences are then checked. Network replies come back on other threads,
 * so waitFor polls while idling the looper until the posted results have run.
 */
package app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.belsavex.ichoicespo2.R;
import com.belsavex.ichoicespo2.activity.HomeActivity;
import com.belsavex.ichoicespo2.activity.MainActivity;
import com.belsavex.ichoicespo2.entity.OxLog;
import com.belsavex.ichoicespo2.entity.UserProfile;
import com.belsavex.ichoicespo2.view.wheel.WheelView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.config.AppConfig;
import app.dao.DatabaseHelper;
import app.dao.OxygenDao;
import app.dao.UserDao;
import app.util2.PreferenceUtil;
import testing.AccountFixture;

/** The account jobs from their screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * The screen under test; tests replace it when they set up another activity.
     */
    private FragmentActivity activity;

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 500 times at 20ms, about ten seconds, idling the looper each round so results
     * posted from background threads run; the final assert fails on timeout.
     */
    private void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Idles first, so pending fragment transactions are applied before the lookup.
     */
    private View view(int id) {
        idle();
        return activity.findViewById(id);
    }

    /**
     * Idles afterwards, so the click's effects are visible to the next step.
     */
    private void click(int id) {
        view(id).performClick();
        idle();
    }

    /**
     * Sets the text directly, without key events.
     */
    private void type(int id, String text) {
        ((TextView) view(id)).setText(text);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private static String toast() {
        if (ShadowToast.getLatestToast().getView() == null) { // a plain toast, e.g. a cancelled permission request's
            return ShadowToast.getTextOfLatestToast();
        }
        // The app's own toasts carry their text in tvPromptText; it is trimmed before comparing.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvPromptText)).getText().toString().trim();
    }

    private void waitForToast(int res) throws InterruptedException {
        // Matches only the latest toast, so an earlier one with the same text does not count.
        waitFor(() -> ShadowToast.getLatestToast() != null && toast().equals(activity.getString(res)));
    }

    private String shownTag() {
        idle();
        // Screens are told apart by the tag of the fragment currently in the container.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container).getTag();
    }

    /** Opens a field's wheel dialog, turns its wheels to the given items and confirms. */
    private void pick(int field, int... items) {
        click(field);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Items are given in wheel order, and each is an item index, not a shown value.
        int[] wheels = {R.id.wheel, R.id.wheel2, R.id.wheel3};
        for (int i = 0; i < items.length; i++) {
            ((WheelView) dialog.findViewById(wheels[i])).setCurrentItem(items[i]);
        }
        dialog.findViewById(R.id.choice_title_ok).performClick();
        idle();
        // Confirming must close the dialog.
        assertFalse(dialog.isShowing());
    }

    private void signUp(String email) {
        type(R.id.ed_email, email);
        type(R.id.ed_pwd, "secret1");
        type(R.id.ed_pwdagain, "secret1");
        click(R.id.btn_signUp);
    }

    @Test
    public void signUpSendsThePickedProfileAndOffersLinking() throws Exception {
        activity = Robolectric.setupActivity(MainActivity.class);
        // The welcome screen's sign-up button opens the profile form.
        click(R.id.btn_signUp);
        type(R.id.ed_name, "Ann");
        pick(R.id.txt_gender, 1);
        // Indices 169 and 5 are stored as 170.5, and 59 and 3 as 60.3, as checked below; gender
        // index 1 is stored as 3.
        pick(R.id.txt_height, 169, 5);
        pick(R.id.txt_weight, 59, 3);
        click(R.id.btn_next);
        // Going on without a birthday is refused with a toast.
        assertEquals(activity.getString(R.string.birthday_isEmpty), toast());
        // Month index 2, day index 8 and year index 85 show as "03-09-1985" and are stored as
        // 1985-03-09.
        pick(R.id.txt_birthday, 2, 8, 85);
        assertEquals("03-09-1985", text(R.id.txt_birthday));
        click(R.id.btn_next);
        signUp("not-an-email");
        assertEquals(activity.getString(R.string.error_of_email), toast());
        String email = AccountFixture.newEmail();
        // Registers the address with another password first, so the form's attempt hits an
        // existing email.
        AccountFixture.signUp(activity, email, "other1");
        signUp(email);
        waitForToast(R.string.email_exist);
        signUp(email = AccountFixture.newEmail());
        // The skip button appears once sign-up has gone through.
        waitFor(() -> activity.findViewById(R.id.btn_skip) != null);
        // Reads the new user back through the token stored for it.
        UserProfile.InData user = new UserDao(activity).getUserByToken(new UserDao(activity).getFirstToken()).Data;
        assertEquals(email + " Ann 3 170.5 60.3 1985-03-09", user.Email + " " + user.NickName + " " + user.Gender
                + " " + user.Height + " " + user.Weight + " " + user.Birthday);
        assertEquals(user.UserId, AppConfig.userProfile.Data.UserId);
        assertPasswordKept();
    }

    /** The password is kept only as a hash that ChangePasswordFragment's check accepts. */
    private void assertPasswordKept() {
        assertFalse(PreferenceUtil.getString(activity, "CURRENT_PWD", "").contains("secret1"));
        assertTrue(PreferenceUtil.isPassword(activity, "CURRENT_PWD", "secret1"));
    }

    @Test
    public void logInStoresTheUserAndOpensHome() throws Exception {
        activity = Robolectric.setupActivity(MainActivity.class);
        String email = AccountFixture.newEmail();
        AccountFixture.signUp(activity, email, "secret1");
        // The saved account pre-fills the username field.
        PreferenceUtil.put(activity, "USER_ACCOUNT", email);
        click(R.id.btn_login);
        assertEquals(email, text(R.id.ed_username));
        click(R.id.btn_login);
        assertEquals(activity.getString(R.string.password_is_empty), toast());
        // A malformed address is answered with email_not_exist.
        type(R.id.ed_username, "bo@");
        type(R.id.ed_pwd, "secret1");
        click(R.id.btn_login);
        assertEquals(activity.getString(R.string.email_not_exist), toast());
        type(R.id.ed_username, email);
        type(R.id.ed_pwd, "wrong1");
        click(R.id.btn_login);
        // The wrong-password reply is matched as literal text, not as a string resource.
        waitFor(() -> toast().equals("E-mail or password is wrong"));
        type(R.id.ed_pwd, "secret1");
        click(R.id.btn_login);
        // A successful log-in finishes MainActivity and starts HomeActivity.
        waitFor(activity::isFinishing);
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(email, AppConfig.userProfile.Data.Email);
        // The token kept in the database is the one in the in-memory profile.
        assertEquals(AppConfig.userProfile.Data.TokenID, new UserDao(activity).getFirstToken());
        assertPasswordKept();
        assertEquals(true, PreferenceUtil.get(activity, "haslogin", false));
    }

    @Test
    public void forgotPasswordSendsTheResetMail() throws Exception {
        activity = Robolectric.setupActivity(MainActivity.class);
        click(R.id.btn_login);
        // Back from the log-in screen returns to the welcome fragment.
        click(R.id.linear_back);
        assertEquals("PlaceholderFragment", shownTag());
        click(R.id.btn_login);
        click(R.id.forgotpwd);
        type(R.id.ed_email, "nobody@example.com");
        click(R.id.btn_send);
        waitForToast(R.string.email_not_exist);
        String email = AccountFixture.newEmail();
        AccountFixture.signUp(activity, email, "secret1");
        // Three ways out of ResetPwdFragment: its back row returns to ForgotFragment, while its
        // log-in button and the system back both show LoginFragment, from which forgotpwd reopens
        // the form for the next round.
        for (int way : new int[]{R.id.linear_back, R.id.btn_login, 0}) {
            type(R.id.ed_email, email);
            click(R.id.btn_send);
            waitFor(() -> "ResetPwdFragment".equals(shownTag()));
            if (way == 0) {
                activity.onBackPressed();
            } else {
                click(way);
            }
            assertEquals(way == R.id.linear_back ? "ForgotFragment" : "LoginFragment", shownTag());
            if (way != R.id.linear_back) {
                click(R.id.forgotpwd);
            }
        }
        click(R.id.linear_back); // Login under the tag "LoginFragment": back shows the welcome screen
        activity.onBackPressed();
        assertEquals("PlaceholderFragment", shownTag());
        // Two more presses are needed before the activity finishes.
        activity.onBackPressed();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void autoLoginLoadsTheUserAndUploadsItsLogs() throws Exception {
        activity = Robolectric.setupActivity(MainActivity.class);
        // signUp returns the account's token, and storeUser saves the user locally under it.
        String token = AccountFixture.signUp(activity, AccountFixture.newEmail(), "secret1");
        UserProfile user = AccountFixture.storeUser(activity, token);
        // The uids include the user id, so each run's logs are distinct on the server.
        String kept = "kept-" + user.Data.UserId, deleted = "deleted-" + user.Data.UserId;
        OxygenDao logs = new OxygenDao(activity);
        for (String uid : new String[]{kept, deleted}) {
            OxLog log = new OxLog();
            log.uid = uid;
            log.UserId = user.Data.UserId;
            log.OxygenLevel = 97;
            log.PulseRate = 70;
            log.MeasureDateTime = "2024-05-06 10:00:00";
            // Status 0: both are new to the server.
            logs.insert(log, 0);
        }
        String email = user.Data.Email;
        autoLogin();
        assertEquals(email, AppConfig.userProfile.Data.Email);
        // After auto-login's upload the kept row has status 2.
        try (Cursor c = DatabaseHelper.database.rawQuery("select SyncStatus from OxygenLevel where uid=?", new String[]{kept})) {
            c.moveToFirst();
            assertEquals(2, c.getInt(0));
        }
        assertEquals("[\"" + kept + "\",\"" + deleted + "\"]", serverLogs(token));
        logs.deleteByUid(deleted); // as the Log tab's delete does
        activity = Robolectric.setupActivity(MainActivity.class);
        autoLogin(); // the next launch's upload carries the deletion
        assertEquals("[\"" + kept + "\"]", serverLogs(token));
    }

    /** The LinkIds of the user's logs that the server holds. */
    private String serverLogs(String token) throws Exception {
        // Posts the token to the logs endpoint and returns its Data array as JSON text.
        return new JSONObject(AccountFixture.post(activity, AppConfig.baseUrl + "logs", "accessTokenKey", token)).getJSONArray("Data").toString();
    }

    /** Lets the launch's auto-login load the stored user and finish its upload. */
    private void autoLogin() throws InterruptedException {
        // Clears the in-memory profile, so the email check afterwards proves the user was reloaded
        // from the database.
        AppConfig.userProfile.Data = new UserProfile.InData();
        // Two simulated seconds let the launch's delayed work start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Done once the latest dialog is a progress dialog that has been dismissed.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog && !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void logOutClearsTheTokenAndReturnsToTheWelcomeScreen() throws Exception {
        activity = Robolectric.setupActivity(MainActivity.class);
        String email = AccountFixture.newEmail();
        AccountFixture.storeUser(activity, AccountFixture.signUp(activity, email, "secret1"));
        // Marks the user as logged in before HomeActivity is set up.
        PreferenceUtil.put(activity, "haslogin", true);
        activity = Robolectric.setupActivity(HomeActivity.class);
        click(R.id.rb_setting);
        click(R.id.btn_logOut);
        // The account email is in preferences before the log-out is confirmed.
        assertEquals(email, PreferenceUtil.get(activity, "USER_ACCOUNT", ""));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancel closes the confirmation dialog.
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        click(R.id.btn_logOut);
        // Exit removes the stored token, clears haslogin and starts MainActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit).performClick();
        assertNull(new UserDao(activity).getFirstToken());
        assertEquals(false, PreferenceUtil.get(activity, "haslogin", true));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
