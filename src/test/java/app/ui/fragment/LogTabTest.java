/*
 * Drives the Log tab of HomeActivity under Robolectric against a copied database seeded with 24
 * readings for one user across three days. setUp seeds the rows, builds the activity, waits on
 * BackgroundExecutor and opens the tab. The tests then check the day-grouped list, paging through
 * its footer, deleting a row, and adding a reading through the add screen's date wheels.
 * RecordLogFragment's static adapter and logCache hold the state the assertions read, and idle()
 * must run after each step that starts a load.
 */
package app.ui.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import app.config.AppConfig;
import app.dao.DatabaseHelper;
import app.dao.OxygenDao;
import app.dao.OxygenDao.OxygenRecord;
import app.util2.BackgroundExecutor;
import app.util2.WheelChoiceDialog;
import com.belsavex.ichoicespo2.R;
import com.belsavex.ichoicespo2.activity.HomeActivity;
import com.belsavex.ichoicespo2.entity.OxLog;
import com.belsavex.ichoicespo2.view.XListView;
import com.belsavex.ichoicespo2.view.wheel.WheelView;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The Log tab from HomeActivity's rb_log: by-day list, load more, delete, add a reading. */
@RunWith(RobolectricTestRunner.class)
public class LogTabTest {
    private static final int USER = 7;
    private HomeActivity activity;

    @Before
    public void setUp() throws Exception {
        testing.HomeFixture.copyDatabase();
        // Set before the activity is built so its loads query the seeded user.
        AppConfig.userProfile.Data.UserId = USER;
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // the load tasks finish before idle() returns
        OxygenDao dao = new OxygenDao(RuntimeEnvironment.getApplication());
        dao.open();
        // 12 rows on the 6th, 10 on the 5th, 2 on the 4th: page one ends inside the 5th
        for (int i = 0; i < 24; i++) {
            OxLog log = new OxLog();
            log.uid = "u" + i;
            log.UserId = USER;
            log.MeasureDateTime = String.format("2024-03-%02d %02d:00:00", i < 12 ? 6 : i < 22 ? 5 : 4, 23 - i % 12);
            log.OxygenLevel = 90 + i % 10;
            log.PulseRate = 60 + i;
            dao.insert(log, 0);
        }
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        CountDownLatch synced = new CountDownLatch(1); // HomeActivity's sync shares the connection
        // The countdown is queued on BackgroundExecutor after the activity's own work; the await's
        // result is ignored, so after 20 seconds setUp goes on even if it never ran.
        BackgroundExecutor.execute(synced::countDown);
        synced.await(20, TimeUnit.SECONDS);
        // Switching to the Log tab adds RecordLogFragment and starts its first page load, which
        // idle(0) lets finish.
        activity.findViewById(R.id.rb_log).performClick();
        idle(0);
    }

    @After
    public void tearDown() {
        // Releases the database after each test; setUp copies and fills it again before the next.
        new DatabaseHelper().close();
    }

    /**
     * Runs the main looper 50 times with a real 20 ms sleep between, about a second of wall time
     * for other threads to post back, then advances the paused clock by ms so delayed messages can
     * fire.
     */
    private static void idle(int ms) throws InterruptedException {
        for (int i = 0; i < 50; i++) { // lets the AsyncTask's thread finish and post back
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private RecordLogFragment fragment() {
        // Looked up by tag on each call, so a test sees whichever instance is current after
        // navigation.
        return (RecordLogFragment) activity.getSupportFragmentManager().findFragmentByTag("LogFragment");
    }

    private int rows(String day) {
        // logCache is static and keyed by the day string; a day not loaded yet has no entry and
        // counts as 0.
        List<?> list = RecordLogFragment.logCache.get(day);
        return list == null ? 0 : list.size();
    }

    private String toast() {
        // The app's toasts carry a custom view whose tvPromptText holds the message, trimmed
        // before comparing.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvPromptText)).getText().toString().trim();
    }

    @Test
    public void listsByDayLoadsMoreAndDeletes() throws Exception {
        idle(400);
        assertEquals(activity.getString(R.string.log), ((TextView) activity.findViewById(R.id.title)).getText().toString());
        XListView list = fragment().listView;
        // XListView wraps the adapter in a HeaderViewListAdapter for its header and footer, so the
        // wrapped one is compared with the fragment's static adapter.
        assertSame(RecordLogFragment.adapter, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter());
        assertEquals(View.GONE, fragment().noDataLayout.getVisibility());
        assertFalse(fragment().progressDialog.isShowing());
        // The first page holds 20 rows: all 12 of the 6th and the newest 8 of the 5th, so two day
        // groups.
        assertEquals(2, RecordLogFragment.adapter.getCount());
        assertEquals(12, rows("2024-03-06"));
        assertEquals(8, rows("2024-03-05"));

        ((View) list.findViewById(R.id.xlistview_footer_content).getParent()).performClick();
        idle(2000);
        assertEquals(3, RecordLogFragment.adapter.getCount());
        assertEquals(10, rows("2024-03-05"));
        assertEquals(2, rows("2024-03-04"));

        // getView with no convert view inflates position 2, the 4th, whose linear_day_logs holds
        // one child per reading.
        ViewGroup day = (ViewGroup) RecordLogFragment.adapter.getView(2, null, list);
        ViewGroup rows = (ViewGroup) day.findViewById(R.id.linear_day_logs);
        assertEquals(2, rows.getChildCount());
        // The delete updates logCache at once, with no idling, and removes the row from the
        // database.
        rows.getChildAt(0).findViewById(R.id.log_delete).performClick();
        assertEquals(1, rows("2024-03-04"));
        // Offset 0 with limit 30 covers every row, so the sum over all day lists is 24 - 1 = 23.
        assertEquals(23, new OxygenDao(activity).getPagedByDay(USER, 0, 30).values().stream().mapToInt(List::size).sum());
    }

    private static void drag(View wheel, float dy) {
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 500, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_MOVE, 0, 500 + dy, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, 0, 500 + dy, 0));
    }

