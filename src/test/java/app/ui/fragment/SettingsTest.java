package app.ui.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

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

import testing.SettingsFixture;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private String token;
    private HomeActivity activity;

    @Before
    public void logIn() throws Exception {
        token = SettingsFixture.logIn();
    }

    @After
    public void close() {
        SettingsFixture.close();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        SettingsFixture.idle();
    }

    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return ((TextView) toast.getView().findViewById(R.id.tvPromptText)).getText().toString().trim();
    }

    private JSONObject serverProfile() throws Exception {
        return new JSONObject(SettingsFixture.post(AppConfig.userProfileUrl, "accessTokenKey", token)).getJSONObject("Data");
    }

    @Test
    public void overviewShowsProfileAndLinkedDeviceAndRowsOpenTheirScreens() {
        Device device = new Device();
        device.DeviceId = "00:11:22:33:44:55";
        device.Type = "C208S";
        new DeviceDao(RuntimeEnvironment.getApplication()).save(device);
        RuntimeEnvironment.getApplication().getSharedPreferences("sn", 0).edit().putString("SN", "SN0042").commit();
        activity = SettingsFixture.settings();
        assertEquals("Ann", text(R.id.txt_nickname));
        assertEquals("- " + AppConfig.userProfile.Data.Email, text(R.id.txt_email));
        assertTrue(text(R.id.txt_registDate).startsWith("- joined 20"));
        assertEquals("SN0042", text(R.id.device_sn));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_setting_haveDev).getVisibility());

        int[] rows = {R.id.rl_setting_profile, R.id.rl_setting_advancedSetting, R.id.rl_setting_help,
                R.id.rl_setting_deivces, R.id.rl_setting_about, R.id.rl_setting_reminder};
        String[] tags = {"ProfileFragment", "AdvancedSettingFragment", "HelpFragment", "LinkDeviceFragment",
                "AboutFragment", "ReminderFragment"};
        int[] titles = {R.string.personal_setting, R.string.advanced_setting, R.string.help, R.string.link_devices,
                R.string.about, R.string.setting};
        for (int i = 0; i < rows.length; i++) {
            click(rows[i]);
            assertNotNull(tags[i], activity.getFragmentManager().findFragmentByTag(tags[i]));
            assertEquals(activity.getString(titles[i]), text(R.id.title));
            activity.getFragmentManager().popBackStackImmediate();
            SettingsFixture.idle();
            assertEquals(activity.getString(R.string.setting), text(R.id.title));
        }
    }

    @Test
    public void aboutShowsVersionAndHelpMailsUs() {
        activity = SettingsFixture.settings();
        click(R.id.rl_setting_about);
        assertEquals("Version  V1.0", text(R.id.tv_version));
        activity.getFragmentManager().popBackStackImmediate();
        click(R.id.rl_setting_help);
        click(R.id.rela_help_mailUs);
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + activity.getString(R.string.lb_mail_recipients_address), mail.getDataString());
        assertEquals(activity.getString(R.string.lb_mail_requests), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(activity.getString(R.string.lb_mail_poiblems)));

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(R.id.rela_help_mailUs);
        assertEquals(activity.getString(R.string.email_error), toast());
    }

    private void openAdvanced(int row) {
        activity = SettingsFixture.settings();
        click(R.id.rl_setting_advancedSetting);
        click(row);
    }

    private void type(int id, String s) {
        ((EditText) activity.findViewById(id)).setText(s);
    }

    @Test
    public void changePasswordChecksThenClearsTokenAndOpensWelcome() throws Exception {
        openAdvanced(R.id.rl_advan_password);
        assertEquals(activity.getString(R.string.password), text(R.id.title));
        type(R.id.ed_pwd, "secre");
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ibtn_go).getVisibility());
        type(R.id.ed_pwd, "wrong1");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ibtn_go).getVisibility());
        type(R.id.ed_newPwd, "better1");
        type(R.id.ed_pwdagain, "better1");
        click(R.id.linear_go);
        assertEquals(activity.getString(R.string.pwd_not_match), toast());
        type(R.id.ed_pwd, SettingsFixture.PASSWORD);
        type(R.id.ed_pwdagain, "better2");
        click(R.id.linear_go);
        assertEquals(activity.getString(R.string.pwd_validateFalse), toast());
        type(R.id.ed_newPwd, SettingsFixture.PASSWORD);
        type(R.id.ed_pwdagain, SettingsFixture.PASSWORD);
        click(R.id.linear_go);
        assertEquals(activity.getString(R.string.same_password), toast());

        type(R.id.ed_newPwd, "better1");
        type(R.id.ed_pwdagain, "better1");
        click(R.id.linear_go);
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            SettingsFixture.idle();
        }
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(new UserDao(activity).getFirstToken());
        assertEquals(0, new JSONObject(SettingsFixture.post(AppConfig.accessKeyUrl, "email",
                AppConfig.userProfile.Data.Email, "password", "better1")).getInt("Code"));
    }

    @Test
    public void unitsAreSentAndStored() throws Exception {
        openAdvanced(R.id.rl_advan_unit);
        assertEquals(activity.getString(R.string.units), text(R.id.title));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_checked_cm).getVisibility());
        click(R.id.rl_units_feet);
        click(R.id.rl_units_pounds);
        click(R.id.linear_go);
        for (int i = 0; i < 100 && AppConfig.userProfile.Data.WeightShowUnitSystem != 2; i++) {
            Thread.sleep(50);
            SettingsFixture.idle();
        }
        Thread.sleep(200);
        SettingsFixture.idle();
        assertEquals(2, AppConfig.userProfile.Data.LengthShowUnitSystem);
        UserProfile stored = new UserDao(activity).getUserByToken(token);
        assertEquals(2, stored.Data.LengthShowUnitSystem);
        assertEquals(2, stored.Data.WeightShowUnitSystem);
        assertEquals(2, serverProfile().getInt("WeightShowUnitSystem"));
        assertEquals(activity.getString(R.string.success), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
