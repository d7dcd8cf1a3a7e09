/*
 * Exercises OxygenDao, UserDao and RealTimeSpo2Dao under Robolectric against a fresh copy of the
 * bundled database. Each test writes rows for one user id and reads them back through the DAO's
 * queries. The checks cover grouping by day and period, paging, duplicate uids, soft deletion of
 * rows the server already has, the JSON sync payloads and token handling. Before each test the
 * database file is replaced and the app-wide user id is set. After each test the database is
 * closed, so tests do not see each other's rows.
 */
package app.dao;

import static org.junit.Assert.*;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import app.config.AppConfig;
import app.util2.Period;

import com.belsavex.ichoicespo2.entity.OxLog;
import com.belsavex.ichoicespo2.entity.RealTimeSpo2;
import com.belsavex.ichoicespo2.entity.UserProfile;
import com.belsavex.ichoicespo2.view.MessageItem;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/** The DAOs against the shipped ichoice.db, copied where MainActivity puts it. */
@RunWith(RobolectricTestRunner.class)
public class DaoTest {
    /**
     * The user id every row is written under, also put into AppConfig's profile before each test.
     */
    private static final int USER = 5;
    /**
     * Taken from the clock, so oxygenTrendByPeriod's rows are always dated in the year the test
     * runs.
     */
    private final String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    private Context context;

