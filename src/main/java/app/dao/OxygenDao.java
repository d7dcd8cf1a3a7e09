/*
 * Reads and writes pulse-oximeter readings in the OxygenLevel table through the static handle from
 * DatabaseHelper, and prepares them for a server sync. SyncStatus drives the flow. insert and
 * updateLog take it from the caller, and deleteByUid either removes a row at 0 or marks it -1.
 * Every chart, list and statistics query keeps only SyncStatus >= 0, so marked rows vanish from
 * display. getSyncPayload gathers rows at 0 or 1 plus the sids of rows at -1. getByPeriod,
 * getStatistics and getTimeRange take the user from AppConfig.userProfile, while the other queries
 * take it as an argument.
 */
package app.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import app.config.AppConfig;
import app.util2.Logger;
import app.util2.Period;

import com.belsavex.ichoicespo2.entity.OxLog;
import com.belsavex.ichoicespo2.view.MessageItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：数据查询
 * 方法：同步操作
 */



public class OxygenDao extends DatabaseHelper {
    /**
     * Set by getByPeriod to decide whether the query binds a second, year argument. The default
     * branch leaves it as the previous call set it.
     */
    private boolean yearMode = false;


    public OxygenDao(Context context) {
        super(context);
    }

    /**
     * Returns two parallel lists under "spo2" and "pulse", each holding one point per group with a
     * "date" and an average. Averages are read with getInt, so 97.6 comes back as 97. MeasureTime
     * is a bare column in a grouped query, so SQLite takes it from one row of each group. That
     * makes the date one measurement time inside the bucket, not the bucket start. Returns null if
     * the query throws before the map is built.
     */
    public HashMap<String, List<HashMap<String, Object>>> getByPeriod(Period period) {
        super.ensureOpen();
        HashMap<String, List<HashMap<String, Object>>> res = null;
        Cursor cursor = null;
        String sql = "";

        switch (period) {
            case Week:
                yearMode = false;
                // Groups by the first ten characters of MeasureTime, the date part, giving one
                // point per day.
                sql = "select MeasureTime,avg(o.OxygenLevel)as avgO , avg(o.PulseRate) as avgP from OxygenLevel as o where o.UserId=? and SyncStatus >=0  group by substr(o.MeasureTime,1,10) ";
                break;
            case Month:
                yearMode = false;
                // One row per Sunday-to-Saturday week, keyed on the date of its Sunday.
                sql = "select MeasureTime,avg(o.OxygenLevel)as avgO, avg(o.PulseRate)as avgP  from OxygenLevel as o where o.UserId=? and SyncStatus >=0  group by  date(substr(o.MeasureTime,1,10), '-6 days', 'weekday 0')";
                break;

            case Month3:
                yearMode = false;
                // Groups by the first seven characters, year and month, giving one point per
                // calendar month.
                sql = "select MeasureTime,avg(o.OxygenLevel)as avgO, avg(o.PulseRate)as avgP  from OxygenLevel as o where o.UserId=? and SyncStatus >=0  group by   substr(o.MeasureTime,1,7)   ";
                break;

            case Year:
                yearMode = true;
                // Keeps rows whose first four characters equal the current year and groups them by
                // characters six and seven, the month.
                sql = "select MeasureTime,avg(o.OxygenLevel)as avgO, avg(o.PulseRate)as avgP  from OxygenLevel as o where o.UserId=? and SyncStatus >=0 and substr(o.MeasureTime,1,4)=? group by substr(o.MeasureTime,6,2)";
                break;

            default:
                sql = "";
                break;
        }


        try {


            if (yearMode) {
                // The year comes from the device clock at call time, so early in a year only that
                // year's few readings appear.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy");
                String year = dateFormat.format(new Date());
                cursor = database.rawQuery(sql, new String[]{"" + AppConfig.userProfile.Data.UserId, year});
            } else {
                cursor = database.rawQuery(sql, new String[]{"" + AppConfig.userProfile.Data.UserId});
            }
            res = new HashMap<>();
            List<HashMap<String, Object>> spo2Values = new LinkedList<>();
            List<HashMap<String, Object>> pulseValues = new LinkedList<>();


            while (cursor.moveToNext()) {
                HashMap<String, Object> spo2Point = new HashMap<>();
                spo2Point.put("date", cursor.getString(cursor.getColumnIndex("MeasureTime")));
                spo2Point.put("value", cursor.getInt(cursor.getColumnIndex("avgO")));
                spo2Values.add(spo2Point);

                HashMap<String, Object> pulsePoint = new HashMap<>();
                pulsePoint.put("date", cursor.getString(cursor.getColumnIndex("MeasureTime")));
                pulsePoint.put("value", cursor.getInt(cursor.getColumnIndex("avgP")));
                pulseValues.add(pulsePoint);
            }
            res.put("spo2", spo2Values);
            res.put("pulse", pulseValues);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return res;
    }


    /**
     * pageIndex goes straight into LIMIT as a row offset, not a page number: pageIndex 20 with
     * pageSize 10 returns the 21st to 30th newest rows. Rows are grouped by the date part of
     * MeasureTime. Because the query runs newest first and LinkedHashMap keeps insertion order,
     * both days and the records within a day come out newest first. A day whose rows straddle the
     * limit is split across two calls.
     */
    public LinkedHashMap<String, List<OxygenRecord>> getPagedByDay(int userID, int pageIndex, int pageSize) {
        super.ensureOpen();

        String sql = " select OxygenLevel,PulseRate,MeasureTime,PI,uid from OxygenLevel where UserId=? and SyncStatus >=0 order by MeasureTime desc limit " + pageIndex + "," + pageSize;
        Cursor cursor = null;
        LinkedHashMap<String, List<OxygenRecord>> res = new LinkedHashMap<>();
        try {
            cursor = database.rawQuery(sql, new String[]{userID + ""});
            while (cursor.moveToNext()) {


                String time = cursor.getString(cursor.getColumnIndex("MeasureTime"));
                // A MeasureTime shorter than ten characters throws here. The catch then ends the
                // loop, and the days gathered so far are returned.
                String date = time.substring(0, 10);

                int spo2 = cursor.getInt(cursor.getColumnIndex("OxygenLevel"));
                int pulse = cursor.getInt(cursor.getColumnIndex("PulseRate"));
                String uid = cursor.getString(cursor.getColumnIndex("uid"));
                double pi = cursor.getDouble(cursor.getColumnIndex("PI"));
                if (res.containsKey(date)) {
                    res.get(date).add(new OxygenRecord(time, spo2, pulse, uid, pi));
                } else {
                    List<OxygenRecord> oxygenRecords = new ArrayList<>();
                    oxygenRecords.add(new OxygenRecord(time, spo2, pulse, uid,pi));
                    res.put(date, oxygenRecords);
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        Logger.info("OxDao", res + "");
        return res;
    }

    /**
     * Lists one user's rows for a single day, newest first, by comparing the date part of
     * MeasureTime with day. day must therefore match the form of those first ten characters.
     * Returns null if the query itself throws; a day with no rows gives an empty list.
     */
    public List<MessageItem> getByDay(int userID, String day) {
        super.ensureOpen();
        // Built only for logging, with the values inlined; the real query below binds userID and
        // day as arguments.
        String loggedSql = "select substr(MeasureTime,1,10)as dayTime , * from OxygenLevel where UserId= " + userID + " and SyncStatus >=0 and dayTime =" + day + " order by MeasureTime desc";
        Logger.info("test", loggedSql);
        Cursor cursor = null;
        List<MessageItem> res = null;
        try {
            cursor = database.rawQuery("select substr(MeasureTime,1,10)as dayTime , * from OxygenLevel where UserId=? and SyncStatus >=0 and dayTime =? order by MeasureTime desc", new String[]{userID + "", day});
            res = new LinkedList<>();

            super.ensureOpen();
            while (cursor.moveToNext()) {
                MessageItem item = new MessageItem();
                String uid = cursor.getString(cursor.getColumnIndex("uid"));
                item.uid = uid;
                String time = cursor.getString(cursor.getColumnIndex("MeasureTime"));
                item.time = time;

                int spo2 = cursor.getInt(cursor.getColumnIndex("OxygenLevel"));
                item.spo2 = spo2;

                int pulse = cursor.getInt(cursor.getColumnIndex("PulseRate"));
                item.pulse = pulse;

                double pi = cursor.getDouble(cursor.getColumnIndex("PI"));
                item.pi = pi;

                Logger.info("OxDao", item.toString());

                res.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return res;

    }

    /**
     * The stored uid is log.uid, or log.LinkId when uid is null or empty. Without its own uid the
     * row goes through replace, which on a constraint conflict removes the clashing row and stores
     * this one. With a uid it goes through insert, which stores nothing on such a conflict.
     */
    public void insert(OxLog log, int SyncStatus) {
        super.ensureOpen();
        try {
            ContentValues contentValues = new ContentValues();
            String uid = log.uid;
            if (TextUtils.isEmpty(uid)) {
                uid = log.LinkId;
            }
            contentValues.put("uid", uid);
            contentValues.put("sid", log.Id);
            contentValues.put("OxygenLevel", log.OxygenLevel);
            contentValues.put("PulseRate", log.PulseRate);
            contentValues.put("DeviceId", log.DeviceId);
            contentValues.put("MeasureTime", log.MeasureDateTime);
            contentValues.put("LastUpdateTime", log.LastUpdateTime);
            contentValues.put("DeviceName", log.DeviceName);
            contentValues.put("SyncStatus", SyncStatus);
            contentValues.put("UserId", log.UserId);
            contentValues.put("PI", log.PI);
            if(TextUtils.isEmpty(log.uid)){
                database.replace("OxygenLevel", null, contentValues);
            }else{
                database.insert("OxygenLevel", null, contentValues);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only the first matching row's SyncStatus is read, but the delete or update applies to every
     * row with that uid. Status 0 is deleted outright and so never reaches DeletedIds. Any other
     * status, for example 1, becomes -1, which hides the row from display queries and makes
     * getDeletedIds report its sid. With no match, the default 10 takes the update path, which
     * changes nothing.
     */
    public void deleteByUid(String uid) {
        super.ensureOpen();

        Cursor cursor = null;
        try {
            String sql = "select * from OxygenLevel where uid=?";
            cursor = database.rawQuery(sql, new String[]{uid});

            int syncStatus = 10;
            if (cursor.moveToNext()) {
                syncStatus = cursor.getInt(cursor.getColumnIndex("SyncStatus"));
            }

            if (syncStatus != 0) {
                database.execSQL("update OxygenLevel set SyncStatus = -1 where uid=?", new String[]{uid});

            } else {

                String whereClause = "uid=?";
                String[] whereArgs = {uid};
                database.delete("OxygenLevel", whereClause, whereArgs);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * userId is matched against UserId. Rows with status 0 or 1 are returned. sid is
     * sent as Id, the uid column as LinkId, and MeasureTime as both LogDateTime and
     * MeasureDateTime.
     */
    public JSONArray getPendingUploads(String userId) {
        super.ensureOpen();
        JSONArray data = new JSONArray();
        Cursor cursor = null;
        try {
            String sql = "select * from OxygenLevel where  SyncStatus in (0,1) and  UserId=? ";
            cursor = database.rawQuery(sql, new String[]{userId});
            while (cursor.moveToNext()) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("Id", cursor.getInt(cursor.getColumnIndex("sid")));
                jsonObject.put("UserId", cursor.getInt(cursor.getColumnIndex("UserId")));
                jsonObject.put("DeviceId", cursor.getString(cursor.getColumnIndex("DeviceId")));
                jsonObject.put("DeviceName", cursor.getString(cursor.getColumnIndex("DeviceName")));
                jsonObject.put("LastUpdateTime", cursor.getString(cursor.getColumnIndex("LastUpdateTime")));
                jsonObject.put("LinkId", cursor.getString(cursor.getColumnIndex("uid")));
                jsonObject.put("PulseRate", cursor.getInt(cursor.getColumnIndex("PulseRate")));
                jsonObject.put("OxygenLevel", cursor.getInt(cursor.getColumnIndex("OxygenLevel")));
                jsonObject.put("LogDateTime", cursor.getString(cursor.getColumnIndex("MeasureTime")));
                jsonObject.put("MeasureDateTime", cursor.getString(cursor.getColumnIndex("MeasureTime")));
                jsonObject.put("PI", cursor.getDouble(cursor.getColumnIndex("PI")));


                data.put(jsonObject);
            }
        } catch (Exception e) {
            // Closes the cursor without printing, and the objects built before the failure are
            // still returned.
            if (cursor != null) {
                cursor.close();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return data;
    }

    /**
     * Writes only fields that are set: zero numbers and null strings are skipped, so a real 0 for
     * sid, OxygenLevel, PulseRate or PI cannot be stored here. SyncStatus is always written. Rows
     * are matched on uid, and concatenation turns a null log.uid into the text "null".
     */
    public void updateLog(OxLog log, int syncStatus) {
        super.ensureOpen();
        try {
            ContentValues contentValues = new ContentValues();

            if (log.Id != 0) {

                contentValues.put("sid", log.Id);
            }
            if (log.OxygenLevel != 0) {
                contentValues.put("OxygenLevel", log.OxygenLevel);
            }
            if (log.PulseRate != 0) {
                contentValues.put("PulseRate", log.PulseRate);
            }
            if (log.PI != 0) {
                contentValues.put("PI", log.PI);
            }
            if (log.DeviceId != null) {
                contentValues.put("DeviceId", log.DeviceId);
            }
            if (log.MeasureDateTime != null) {
                contentValues.put("MeasureTime", log.MeasureDateTime);
            }
            if (log.LastUpdateTime != null) {
                contentValues.put("LastUpdateTime", log.LastUpdateTime);
            }
            if (log.DeviceName != null) {
                contentValues.put("DeviceName", log.DeviceName);
            }
            contentValues.put("SyncStatus", syncStatus);

            String whereClause = "uid=?";
            String[] whereArgs = {log.uid + ""};
            database.update("OxygenLevel", contentValues, whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Collects the sid of each row deleteByUid marked -1, as integers for the DeletedIds part of
     * the sync payload.
     */
    public JSONArray getDeletedIds(String userId) {
        super.ensureOpen();
        JSONArray data = new JSONArray();
        Cursor cursor = null;
        try {
            String sql = "select sid from OxygenLevel where UserId=? and SyncStatus= -1";
            cursor = database.rawQuery(sql, new String[]{userId});
            while (cursor.moveToNext()) {
                data.put(cursor.getInt(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return data;
    }

    /**
     * Returns the highest and lowest SpO2 and pulse over the current user's visible rows, under
     * the keys maxO, maxP, minO and minP. An aggregate without GROUP BY yields exactly one row, so
     * the loop runs once even when the user has no readings.
     */
    public HashMap<String, Integer> getStatistics() {
        super.ensureOpen();
        HashMap<String, Integer> hashMap = new HashMap<>();
        Cursor cursor = null;

        try {
            cursor = database.rawQuery("select max(OxygenLevel)as maxO, max(PulseRate)as maxP , min(OxygenLevel) as minO, min(PulseRate)as minP from OxygenLevel where  UserId=? and SyncStatus >=0", new String[]{AppConfig.userProfile.Data.UserId + ""});
            while (cursor.moveToNext()) {

                int maxO = cursor.getInt(cursor.getColumnIndex("maxO"));
                int maxP = cursor.getInt(cursor.getColumnIndex("maxP"));

                int minO = cursor.getInt(cursor.getColumnIndex("minO"));
                int minP = cursor.getInt(cursor.getColumnIndex("minP"));

                hashMap.put("maxO", maxO);
                hashMap.put("maxP", maxP);
                hashMap.put("minO", minO);
                hashMap.put("minP", minP);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }

        return hashMap;
    }

    /**
     * Combines rows awaiting upload, under AddedModels, with sids to remove, under DeletedIds.
     * Each helper opens the handle itself, and a JSONException from put reaches the caller.
     */
    public JSONObject getSyncPayload(String userId) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("AddedModels", getPendingUploads(userId));
        jsonObject.put("DeletedIds", getDeletedIds(userId));

        return jsonObject;
    }

    /**
     * min and max compare MeasureTime as text, so they give the earliest and latest readings only
     * while every value shares one zero-padded layout. The map stays empty only if the query
     * throws.
     */
    public HashMap<String, String> getTimeRange() {
        super.ensureOpen();
        Cursor cursor = null;
        HashMap<String, String> res = new HashMap<>();
        try {
            cursor = database.rawQuery("select  min(MeasureTime)as min , max(MeasureTime)as max  from OxygenLevel where UserId=? and SyncStatus >=0  ", new String[]{AppConfig.userProfile.Data.UserId + ""});
            if (cursor.moveToNext()) {


                res.put("min", cursor.getString(cursor.getColumnIndex("min")));
                res.put("max", cursor.getString(cursor.getColumnIndex("max")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(cursor!=null){
                cursor.close();
                }
            }

        return res;
    }

    /**
     * Holds one reading as returned by getPagedByDay. As a non-static inner class, creating one
     * outside OxygenDao needs an enclosing OxygenDao instance.
     */
    public class OxygenRecord {
        public int oxygen;
        public int pulse;
        public String time;
        public String uid;
        public double pi;

        public OxygenRecord(String time, int oxygen, int pulse, String uid,double pi) {
            this.oxygen = oxygen;
            this.pulse = pulse;
            this.uid = uid;
            this.time = time;
            this.pi=pi;

        }

        @Override
        public String toString() {
            return "Log{" +
                    "time='" + time + '\'' +
                    ", ox=" + oxygen +
                    ", pul=" + pulse +
                    ", uid='" + uid + '\'' +
                    ", PI="+pi+
                    '}';
        }
    }



}
