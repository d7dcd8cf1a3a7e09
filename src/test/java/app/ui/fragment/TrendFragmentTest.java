/*
 * Checks TrendFragment's averaged chart slots for each period against values worked out from
 * READINGS. It also covers the pulse switch, a touch on a chart point, the records button, and
 * stopping the timer on leaving the tab. The first test copies the database asset, anchors every
 * reading to this week's Sunday and stores them for user 5. averages() and a slot function per
 * period build the expected map that assertSlots compares with chartData. Period clicks must be
 * over 500 ms apart, which click() keeps with a real sleep.
 */
package app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config.AppConfig;
import app.dao.DatabaseHelper;
import app.dao.OxygenDao;

import com.belsavex.ichoicespo2.R;
import com.belsavex.ichoicespo2.activity.HomeActivity;
import com.belsavex.ichoicespo2.entity.OxLog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.function.IntUnaryOperator;

/** The Trend tab from HomeActivity's rb_trend over readings stored across ten weeks. */
@RunWith(RobolectricTestRunner.class)
public class TrendFragmentTest {
    /** Days before this week's Sunday, SpO2, pulse. Two on the Sunday, one on the Saturday before. */
    private static final int[][] READINGS = {{0, 97, 70}, {0, 94, 81}, {1, 90, 100}, {10, 92, 60}, {40, 96, 66}, {70, 88, 90}};
    /**
     * Moved to this week's Sunday before any reading is stored; day() and the slot functions count
     * back from it.
     */
    private final Calendar sunday = Calendar.getInstance();
    private HomeActivity activity;

    @After
    public void closeDatabase() {
        new DatabaseHelper().close();
    }

    private Calendar day(int before) {
        // Cloned so sunday itself never moves.
        Calendar c = (Calendar) sunday.clone();
        c.add(Calendar.DAY_OF_YEAR, -before);
        return c;
    }

    private static int month(Calendar c) {
        // A running month count, so differences work across a year end: December of one year to
        // January of the next differs by 1.
        return c.get(Calendar.YEAR) * 12 + c.get(Calendar.MONTH);
    }

    /** Slot (from days before the Sunday) -> truncated average of its readings (slot < 0: left out). */
    private static Map<Integer, Integer> averages(IntUnaryOperator slot, int column) {
        Map<Integer, int[]> sums = new HashMap<>();
        for (int[] r : READINGS) {
            int s = slot.applyAsInt(r[0]);
            if (s >= 0) {
                // sum[0] totals the column and sum[1] counts the readings.
                int[] sum = sums.computeIfAbsent(s, k -> new int[2]);
                sum[0] += r[column];
                sum[1]++;
            }
        }
        Map<Integer, Integer> res = new HashMap<>();
        // Integer division truncates: the Sunday's SpO2 readings 97 and 94 give 191 / 2 = 95, and
        // pulse 70 and 81 give 75.
        sums.forEach((k, v) -> res.put(k, v[0] / v[1]));
        return res;
    }

    private static void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void assertSlots(TrendFragment trend, String type, IntUnaryOperator slot, int column) {
        Map<Integer, Integer> expected = averages(slot, column);
        for (int i = 0; i < trend.chartData.size(); i++) {
            // Slots with no reading are expected to show 0.
            assertEquals(type + " slot " + i, expected.getOrDefault(i, 0), trend.chartData.get(i).get("y"));
        }
        Object last = trend.chartData.get(trend.chartData.size() - 1).get("y");
        // The value text shows the last slot, with a % sign only for SpO2.
        assertEquals(column == 1 ? "spo2 - " + last + " %" : "pulse - " + last, trend.valueText.getText().toString());
    }

    private void click(int... ids) throws InterruptedException {
        Thread.sleep(510); // the period buttons drop clicks within 500 ms of the last one
        for (int id : ids) activity.findViewById(id).performClick();
        idle(1000);
    }

