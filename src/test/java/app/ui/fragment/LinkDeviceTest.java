/*
 * Robolectric tests of linking an oximeter from the settings screen and during sign-up. Each test
 * checks the Device row, the serial kept in the "sn" preferences and what the linking screen
 * shows. linkFromSettings builds MainActivity, then HomeActivity, switches to the settings tab and
 * opens the device entry to start a scan, and a simulated device advertising afterwards is found
 * within the idled seconds. Permission and Bluetooth prompts are answered by taking the activity's
 * next started-for-result intent and handing a result back.
 */
package app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belsavex.ichoicespo2.R;
import com.belsavex.ichoicespo2.activity.HomeActivity;
import com.belsavex.ichoicespo2.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.dao.DatabaseHelper;
import host.C208Device;
import host.C208sDevice;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LinkDeviceTest {

    /**
     * PLX is used for C208S devices and C208 for C208 devices.
     */
    private static final String PLX = "00:11:22:33:44:55", C208 = "00:11:22:33:44:66";
    /**
     * Extra key holding the requested permission names; answerLocation reads it from the request
     * and echoes it in the reply.
     */
    private static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";

    /**
     * Moves the main looper's clock forward, running every task that falls due; idle(0) runs only
     * what is already due.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Idles after the click so whatever it posted, such as a fragment transaction, has run before
     * the caller checks views.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle(0);
    }

    @Before
    public void grantLocation() {
        // Runs before every test so scanning is not held up on the permission;
        // c208LinkedFromSettingsAfterThePermissionIsGranted takes it back to exercise the request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Kept so a test can pause and resume the same HomeActivity it linked from.
     */
    private ActivityController<HomeActivity> controller;

    private HomeActivity linkFromSettings() {
        Robolectric.setupActivity(MainActivity.class);
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        ((RadioButton) home.findViewById(R.id.rb_setting)).setChecked(true);
        // Checking the radio button only posts the tab switch; idling commits it before the
        // settings row is clicked.
        idle(0);
        click(home, R.id.rl_setting_deivces);
        return home;
    }

    private static String deviceRow() {
        try (Cursor c = DatabaseHelper.database.rawQuery("select DeviceId, Type from Device", null)) {
            // Reads only the first Device row, and returns null when the table is empty.
            return c.moveToFirst() ? c.getString(0) + " " + c.getString(1) : null;
        }
    }

    private static String serial() {
        // Returns null when no serial has been saved.
        return RuntimeEnvironment.getApplication().getSharedPreferences("sn", Context.MODE_PRIVATE).getString("SN", null);
    }

    private static boolean visible(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void c208sLinkedFromSettingsStoresRowAndSerial() {
        C208sDevice device = new C208sDevice(PLX, 90, "SN0042", 0x0F, 0, 0);
        HomeActivity home = linkFromSettings();
        device.advertise("C208S");
        idle(2);
        // Linking a C208S stores both the Device row and the serial it reports.
        assertEquals(PLX + " C208S", deviceRow());
        assertEquals("SN0042", serial());
        assertEquals(home.getString(R.string.link_success), ((TextView) home.findViewById(R.id.txt_link_details)).getText().toString());

        // Captured now so the check after leaving the screen targets the connection used for
        // linking.
        BluetoothGatt gatt = device.gatt;
        controller.pause().resume();
        click(home, R.id.linear_go);
        assertTrue(((RadioButton) home.findViewById(R.id.rb_home)).isChecked());
        // Going on to the home tab closed the linking connection.
        assertTrue(shadowOf(gatt).isClosed());
        ((RadioButton) home.findViewById(R.id.rb_setting)).setChecked(true);
        idle(0);
        // Settings then shows the stored serial and the icon for a linked device.
        assertEquals("SN0042", ((TextView) home.findViewById(R.id.device_sn)).getText().toString());
        assertTrue(visible(home, R.id.img_setting_haveDev));
    }

    @Test
    public void c208LinkedFromSettingsAfterThePermissionIsGranted() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // A serial is saved in advance so the check below shows that linking a C208 leaves none
        // behind.
        RuntimeEnvironment.getApplication().getSharedPreferences("sn", Context.MODE_PRIVATE).edit().putString("SN", "OLD").commit();
        C208Device device = new C208Device(C208);
        HomeActivity home = linkFromSettings();
        // The first answer refuses the permission, which must bring up the refusal toast.
        answerLocation(home, PackageManager.PERMISSION_DENIED);
        assertEquals(home.getString(R.string.toast_ble_refused), ShadowToast.getTextOfLatestToast());
        // The pause and resume make the screen ask again, and this time the answer grants it.
        controller.pause().resume();
        answerLocation(home, PackageManager.PERMISSION_GRANTED);
        device.advertise("C208");
        idle(2);
        assertEquals(C208 + " C208", deviceRow());
        assertNull(serial());
        assertEquals(home.getString(R.string.link_success), ((TextView) home.findViewById(R.id.txt_link_details)).getText().toString());
        BluetoothGatt gatt = device.gatt;
        ((RadioButton) home.findViewById(R.id.rb_home)).setChecked(true);
        idle(0);
        assertTrue(shadowOf(gatt).isClosed());
    }

    /** Answers the location request the screen made, as the system's permission dialog does. */
    private static void answerLocation(Activity activity, int result) {
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The request must ask for coarse location first.
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, asked.getStringArrayExtra(NAMES)[0]);
        // Answers with RESULT_OK, the same names and a single result code, the shape of a
        // permission reply.
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra(NAMES, asked.getStringArrayExtra(NAMES))
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result}));
    }

    @Test
    public void bluetoothEnabledThenNothingFoundThenFoundOnRetry() {
        HomeActivity home = linkFromSettings();
        // Bluetooth is not enabled in this test, so starting a link first asks to enable it.
        Intent request = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.getAction());
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(home).receiveResult(request, Activity.RESULT_OK, null);
        assertEquals(home.getString(R.string.toast_ble_open), ShadowToast.getTextOfLatestToast());
        // Eleven idle seconds with nothing advertising are enough for the screen to give up and
        // offer a retry.
        idle(11);
        assertTrue(visible(home, R.id.nodecice) && visible(home, R.id.btn_retry));
        click(home, R.id.btn_retry);
        // Retry returns to the linking state, and a device that advertises afterwards is linked.
        assertTrue(visible(home, R.id.linking) && !visible(home, R.id.nodecice));
        new C208sDevice(PLX, 90, "SN7", 0x0F, 0, 0).advertise("C208S");
        idle(2);
        assertEquals(PLX + " C208S", deviceRow());
    }

    @Test
    public void signUpSkipAndBack() {
        MainActivity main = linkOrSkip();
        // Back from the link-or-skip screen returns to sign-up.
        click(main, R.id.linear_back);
        assertTrue(visible(main, R.id.btn_signUp));
        main = linkOrSkip();
        click(main, R.id.btn_skip);
        // Skipping opens HomeActivity and finishes MainActivity.
        assertEquals(HomeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void linkDuringSignUp() {
        // Enabled up front, so linking starts a scan without an enable prompt.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        MainActivity main = linkOrSkip();
        click(main, R.id.btn_linkDev);
        idle(11);
        assertTrue(visible(main, R.id.nodecice));
        click(main, R.id.btn_retry);
        assertTrue(visible(main, R.id.linking));
        new C208Device(C208).advertise("C208");
        // One idle second is enough to find and store a device that is already advertising.
        idle(1);
        assertEquals(C208 + " C208", deviceRow());
        // A linked device brings up the go button, which opens Home.
        assertTrue(visible(main, R.id.ibtn_go));
        click(main, R.id.linear_go);
        assertEquals(HomeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    private static MainActivity linkOrSkip() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.showFragment(new LinkOrSkipDeviceFragment(), null, true);
        idle(0);
        return main;
    }
}
