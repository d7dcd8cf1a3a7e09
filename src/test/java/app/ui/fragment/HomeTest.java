/*
 * Robolectric tests of HomeActivity's home screen for one user. Each test runs against a database
 * copied fresh before it and a simulated oximeter on the shadowed Bluetooth stack. A test starts
 * the activity through HomeFixture, then idles the main looper for whole seconds so scanning,
 * connecting and rendering finish. It then checks both the views and the OxygenLevel rows read
 * back by rows(). link() and rows() share the static DatabaseHelper.database, so the copy in setUp
 * must come first, and tearDown closes the helper after finishing the activity.
 */
package app.ui.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentValues;
import android.database.Cursor;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothAdapter;

import com.belsavex.ichoicespo2.R;
import com.belsavex.ichoicespo2.activity.HomeActivity;
import com.belsavex.ichoicespo2.entity.Device;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.dao.DatabaseHelper;
import app.dao.DeviceDao;
import host.C208Device;
import host.C208sDevice;
import testing.HomeFixture;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Every inserted or queried OxygenLevel row is filtered by this UserId; ADDRESS is both linked
     * in the Device table and given to the simulated device, so Home meets the advertiser as its
     * linked device.
     */
    private static final int USER = 7;
    private static final String ADDRESS = "00:11:22:33:44:77";
    /**
     * Computed once per instance in yyyy-MM-dd form, so appending a time such as "08:00:00" gives
     * a MeasureTime that falls on the day Home lists as today.
     */
    private final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    private HomeActivity activity;

    @Before
    public void setUp() throws Exception {
        HomeFixture.copyDatabase();
    }

    @After
    public void tearDown() {
        // activity stays null if a test failed before starting it.
        if (activity != null) activity.finish();
        // One idle second lets the finish and its pending callbacks run before the database is
        // closed underneath them.
        HomeFixture.idle(1);
        new DatabaseHelper().close();
    }

    /**
     * Tests call this before HomeFixture.start, so the Device row already exists when Home reads
     * its linked device at startup.
     */
    private void link(String type) {
        Device device = new Device();
        device.DeviceId = ADDRESS;
        device.Type = type;
        DeviceDao dao = new DeviceDao(RuntimeEnvironment.getApplication());
        dao.open();
        dao.save(device);
    }

    /**
     * Throws ClassCastException if the id is not a TextView.
     */
    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private ListView list() {
        return activity.findViewById(R.id.list_log);
    }

    /** "[short uid] spo2 pulse pi syncStatus deviceId;" per row of the user, newest first. */
    private String rows() {
        StringBuilder s = new StringBuilder();
        // USER + "" turns the int into the string selection argument rawQuery needs.
        try (Cursor c = DatabaseHelper.database.rawQuery("select uid,OxygenLevel,PulseRate,PI,SyncStatus,DeviceId from OxygenLevel where UserId=? order by MeasureTime desc", new String[]{USER + ""})) {
            // A uid longer than 8 characters is left out, so hand-inserted uids like "a" print but
            // generated ones do not; PI comes from getDouble, so a stored 1.2 prints "1.2" and 0
            // prints "0.0". Example: row a gives "a 95 70 1.2 0 null;".
            while (c.moveToNext()) s.append(c.getString(0).length() > 8 ? "" : c.getString(0) + " ").append(c.getInt(1)).append(' ').append(c.getInt(2)).append(' ')
                    .append(c.getDouble(3)).append(' ').append(c.getInt(4)).append(' ').append(c.getString(5)).append(';');
        }
        return s.toString();
    }

    /** The C208 stand-in advertises, Home finds and connects it, it sends one frame: Home's SpO2 and pulse rate. */
    private String shownFrame(C208Device device, int spo2, int pulseRate) {
        device.advertise("C208");
        // Three idle seconds cover the scan, the connection and service setup before any frame can
        // arrive.
        HomeFixture.idle(3);
        device.frame(spo2, pulseRate);
        HomeFixture.idle(1);
        return text(R.id.spo2_xueyang) + " " + text(R.id.spo2_mailv);
    }

    @Test
    public void tabsShowTheirFragmentsAndTitles() {
        activity = HomeFixture.start(USER).get();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("HomeFragment").isResumed());
        // The three arrays are parallel, index i pairing a tab with its fragment tag and title;
        // rb_home comes last so returning home after the other tabs is checked too.
        int[] tabs = {R.id.rb_trend, R.id.rb_log, R.id.rb_setting, R.id.rb_home};
        String[] tags = {"TrendFragment", "LogFragment", "SettingFragment", "HomeFragment"};
        int[] titles = {R.string.trend, R.string.log, R.string.setting, R.string.ichoice_spo2};
        for (int i = 0; i < tabs.length; i++) {
            activity.findViewById(tabs[i]).performClick();
            HomeFixture.idle(1);
            assertTrue(tags[i], activity.getSupportFragmentManager().findFragmentByTag(tags[i]).isResumed());
            assertEquals(activity.getString(titles[i]), text(R.id.title));
        }
    }

    @Test
    public void dayListsItsRowsShowsTheNewestAndDeletesOne() {
        activity = HomeFixture.start(USER).get();
        // Before any reading the SpO2 field shows "--".
        assertEquals("--", text(R.id.spo2_xueyang));
        // Two rows for today, at 08:00 and 09:00, with SyncStatus 0 and no DeviceId, which rows()
        // then prints as null.
        for (String[] r : new String[][]{{"a", "08:00:00", "95", "70", "1.2"}, {"b", "09:00:00", "97", "66", "0"}}) {
            ContentValues v = new ContentValues();
            v.put("uid", r[0]); v.put("UserId", USER); v.put("SyncStatus", 0); v.put("MeasureTime", today + " " + r[1]);
            v.put("OxygenLevel", r[2]); v.put("PulseRate", r[3]); v.put("PI", r[4]);
            DatabaseHelper.database.insert("OxygenLevel", null, v);
        }
        // linear_left leaves today for a day without these rows, so the list is empty.
        activity.findViewById(R.id.linear_left).performClick();
        HomeFixture.idle(1);
        assertEquals(0, list().getAdapter().getCount());
        activity.findViewById(R.id.linear_home_today).performClick();
        HomeFixture.idle(1);
        assertEquals(activity.getString(R.string.today), text(R.id.txt_home_Title));
        assertEquals(2, list().getAdapter().getCount());
        // The 09:00 row "b" is the newest and is the one shown; its PI of 0 appears as "--".
        assertEquals("97 66 --", text(R.id.spo2_xueyang) + " " + text(R.id.spo2_mailv) + " " + text(R.id.spo2_Pi));

        // Row 0 is the newest row, "b"; building its view and clicking its delete button removes
        // it from both the list and the table.
        list().getAdapter().getView(0, null, list()).findViewById(R.id.log_delete).performClick();
        assertEquals(1, list().getAdapter().getCount());
        assertEquals("a 95 70 1.2 0 null;", rows());
    }

    @Test
    public void c208FrameIsShownAndStoredClamped() {
        link("C208");
        C208Device device = new C208Device(ADDRESS);
        activity = HomeFixture.start(USER).get();
        // SpO2 60 is shown as 70 and pulse 255 as 250, so the display clamps to those bounds.
        assertEquals("70 250", shownFrame(device, 60, 255));
        // The stored row is clamped the same way and carries PI 0.0, SyncStatus 0 and the linked
        // address; its generated uid is too long to print.
        assertEquals("70 250 0.0 0 " + ADDRESS + ";", rows());
    }

    @Test
    public void aLiveReadingKeepsTodaysDate() {
        activity = HomeFixture.start(USER).get();
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentByTag("HomeFragment");
        // A reading pushed straight into updateFromBle with no device connected must still leave
        // the header on Today with today's date.
        home.updateFromBle(new byte[]{0, 0, 0, 97, 66}, "C208");
        assertEquals(activity.getString(R.string.today) + " " + today, text(R.id.txt_home_Title) + " " + text(R.id.txt_home_Date));
    }

    @Test
    public void bluetoothOffAsksToEnableThenTheNextResumeReadsTheC208() {
        link("C208");
        C208Device device = new C208Device(ADDRESS);
        ShadowBluetoothAdapter adapter = shadowOf(BluetoothAdapter.getDefaultAdapter());
        // With Bluetooth off and BLE scanning not always available, Home cannot scan and must ask
        // the user to enable Bluetooth.
        adapter.setEnabled(false);
        adapter.setBleScanAlwaysAvailable(false);
        ActivityController<HomeActivity> home = HomeFixture.start(USER);
        activity = home.get();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        adapter.setEnabled(true);
        // The pause and resume after enabling make Home try again, and this time it finds and
        // connects the device.
        home.pause().resume();
        assertEquals("97 66", shownFrame(device, 97, 66));
        assertEquals("97 66 0.0 0 " + ADDRESS + ";", rows());
    }

    @Test
    public void c208sSpotCheckIsShownAndStored() {
        link("C208S");
        // The constructor arguments after the address are passed as they stand.
        C208sDevice device = new C208sDevice(ADDRESS, 87, "SN1", 0x0F, 0x0220, 0x0804);
        activity = HomeFixture.start(USER).get();
        device.advertise("C208S");
        HomeFixture.idle(3);
        device.spotCheck(98, 70, 2.5, 0);
        HomeFixture.idle(1);
        assertEquals("98 70 2.5", text(R.id.spo2_xueyang) + " " + text(R.id.spo2_mailv) + " " + text(R.id.spo2_Pi));
        assertEquals("98 70 2.5 0 " + ADDRESS + ";", rows());
        // A 98 reading must give the panel the background created from bg_xueyang_normal.
        assertEquals(R.drawable.bg_xueyang_normal, shadowOf(activity.findViewById(R.id.linlay).getBackground()).getCreatedFromResId());
        assertEquals(1, list().getAdapter().getCount());
    }

    @Test
    public void racpImportsStoredRecordsAndDeletesThem() {
        link("C208S");
        C208sDevice device = new C208sDevice(ADDRESS, 87, "SN1", 0x0F, 0x0220, 0x0804);
        device.store(96, 66, 1.0);
        device.store(95, 64, 0.8);
        activity = HomeFixture.start(USER).get();
        device.advertise("C208S");
        // Four idle seconds cover connecting plus reading both stored records.
        HomeFixture.idle(4);
        // Home's last write on the device's gatt must be exactly these bytes once the import has
        // run.
        assertArrayEquals(new byte[]{2, 1, 0}, shadowOf(device.gatt).getLatestWrittenBytes());
        assertEquals(2, list().getAdapter().getCount());
        // The regex accepts either stored record in either position; each line starts with a
        // digit, so both uids are generated ones, longer than 8 characters.
        assertTrue(rows(), rows().matches("9[56] 6[46] [01].[08] 0 " + ADDRESS + ";9[56] 6[46] [01].[08] 0 " + ADDRESS + ";"));
    }
}