    @Test
    public void periodsPulseTouchAndRecords() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // REPLACE_EXISTING lets the asset overwrite a file left by an earlier test.
        try (InputStream in = context.getAssets().open("ichoice.db")) {
            Files.copy(in, new File(context.getFilesDir(), "ichoice.db").toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        AppConfig.userProfile.Data.UserId = 5;
        // SUNDAY is 1, so this moves back DAY_OF_WEEK - 1 days to this week's Sunday, keeping the
        // time of day.
        sunday.add(Calendar.DAY_OF_YEAR, Calendar.SUNDAY - sunday.get(Calendar.DAY_OF_WEEK));
        OxygenDao dao = new OxygenDao(context);
        dao.open();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (int i = 0; i < READINGS.length; i++) {
            OxLog log = new OxLog();
            log.uid = "u" + i;
            log.UserId = 5;
            Calendar c = day(READINGS[i][0]);
            // Hours 8 + i keep the two Sunday readings at different times.
            c.set(Calendar.HOUR_OF_DAY, 8 + i);
            log.MeasureDateTime = format.format(c.getTime());
            log.OxygenLevel = READINGS[i][1];
            log.PulseRate = READINGS[i][2];
            dao.insert(log, 1);
        }
        // first is the month of the oldest reading, slot 0 in the three-month view; thisYear
        // limits the year view.
        int first = month(day(70)), thisYear = Calendar.getInstance().get(Calendar.YEAR);

        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        activity.findViewById(R.id.rb_trend).performClick();
        idle(1000);
        TrendFragment trend = (TrendFragment) activity.getSupportFragmentManager().findFragmentByTag("TrendFragment");
        assertTrue(((RadioButton) activity.findViewById(R.id.rb_trend_spo2)).isChecked());
        // Week mode puts a reading at slot 70 - d, so the Sunday is slot 70 and the oldest reading
        // slot 0.
        assertSlots(trend, "week", d -> 70 - d, 1);

        click(R.id.btn_month, R.id.btn_year); // the second within 500 ms of the first: dropped
        assertEquals(1, trend.periodIndex);
        // Month mode groups seven days: d = 1 goes to 69 / 7 = 9, d = 10 to 8, d = 40 to 4.
        assertSlots(trend, "month", d -> (70 - d) / 7, 1);
        click(R.id.btn_3month);
        assertSlots(trend, "3 months", d -> month(day(d)) - first, 1);
        click(R.id.btn_year);
        // Readings from an earlier year are left out; the rest go to their month, 0 to 11.
        IntUnaryOperator year = d -> day(d).get(Calendar.YEAR) == thisYear ? day(d).get(Calendar.MONTH) : -1;
        assertSlots(trend, "year", year, 1);
        assertEquals(12, trend.chartData.size());

        activity.findViewById(R.id.rb_trend_pulse).performClick();
        idle(100);
        assertSlots(trend, "year pulse", year, 2);

        click(R.id.btn_week);
        int w = trend.chartView.getWidth(), h = trend.chartView.getHeight(), slots = trend.chartData.size();
        assertTrue(w > 0 && h > 0);
        // Slot 70 (the Sunday, pulse 75) among the 7 in view; plot margins 25, 50, 25, 25, pulse 60-100.
        float x = 50 + (70 - (slots - 7)) / 6f * (w - 75), y = 25 + (100 - 75) / 40f * (h - 50);
        // With 71 slots, slot 70 is the last of the seven in view and x comes to w - 25.
        long now = SystemClock.uptimeMillis();
        trend.chartView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Touching the point shows its x label as the date and its pulse as the value.
        assertEquals(trend.chartData.get(70).get("x"), trend.dateText.getText().toString());
        assertEquals("pulse - 75", trend.valueText.getText().toString());

        Thread.sleep(510);
        View go = activity.findViewById(R.id.ibtn_go); // the user taps the icon inside linear_go
        int[] at = new int[2];
        go.getLocationInWindow(at);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            activity.dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] + go.getWidth() / 2f, at[1] + go.getHeight() / 2f, 0));
        }
        idle(1000);
        // The button opens the records screen, held under tag RealModeRecordsFragment as a
        // RecordCalendarFragment.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("RealModeRecordsFragment") instanceof RecordCalendarFragment);
    }

    @Test
    public void leavingTheTabStopsItsTimer() throws Exception {
        // Uses the plain fixture database with no extra readings.
        testing.HomeFixture.copyDatabase();
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        activity.findViewById(R.id.rb_trend).performClick();
        idle(1000);
        TrendFragment trend = (TrendFragment) activity.getSupportFragmentManager().findFragmentByTag("TrendFragment");
        activity.findViewById(R.id.rb_home).performClick();
        idle(1000);
        Thread.sleep(1100); // the timer would post its message every second
        // No message 1 is left queued once the tab has been left.
        assertFalse(trend.handler.hasMessages(1));
    }
}
