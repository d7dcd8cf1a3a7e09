/*
 * Robolectric tests of the live monitor that replaces Home once a linked C208S streams continuous
 * frames. They cover its saving every few seconds into RealTimeSpo2, the records calendar and
 * chart built from that saved session, and session upload and download against a local WebServer.
 * Setup copies the bundled database asset, sets the user id in AppConfig and links the device
 * address as a C208S. The save timer runs on wall-clock time, so the streaming test paces frames
 * with real sleeps measured from start and polls with waitFor, while looper work is advanced with
 * idle.
 */
package app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import app.config.AppConfig;
import app.dao.DatabaseHelper;
import app.dao.DeviceDao;
import app.dao.RealTimeSpo2Dao;
import app.util2.BackgroundExecutor;
import app.util2.PreferenceUtil;
import host.C208sDevice;
import host.WebServer;
import testing.HomeFixture;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.view.LineChartView;

import com.belsavex.ichoicespo2.R;
import com.belsavex.ichoicespo2.activity.HomeActivity;
import com.belsavex.ichoicespo2.entity.Device;
import com.belsavex.ichoicespo2.entity.RealTimeSpo2;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/** Live monitor on a streaming C208S, then the saved session in the records calendar and its chart. */
@RunWith(RobolectricTestRunner.class)
public class LiveMonitorTest {
    /**
     * Linked in setup and advertised by the simulated device, so Home treats the advertiser as its
     * own device.
     */
    private static final String PLX = "00:11:22:33:44:77";
    private static final int USER = 9;
    private final Context context = RuntimeEnvironment.getApplication();
    private HomeActivity activity;
    /**
     * Wall-clock milliseconds at the session's second 0; frameAt and sleepUntil measure their
     * offsets from it.
     */
    private long start;

