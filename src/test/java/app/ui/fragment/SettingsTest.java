/*
 * Covers the Settings tab for a user signed in through SettingsFixture before each test. It checks
 * the overview's profile and device details and the screen each row opens, then the about and help
 * screens. It also checks the change-password form's refusals and success path, and the units
 * choice. Every screen is a fragment pushed on HomeActivity's back stack, so back() pops it and
 * idles the looper before the next row is tried. Server-side results are checked with the token
 * from logIn.
 */
package app.ui.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static testing.SettingsFixture.*;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import app.config.AppConfig;
import app.dao.DeviceDao;
import app.dao.UserDao;

import com.belsavex.ichoicespo2.R;
import com.belsavex.ichoicespo2.activity.HomeActivity;
import com.belsavex.ichoicespo2.activity.MainActivity;
import com.belsavex.ichoicespo2.entity.Device;
import com.belsavex.ichoicespo2.entity.UserProfile;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings tab of a logged-in user: overview and rows, about, help, change password, units. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private String token;
    private HomeActivity activity;

    @Before
    public void signIn() throws Exception {
        token = logIn();
    }

    @After
    public void closeDatabase() {
        close();
    }

    private void back() {
        activity.getSupportFragmentManager().popBackStackImmediate();
        idle();
    }

    private void type(int id, String s) {
        ((EditText) activity.findViewById(id)).setText(s);
    }

    private void submitPassword(String old, String fresh, String again) {
        type(R.id.ed_pwd, old);
        type(R.id.ed_newPwd, fresh);
        type(R.id.ed_pwdagain, again);
        click(activity, R.id.linear_go);
    }

    @Test
    public void overviewShowsProfileAndLinkedDeviceAndEachRowOpensItsScreen() {
        Device device = new Device();
        device.DeviceId = "00:11:22:33:44:55";
        device.Type = "C208S";
        // A saved device and the SN preference make the overview show the linked-device tick and
        // serial number.
        new DeviceDao(RuntimeEnvironment.getApplication()).save(device);
        RuntimeEnvironment.getApplication().getSharedPreferences("sn", 0).edit().putString("SN", "SN0042").commit();
        activity = settings();
        assertEquals("Ann", text(activity, R.id.txt_nickname));
        // Email and join date are shown after a "- " prefix.
        assertEquals("- " + AppConfig.userProfile.Data.Email, text(activity, R.id.txt_email));
        assertTrue(text(activity, R.id.txt_registDate).matches("- joined \\d{4}-\\d\\d-\\d\\d"));
        assertEquals("SN0042", text(activity, R.id.device_sn));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_setting_haveDev).getVisibility());

        // The three arrays run in parallel: row, fragment tag and title; the reminder screen's
        // title is the general setting string.
        int[] rows = {R.id.rl_setting_profile, R.id.rl_setting_advancedSetting, R.id.rl_setting_help,
                R.id.rl_setting_deivces, R.id.rl_setting_about, R.id.rl_setting_reminder};
        String[] tags = {"ProfileFragment", "AdvancedSettingFragment", "HelpFragment", "LinkDeviceFragment",
                "AboutFragment", "ReminderFragment"};
        int[] titles = {R.string.personal_setting, R.string.advanced_setting, R.string.help, R.string.link_devices,
                R.string.about, R.string.setting};
        for (int i = 0; i < rows.length; i++) {
            click(activity, rows[i]);
            assertTrue(tags[i], activity.getSupportFragmentManager().findFragmentByTag(tags[i]).isResumed());
            assertEquals(activity.getString(titles[i]), text(activity, R.id.title));
            // Popping after each row means every row is clicked from the overview.
            back();
        }
    }

    @Test
    public void aboutShowsVersionAndHelpMailsUsOrToastsWithoutMailApp() {
        activity = settings();
        click(activity, R.id.rl_setting_about);
        // The version text has two spaces after the word.
        assertEquals("Version  V1.0", text(activity, R.id.tv_version));
        back();
        click(activity, R.id.rl_setting_help);
        click(activity, R.id.rela_help_mailUs);
        // Mail us fires ACTION_SENDTO with a mailto address, subject and body taken from string
        // resources.
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + activity.getString(R.string.lb_mail_recipients_address), mail.getDataString());
        assertEquals(activity.getString(R.string.lb_mail_requests), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(activity.getString(R.string.lb_mail_poiblems)));

        // With activity checking on, no activity resolves the mail intent, so the screen shows a
        // toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(activity, R.id.rela_help_mailUs);
        assertEquals(activity.getString(R.string.email_error), toast());
    }

    @Test
    public void changePasswordRefusesMismatchesThenClearsTokenAndOpensWelcome() throws Exception {
        activity = settings();
        click(activity, R.id.rl_setting_advancedSetting);
        click(activity, R.id.rl_advan_password);
        assertEquals(activity.getString(R.string.password), text(activity, R.id.title));
        type(R.id.ed_pwd, "12345");
        // The go button follows the old-password field: hidden for 12345, shown for wrong1.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ibtn_go).getVisibility());
        type(R.id.ed_pwd, "wrong1");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ibtn_go).getVisibility());
        // Checks run in this order, each with its own toast: wrong old password, differing new and
        // repeat, then new equal to old.
        submitPassword("wrong1", "better1", "better1");
        assertEquals(activity.getString(R.string.pwd_not_match), toast());
        submitPassword(PASSWORD, "better1", "better2");
        assertEquals(activity.getString(R.string.pwd_validateFalse), toast());
        submitPassword(PASSWORD, PASSWORD, PASSWORD);
        assertEquals(activity.getString(R.string.same_password), toast());

        // Success signs the user out: the activity finishes, MainActivity starts and UserDao keeps
        // no token.
        submitPassword(PASSWORD, "better1", "better1");
        waitFor(activity::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(new UserDao(activity).getFirstToken());
        // Code 0 from the access-key call shows the server now accepts the new password.
        assertEquals(0, new JSONObject(post(AppConfig.accessKeyUrl, "email", AppConfig.userProfile.Data.Email,
                "password", "better1")).getInt("Code"));
    }

    @Test
    public void unitsAreSentThenStoredWithTheSuccessDialog() throws Exception {
        activity = settings();
        click(activity, R.id.rl_setting_advancedSetting);
        click(activity, R.id.rl_advan_unit);
        assertEquals(activity.getString(R.string.units), text(activity, R.id.title));
        // Metric is the starting choice, with ticks on cm and kg.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_checked_cm).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_checked_kg).getVisibility());
        click(activity, R.id.rl_units_feet);
        click(activity, R.id.rl_units_pounds);
        assertEquals(View.GONE, activity.findViewById(R.id.img_checked_cm).getVisibility());
        click(activity, R.id.linear_go);
        // The save goes to the server first; the test waits until the latest dialog is no longer
        // the progress dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(activity.getString(R.string.success), ShadowToast.getTextOfLatestToast());
        // Unit system 2 is the feet and pounds choice, checked in memory, in UserDao and on the
        // server.
        assertEquals(2, AppConfig.userProfile.Data.LengthShowUnitSystem);
        UserProfile stored = new UserDao(activity).getUserByToken(token);
        assertEquals(2, stored.Data.LengthShowUnitSystem);
        assertEquals(2, stored.Data.WeightShowUnitSystem);
        JSONObject server = serverProfile(token);
        assertEquals(2, server.getInt("LengthShowUnitSystem"));
        assertEquals(2, server.getInt("WeightShowUnitSystem"));
    }
}