    @Before
    public void copyAsset() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // REPLACE_EXISTING overwrites the previous test's copy, so every test starts from the
        // bundled rows.
        try (InputStream in = context.getAssets().open("ichoice.db")) {
            Files.copy(in, new File(context.getFilesDir(), "ichoice.db").toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        AppConfig.userProfile.Data.UserId = USER;
    }

    @After
    public void closeDatabase() {
        // Closes the database after each test, before the next test's copy replaces the file.
        new DatabaseHelper().close();
    }

    /**
     * Each test's DAO is opened before use, as every test here does before its first call.
     */
    private OxygenDao oxygenDao() {
        OxygenDao dao = new OxygenDao(context);
        dao.open();
        return dao;
    }

    /**
     * Builds a log for USER with PI fixed at 1.5. sid goes into Id, the field that getSyncPayload
     * reports in DeletedIds once such a row is deleted.
     */
    private static OxLog log(String uid, int sid, String time, int spo2, int pulse) {
        OxLog log = new OxLog();
        log.uid = uid;
        log.Id = sid;
        log.UserId = USER;
        log.MeasureDateTime = time;
        log.OxygenLevel = spo2;
        log.PulseRate = pulse;
        log.PI = 1.5;
        return log;
    }

    @Test
    public void oxygenLogsByDayAndPage() {
        OxygenDao dao = oxygenDao();
        // The second argument is the sync status: 0 for rows never uploaded, 2 for rows the server
        // has, as oxygenDeleteAndSyncPayload shows.
        dao.insert(log("a", 0, "2024-03-05 08:00:00", 97, 70), 0);
        dao.insert(log("b", 0, "2024-03-05 09:30:00", 95, 80), 0);
        dao.insert(log("c", 0, "2024-03-04 22:00:00", 99, 60), 0);
        dao.insert(log("a", 0, "2024-03-06 08:00:00", 90, 90), 0); // uid taken: not stored

        // Only the two 5 March rows match, newest first: "b" at 09:30 comes before "a" at 08:00.
        List<MessageItem> day = dao.getByDay(USER, "2024-03-05");
        assertEquals(2, day.size());
        assertEquals("b", day.get(0).uid);
        assertEquals(95, day.get(0).spo2);
        assertEquals(80, day.get(0).pulse);
        assertEquals(1.5, day.get(0).pi, 1e-9);

        // Pages are row offset and count over rows ordered newest first. Rows 0 and 1 are both
        // from 5 March, so one day key; offset 2 reaches the 4 March row; a page of 10 spans both
        // days.
        assertEquals("[2024-03-05]", dao.getPagedByDay(USER, 0, 2).keySet().toString());
        List<OxygenDao.OxygenRecord> next = dao.getPagedByDay(USER, 2, 2).get("2024-03-04");
        assertEquals("c", next.get(0).uid);
        assertEquals(2, dao.getPagedByDay(USER, 0, 10).size());
    }

    @Test
    public void oxygenTrendByPeriod() {
        OxygenDao dao = oxygenDao();
        dao.insert(log("a", 0, year + "-01-10 08:00:00", 96, 70), 0);
        dao.insert(log("b", 0, year + "-01-20 08:00:00", 98, 80), 0);
        dao.insert(log("c", 0, year + "-02-05 08:00:00", 90, 60), 0);

        // January averages 96 and 98 to 97 for spo2, and 70 and 80 to 75 for pulse; February's
        // single row makes the second entry.
        List<HashMap<String, Object>> months = dao.getByPeriod(Period.Year).get("spo2");
        assertEquals(2, months.size());
        // Picks January by its date because the order of the two months is not asserted.
        HashMap<String, Object> january = months.get(0).get("date").toString().startsWith(year + "-01") ? months.get(0) : months.get(1);
        assertEquals(97, january.get("value"));
        // The pulse list is read at the same position as spo2's January entry.
        assertEquals(75, dao.getByPeriod(Period.Year).get("pulse").get(months.indexOf(january)).get("value"));
        assertEquals(3, dao.getByPeriod(Period.Week).get("spo2").size());
        assertEquals(2, dao.getByPeriod(Period.Month3).get("pulse").size());
        // maxO is the highest spo2 of all rows, and the time range's max is the latest measure
        // time.
        assertEquals(Integer.valueOf(98), dao.getStatistics().get("maxO"));
        assertEquals(year + "-02-05 08:00:00", dao.getTimeRange().get("max"));
    }

    @Test
    public void oxygenDeleteAndSyncPayload() throws Exception {
        OxygenDao dao = oxygenDao();
        dao.insert(log("local", 0, "2024-03-05 08:00:00", 97, 70), 0);
        dao.insert(log("synced", 42, "2024-03-05 09:00:00", 96, 72), 2);
        dao.insert(log("draft", 0, "2024-03-05 10:00:00", 95, 74), 0);

        dao.deleteByUid("synced"); // known to the server: kept, marked -1
        dao.deleteByUid("draft");  // never uploaded: removed
        // "synced" is kept but no longer listed by day, and "draft" is gone, leaving only "local".
        assertEquals(1, dao.getByDay(USER, "2024-03-05").size());

        // AddedModels holds rows with status 0, each keyed by its uid as LinkId; DeletedIds holds
        // the Ids of rows marked -1.
        JSONObject payload = dao.getSyncPayload(USER + "");
        assertEquals(1, payload.getJSONArray("AddedModels").length());
        assertEquals("local", payload.getJSONArray("AddedModels").getJSONObject(0).getString("LinkId"));
        assertEquals("[42]", payload.getJSONArray("DeletedIds").toString());

        OxLog sent = new OxLog();
        sent.uid = "local";
        sent.Id = 7;
        // Status 2 with server Id 7 marks "local" as uploaded, so it drops out of the next
        // payload.
        dao.updateLog(sent, 2);
        assertEquals(0, dao.getSyncPayload(USER + "").getJSONArray("AddedModels").length());
    }

    @Test
    public void userInsertUpdateAndToken() throws Exception {
        Calendar birth = Calendar.getInstance();
        // clear() zeroes every field, so the millis are exactly noon on 6 May 1990, local time.
        birth.clear();
        birth.set(1990, Calendar.MAY, 6, 12, 0);
        UserProfile profile = new UserProfile();
        profile.Data = new UserProfile.InData();
        profile.Data.UserId = USER;
        profile.Data.Id = 11;
        profile.Data.NickName = "Ann";
        profile.Data.Email = "ann@example.com";
        // Sent in the /Date(millis)/ form and read back as yyyy-MM-dd.
        profile.Data.Birthday = "/Date(" + birth.getTimeInMillis() + ")/";
        profile.Data.SignupDateTime = "/Date(" + birth.getTimeInMillis() + ")/";
        profile.Data.Gender = 3;
        profile.Data.Weight = 60.5;
        profile.Data.LengthShowUnitSystem = 1;
        UserDao dao = new UserDao(context);
        dao.open();

        // Inserted with status 2, so there is nothing unsynced yet.
        dao.insertUser(profile, "tok", 2);
        UserProfile.InData stored = dao.getUserByToken("tok").Data;
        assertEquals(USER, stored.UserId);
        assertEquals("ann@example.com", stored.Email);
        assertEquals("1990-05-06", stored.Birthday);
        assertEquals("1990-05-06", stored.SignupDate);
        assertEquals(60.5, stored.Weight, 1e-9);
        assertEquals("tok", dao.getFirstToken());
        assertEquals(0, dao.getUnsyncedJson(USER + "").getJSONArray("UpdatedModels").length());

        profile.Data.NickName = "Anna";
        // The "yyyy-MM-dd HH:mm" form, which is also stored as the bare date.
        profile.Data.Birthday = "1991-07-08 00:00";
        // Status 1 puts the row into UpdatedModels, keyed by the stored Uid.
        dao.updateUser(profile, 1);
        stored = dao.getUserByToken("tok").Data;
        assertEquals("Anna", stored.NickName);
        assertEquals("1991-07-08", stored.Birthday);
        JSONObject row = dao.getUnsyncedJson(USER + "").getJSONArray("UpdatedModels").getJSONObject(0);
        assertEquals(stored.Uid, row.getString("LinkId"));
        assertEquals("Anna", row.getString("NickName"));

        // clearToken reports success, and afterwards no token is stored and lookups by the old
        // token return a profile with UserId 0 rather than null.
        assertTrue(dao.clearToken(USER + ""));
        assertNull(dao.getFirstToken());
        assertEquals(0, dao.getUserByToken("tok").Data.UserId);
    }

    @Test
    public void userBirthdayInEitherFormIsStoredAsThatDay() {
        UserProfile profile = new UserProfile();
        profile.Data = new UserProfile.InData();
        profile.Data.UserId = USER;
        profile.Data.Birthday = "1991-07-08 00:00";
        // The epoch form, needed only so insertUser has a signup time to store.
        profile.Data.SignupDateTime = "/Date(0)/";
        UserDao dao = new UserDao(context);
        dao.open();
        dao.insertUser(profile, "tok", 2);
        assertEquals("1991-07-08", dao.getUserByToken("tok").Data.Birthday);

        Calendar birth = Calendar.getInstance();
        birth.clear();
        // Midnight this time, still stored as 6 May.
        birth.set(1990, Calendar.MAY, 6);
        profile.Data.Birthday = "/Date(" + birth.getTimeInMillis() + ")/";
        dao.updateUser(profile, 1);
        assertEquals("1990-05-06", dao.getUserByToken("tok").Data.Birthday);
    }

    /**
     * Start and end are both set to the given time; the series is '|'-prefixed comma-separated
     * samples.
     */
    private static RealTimeSpo2 session(String uuid, String end, String series) {
        RealTimeSpo2 r = new RealTimeSpo2();
        r.setUuid(uuid);
        r.setUserId(USER);
        r.setMeasureStartDateTime(end);
        r.setMeasureEndDateTime(end);
        r.setSeries(series);
        return r;
    }

    @Test
    public void realTimeSessionsAppendAndFind() {
        RealTimeSpo2Dao dao = new RealTimeSpo2Dao(context);
        dao.open();
        // A second save with the same uuid appends its series and moves the end time to the later
        // save.
        dao.save(session("s1", "2024-03-05 10:00:05", "|1,97,70,1.2"));
        dao.save(session("s1", "2024-03-05 10:00:10", "|2,98,71,1.3"));
        dao.save(session("s2", "2024-03-09 11:00:00", "|1,95,66,0.9"));

        RealTimeSpo2 s1 = dao.findByUuid("s1");
        assertEquals("|1,97,70,1.2|2,98,71,1.3", s1.getSeries());
        assertEquals("2024-03-05 10:00:10", s1.getMeasureEndDateTime());
        // Only s1 was measured on 5 March; both sessions fall in March, and neither has been
        // synced.
        List<RealTimeSpo2> day = dao.findByUserIdAndDate(USER, "2024-03-05");
        assertEquals(1, day.size());
        assertEquals("s1", day.get(0).getUuid());
        assertEquals(2, dao.findByUserIdAndMonth(USER, "2024-03").size());
        assertEquals(0, dao.findByUserIdAndMonth(USER, "2024-04").size());
        assertEquals(2, dao.findByUserIdAndSyncStatus(USER, 0).size());
    }
}