    @Before
    public void linkedUser() throws Exception {
        try (InputStream in = context.getAssets().open("ichoice.db")) {
            // REPLACE_EXISTING overwrites the previous test's copy, so every test starts from the
            // asset's contents.
            Files.copy(in, new File(context.getFilesDir(), "ichoice.db").toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // Sessions the monitor saves belong to this user, which is what sessions(USER, 0) reads
        // back.
        AppConfig.userProfile.Data.UserId = USER;
        DeviceDao devices = new DeviceDao(context);
        devices.open();
        Device device = new Device();
        device.DeviceId = PLX;
        device.Type = "C208S";
        devices.save(device);
    }

    private Fragment shown() {
        // Runs pending main-looper work so a fragment switch is committed before the current
        // fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.home_content);
    }

    private String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    /** Sleeps until the given second of the session, then sends a frame: spo2, pr, sensor status. */
    private void frameAt(C208sDevice oximeter, int second, int spo2, int pr, int status) throws Exception {
        // Sleeps only for the time left until the target second, never a negative amount; at
        // second 2 with 1.9 s gone it sleeps 100 ms. PI is always 1.3.
        Thread.sleep(Math.max(0, start + second * 1000L - System.currentTimeMillis()));
        oximeter.continuous(spo2, pr, 1.3, 0, status);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void sleepUntil(long millis) throws Exception {
        Thread.sleep(Math.max(0, start + millis - System.currentTimeMillis()));
    }

    private String series() {
        List<RealTimeSpo2> rows = sessions(USER, 0);
        // Returns the first unsynced session's series, or an empty string when there is none.
        return rows.isEmpty() ? "" : rows.get(0).getSeries();
    }

    private List<RealTimeSpo2> sessions(int user, int syncStatus) {
        RealTimeSpo2Dao dao = new RealTimeSpo2Dao(context);
        dao.open();
        return dao.findByUserIdAndSyncStatus(user, syncStatus);
    }

    private static JSONObject post(String url, String... fields) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        // fields alternate name and value; an odd count throws ArrayIndexOutOfBoundsException on
        // fields[i + 1].
        for (int i = 0; i < fields.length; i += 2) form.add(fields[i], fields[i + 1]);
        return new JSONObject(new OkHttpClient().newCall(new Request.Builder().url(url).post(form.build()).build())
                .execute().body().string()).getJSONObject("Data");
    }

    @Test
    public void savedSessionIsUploadedThenDownloadedWhenHomeStarts() throws Exception {
        WebServer.start();
        // nanoTime makes the email unique, so the sign-up succeeds against a server that already
        // holds accounts from earlier runs.
        String token = post(AppConfig.signUpUrl, "email", "rt" + System.nanoTime() + "@test.org", "password", "secret1",
                "nickName", "Ann", "birthday", "1990-05-06", "gender", "3", "height", "165", "weight", "60",
                "lengthShowUnitSystem", "1", "weightShowUnitSystem", "1", "timeDifference", "1", "timeSystem", "24")
                .getString("AccessTokenKey");
        int user = post(AppConfig.userProfileUrl, "accessTokenKey", token).getInt("UserId");
        AppConfig.userProfile.Data.UserId = user;
        AppConfig.userProfile.Data.TokenID = token;
        RealTimeSpo2 session = new RealTimeSpo2();
        session.setUuid("rt-1");
        session.setUserId(user);
        session.setSeries("0,97,72,1.3|1,96,74,1.3");
        session.setMeasureStartDateTime("2024-03-01 10:00:00");
        session.setMeasureEndDateTime("2024-03-01 10:00:05"); // as SaveDataTask fills them
        session.setLogDateTime("2024-03-01 10:00:05");
        session.setLastUpdateTime("2024-03-01 10:00:05");
        // Saved before Home starts, so the sync Home starts on launch has it to upload.
        new RealTimeSpo2Dao(context).save(session);

        Robolectric.buildActivity(HomeActivity.class).setup();
        drainBackground();
        // Upload marks the local row SyncStatus 1.
        assertEquals(1, sessions(user, 1).size()); // uploaded
        new DatabaseHelper(context).open();
        // Clearing the table and the last update time leaves nothing local, so the next start
        // downloads the session from the server.
        DatabaseHelper.database.delete("RealTimeSpo2", null, null);
        PreferenceUtil.put(context, "LAST_UPDATE_TIME", "");
        Robolectric.buildActivity(HomeActivity.class).setup();
        drainBackground();
        assertEquals("0,97,72,1.3|1,96,74,1.3", sessions(user, 1).get(0).getSeries()); // downloaded
    }

    private static List<?> wave(View view, String field) {
        // Reads the named field of the view's private drawThread by reflection.
        return ReflectionHelpers.getField(ReflectionHelpers.getField(view, "drawThread"), field);
    }

    private static void drainBackground() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        // Returns once a task queued now has run, failing after 20 s, so work Home queued before
        // it has been reached.
        BackgroundExecutor.execute(done::countDown);
        assertTrue(done.await(20, TimeUnit.SECONDS));
    }

    private static void waitFor(Runnable check) throws Exception {
        // Retries up to 51 times, 100 ms apart, idling the looper each time, and rethrows the last
        // AssertionError when time runs out.
        for (int i = 0; ; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                check.run();
                return;
            } catch (AssertionError e) {
                if (i == 50) throw e;
                Thread.sleep(100);
            }
        }
    }