    @Test
    public void addsAReadingAfterALoadMoreAndRefusesSpo2Of50() throws Exception {
        idle(400);
        ((View) fragment().listView.findViewById(R.id.xlistview_footer_content).getParent()).performClick();
        idle(2000);
        activity.findViewById(R.id.linear_go).performClick();
        idle(0);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("LogAddFragment").isResumed());
        TextView time = (TextView) activity.findViewById(R.id.ed_time);
        time.performClick();
        WheelChoiceDialog dialog = (WheelChoiceDialog) ShadowDialog.getLatestDialog();
        WheelView day = (WheelView) dialog.findViewById(R.id.wheel2);
        drag(dialog.findViewById(R.id.wheel), 1); // month scrolled, still this month: days of the whole month
        // However far the day wheel is dragged, the selection stops at today, index DAY_OF_MONTH -
        // 1.
        drag(day, -100000);
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1, day.getCurrentItem());
        dialog.findViewById(R.id.choice_title_cancel).performClick();
        assertFalse(dialog.isShowing());

        time.performClick();
        // The assertion below shows the mapping: year wheel item 2023 is the year 2023, month item
        // 6 is July, and items 9 and 5 on wheel4 and wheel5 are hour and minute; the day wheel is
        // left as it is.
        dialog = (WheelChoiceDialog) ShadowDialog.getLatestDialog();
        ((WheelView) dialog.findViewById(R.id.wheel3)).setCurrentItem(2023);
        ((WheelView) dialog.findViewById(R.id.wheel)).setCurrentItem(6);
        ((WheelView) dialog.findViewById(R.id.wheel4)).setCurrentItem(9);
        ((WheelView) dialog.findViewById(R.id.wheel5)).setCurrentItem(5);
        dialog.findViewById(R.id.choice_title_ok).performClick();
        assertFalse(dialog.isShowing());
        // ed_time reads MM-dd-yyyy HH:mm; the day is not fixed, so the pattern takes any two
        // digits and the message prints the actual text.
        assertTrue(time.getText().toString(), time.getText().toString().matches("07-\\d\\d-2023 09:05"));
        ((EditText) activity.findViewById(R.id.ed_spo2)).setText("50");
        ((EditText) activity.findViewById(R.id.ed_pulse)).setText("72");
        ((EditText) activity.findViewById(R.id.ed_pi)).setText("2.5");
        // SpO2 50 is refused with a toast and nothing is saved.
        activity.findViewById(R.id.linear_go).performClick();
        assertEquals(activity.getString(R.string.input_spo2_error), toast());

        ((EditText) activity.findViewById(R.id.ed_spo2)).setText("97");
        activity.findViewById(R.id.linear_go).performClick();
        idle(400);
        assertTrue(fragment().isResumed());
        // the reload starts again at the newest row
        assertEquals(2, RecordLogFragment.adapter.getCount());
        assertEquals(12, rows("2024-03-06"));
        // Characters 3 to 5 of MM-dd-yyyy HH:mm are the day, rebuilt here into the stored
        // yyyy-MM-dd form.
        String date = "2023-07-" + time.getText().toString().substring(3, 5);
        // All 24 seeded rows are newer, so skipping 24 leaves the added reading first on the next
        // page.
        List<OxygenRecord> added = new OxygenDao(activity).getPagedByDay(USER, 24, 5).get(date);
        assertEquals(1, added.size());
        assertEquals(97, added.get(0).oxygen);
        assertEquals(72, added.get(0).pulse);
        assertEquals(2.5, added.get(0).pi, 0);
        assertEquals(date + " 09:05:00", added.get(0).time);
    }
}