    @Test
    public void streamedSessionIsSavedListedAndCharted() throws Exception {
        C208sDevice oximeter = streamToHome();
        SpO2MonitorFragment monitor = (SpO2MonitorFragment) shown();
        // Three idle seconds let the monitor set up its connection before frames are timed.
        HomeFixture.idle(3);

        // one frame a second; the third has the finger off, the last a signal irregularity
        start = System.currentTimeMillis();
        frameAt(oximeter, 0, 97, 72, 0);
        frameAt(oximeter, 1, 96, 74, 0);
        frameAt(oximeter, 2, 0, 0, 1 << 11);
        frameAt(oximeter, 3, 98, 70, 0);
        frameAt(oximeter, 4, 97, 71, 1 << 2);
        // The readouts show the last frame: 97, 71 and PI 1.3.
        assertEquals("97 71 1.3 97%", text(monitor, R.id.spo2_xueyang1) + " " + text(monitor, R.id.spo2_mailv1)
                + " " + text(monitor, R.id.spo2_pi1) + " " + text(monitor, R.id.spo2Value));
        // The wave views keep all five frames, including the zeros from the finger-off frame.
        assertEquals("[97, 96, 0, 98, 97]", wave(monitor.spo2WaveView, "values").toString());
        assertEquals("[72, 74, 0, 70, 71]", wave(monitor.prWaveView, "values").toString());
        // substring(11) drops the "yyyy-MM-dd " date part, so the wave begins at the session's
        // start time of day.
        assertEquals(monitor.saveStartTime.substring(11), ReflectionHelpers.getField(
                ReflectionHelpers.getField(monitor.prWaveView, "drawThread"), "beginTime"));
        // The last frame's status turns on the signal icon and the abnormal electric icon.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ico_signal).getVisibility());
        assertEquals(R.drawable.ico_electric_abnormal,
                shadowOf(activity.findViewById(R.id.ico_electric).getBackground()).getCreatedFromResId());

        sleepUntil(5600); // the 5-s save ran once; waiting on its count keeps the test off the shared connection meanwhile
        waitFor(() -> assertEquals(1, monitor.sampleCount));
        // Entries are "second,spo2,pr,pi" joined by "|"; the finger-off frame at second 2 is not
        // saved.
        assertEquals("0,97,72,1.3|1,96,74,1.3|3,98,70,1.3|4,97,71,1.3", series());
        frameAt(oximeter, 6, 95, 75, 0);
        sleepUntil(10600); // and again: appended to the same row
        waitFor(() -> assertEquals(2, monitor.sampleCount));
        List<RealTimeSpo2> rows = sessions(USER, 0);
        assertEquals(1, rows.size());
        RealTimeSpo2 session = rows.get(0);
        // The second save appends second 6 to the same row instead of creating a new one.
        assertEquals("0,97,72,1.3|1,96,74,1.3|3,98,70,1.3|4,97,71,1.3|6,95,75,1.3", session.getSeries());
        assertEquals(monitor.saveStartTime, session.getMeasureStartDateTime());

        oximeter.disconnect(0);
        // Losing the connection returns to Home.
        assertTrue(shown() instanceof HomeFragment);
        drainBackground(); // Home's day list is read before Home closes the connection on leaving

        // Trend's go button -> records calendar: today is marked; tapping it lists the session
        activity.findViewById(R.id.rb_trend).performClick();
        shown();
        activity.goLayout.performClick();
        Fragment records = shown();
        assertTrue(records instanceof RecordCalendarFragment);
        Calendar month = Calendar.getInstance();
        month.set(Calendar.DAY_OF_MONTH, 1);
        // Calendar cell index: today's date plus the weekday of the 1st, minus 1; with the 1st on
        // a Wednesday (DAY_OF_WEEK 4) and today the 10th, the cell is 13.
        int cell = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + month.get(Calendar.DAY_OF_WEEK) - 1;
        View calendar = records.getView().findViewById(R.id.robotoCalendarView);
        waitFor(() -> assertEquals(View.VISIBLE, calendar.findViewWithTag("dayOfMonthImage" + cell).getVisibility()));
        calendar.findViewById(R.id.leftButton).performClick(); // a month back: no session there
        // The previous month has no session, so the same cell's marker is hidden.
        waitFor(() -> assertEquals(View.INVISIBLE, calendar.findViewWithTag("dayOfMonthImage" + cell).getVisibility()));
        // todayView brings the calendar back to this month, where the marker shows again.
        activity.todayView.performClick();
        waitFor(() -> assertEquals(View.VISIBLE, calendar.findViewWithTag("dayOfMonthImage" + cell).getVisibility()));
        calendar.findViewWithTag("dayOfMonthContainer" + cell).performClick();
        RecyclerView list = records.getView().findViewById(R.id.recyclerView);
        waitFor(() -> assertEquals(1, list.getChildCount()));
        assertEquals(session.getMeasureStartDateTime() + " - " + session.getMeasureEndDateTime(),
                ((TextView) list.getChildAt(0)).getText().toString());

        // the session's chart: gaps filled with the last values, padded to 360 s, drawn
        list.getChildAt(0).performLongClick();
        Fragment chart = shown();
        assertTrue(chart instanceof RecordsChartFragment);
        LineChartView spo2 = chart.getView().findViewById(R.id.spo2Chart);
        LineChartView pr = chart.getView().findViewById(R.id.prChart);
        Line spo2Line = spo2.getLineChartData().getLines().get(0);
        // Seven points for seconds 0 to 6: second 2 repeats 96/74 and second 5 repeats 97/71.
        assertEquals("[97.0, 96.0, 96.0, 98.0, 97.0, 97.0, 95.0]", ys(spo2Line));
        assertEquals("[72.0, 74.0, 74.0, 70.0, 71.0, 71.0, 75.0]", ys(pr.getLineChartData().getLines().get(0)));
        // The padding line's 354 values match seconds 6 through 359.
        assertEquals(354, spo2.getLineChartData().getLines().get(1).getValues().size());
        // The viewport ranges are 90 to 100 for SpO2 and 70 to 80 for pulse.
        assertEquals("90.0 100.0 70.0 80.0", spo2.getMaximumViewport().bottom + " " + spo2.getMaximumViewport().top
                + " " + pr.getMaximumViewport().bottom + " " + pr.getMaximumViewport().top);
        assertEquals(4, spo2.getLineChartData().getAxisXBottom().getValues().size());
        // The first x label is the start time of day, again the part after the date.
        assertEquals(session.getMeasureStartDateTime().substring(11),
                new String(spo2.getLineChartData().getAxisXBottom().getValues().get(0).getLabelAsChars()));
        Canvas canvas = new Canvas(Bitmap.createBitmap(spo2.getWidth(), spo2.getHeight(), Bitmap.Config.ARGB_8888));
        spo2.draw(canvas);
        // One circle is drawn for each of the seven points.
        assertEquals(7, shadowOf(canvas).getCirclePaintHistoryCount()); // the points
        Canvas lines = ReflectionHelpers.getField(spo2.getChartRenderer(), "softwareCanvas");
        assertEquals(2, shadowOf(lines).getPathPaintHistoryCount()); // the line and the padding line
    }

    /** The C208S streams; its first live frame on Home opens the monitor. */
    private C208sDevice streamToHome() {
        C208sDevice oximeter = new C208sDevice(PLX, 15, "SN7", 0x0F, 0x0220, 0x0804);
        oximeter.advertise("C208S");
        // The device advertises before Home starts, so Home connects during setup.
        activity = HomeFixture.setup().get();
        HomeFixture.idle(3);
        // This first continuous frame opens the monitor; callers commit the switch through
        // shown().
        oximeter.continuous(97, 72, 1.3, 0, 0);
        return oximeter;
    }

    @Test
    public void leavingTheMonitorStopsItsSaveTimer() throws Exception {
        streamToHome();
        SpO2MonitorFragment monitor = (SpO2MonitorFragment) shown();
        HomeFixture.idle(3);
        // Taken by reflection before leaving; a cancelled java.util.Timer rejects schedule with
        // IllegalStateException.
        Timer timer = ReflectionHelpers.getField(monitor, "saveTimer");
        activity.findViewById(R.id.rb_trend).performClick();
        assertTrue(shown() instanceof TrendFragment);
        assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() { // cancelled
            public void run() {
            }
        }, 0));
    }

    @Test
    public void linkDroppedWhileTheMonitorConnectsLeadsBackHome() {
        C208sDevice oximeter = streamToHome();
        BluetoothGatt home = oximeter.gatt;
        // Runs at most 100 tasks, stopping once the monitor has opened its own gatt in place of
        // Home's.
        for (int i = 0; i < 100 && oximeter.gatt == home; i++) shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(oximeter.gatt != home);
        oximeter.disconnect(0); // the monitor's own link is up, its setup not done
        assertTrue(shown() instanceof HomeFragment);
    }

    private static String ys(Line line) {
        StringBuilder s = new StringBuilder();
        // Formats the y values like List.toString, for example "[97.0, 96.0]".
        line.getValues().forEach(v -> s.append(s.length() == 0 ? "[" : ", ").append(v.getY()));
        return s.append("]").toString();
    }
}
