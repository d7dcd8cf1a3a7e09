/*
 * Reads and writes rows of the RealTimeSpo2 SQLite table, keyed by uuid, mapping each row to a
 * RealTimeSpo2 entity by column name and back through ContentValues. Every query and write opens
 * the shared database with ensureOpen and calls close before returning. Because of this, save and
 * upsert can run findByUuid, which closes the database, and then call insert or update, which
 * reopen it. Lookups by user combine userId with a sync status, or with a day or month taken as a
 * prefix of measureEndDateTime. Read failures propagate, while write failures are printed and
 * swallowed.
 */
package app.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.belsavex.ichoicespo2.entity.RealTimeSpo2;

import java.util.ArrayList;
import java.util.List;

/**
 * Inherits the database field, ensureOpen and close from DatabaseHelper and adds no state of its
 * own.
 */
public class RealTimeSpo2Dao extends DatabaseHelper{



	
	
	public RealTimeSpo2Dao(Context context) {
		super(context);

	}
	
	public RealTimeSpo2 findByUuid(String identifier){
		ensureOpen();
		// Passing null as the column list returns every column, which the mapping below reads by
		// name.
		Cursor cursor=database.query("RealTimeSpo2", null, "uuid=?", new String[]{identifier}, null, null, null, null);
		RealTimeSpo2 target=null;
		// The loop does not stop at the first row: if more than one row shares the uuid, the last
		// one read is returned; with no match, target stays null.
		while(cursor.moveToNext()){
			target=new RealTimeSpo2();
			target.setUuid(cursor.getString(cursor.getColumnIndex("uuid")));
			target.setUserId(cursor.getInt(cursor.getColumnIndex("userId")));
			target.setDeviceId(cursor.getString(cursor.getColumnIndex("deviceId")));
			target.setDeviceName(cursor.getString(cursor.getColumnIndex("deviceName")));
			target.setLastUpdateTime(cursor.getString(cursor.getColumnIndex("lastUpdateTime")));
			target.setLogDateTime(cursor.getString(cursor.getColumnIndex("logDateTime")));
			target.setSeries(cursor.getString(cursor.getColumnIndex("series")));
			target.setMeasureStartDateTime(cursor.getString(cursor.getColumnIndex("measureStartDateTime")));
			target.setMeasureEndDateTime(cursor.getString(cursor.getColumnIndex("measureEndDateTime")));
			target.setSyncStatus(cursor.getInt(cursor.getColumnIndex("syncStatus")));
			target.setSamplingRate(cursor.getFloat(cursor.getColumnIndex("samplingRate")));
		}
		cursor.close();
		// The database is closed here, so save and upsert rely on insert and update reopening it.
		close();
		return target;
	}
	
	public List<RealTimeSpo2> findByUserIdAndSyncStatus(int userId,int status){
		ensureOpen();
		// Both ints are bound as strings, since query takes String selection arguments.
		Cursor cursor=database.query("RealTimeSpo2", null, "userId=? AND syncStatus=?", new String[]{String.valueOf(userId),String.valueOf(status)}, null, null, null,null);
		List<RealTimeSpo2> result=new ArrayList<RealTimeSpo2>();
		RealTimeSpo2 target=null;
		while(cursor.moveToNext()){
			target=new RealTimeSpo2();
			target.setUuid(cursor.getString(cursor.getColumnIndex("uuid")));
			target.setUserId(cursor.getInt(cursor.getColumnIndex("userId")));
			target.setDeviceId(cursor.getString(cursor.getColumnIndex("deviceId")));
			target.setDeviceName(cursor.getString(cursor.getColumnIndex("deviceName")));
			target.setLastUpdateTime(cursor.getString(cursor.getColumnIndex("lastUpdateTime")));
			target.setLogDateTime(cursor.getString(cursor.getColumnIndex("logDateTime")));
			target.setSeries(cursor.getString(cursor.getColumnIndex("series")));
			target.setMeasureStartDateTime(cursor.getString(cursor.getColumnIndex("measureStartDateTime")));
			target.setMeasureEndDateTime(cursor.getString(cursor.getColumnIndex("measureEndDateTime")));
			target.setSyncStatus(cursor.getInt(cursor.getColumnIndex("syncStatus")));
			target.setSamplingRate(cursor.getFloat(cursor.getColumnIndex("samplingRate")));
			// An empty list, never null, is returned when nothing matches.
			result.add(target);
		}
		cursor.close();
		close();
		return result;
	}
	
	public List<RealTimeSpo2> findByUserIdAndDate(int userId,String  dateFilter){
		ensureOpen();
		// substr(...,1,10) keeps the first ten characters, the yyyy-MM-dd part of a timestamp such
		// as yyyy-MM-dd HH:mm:ss, so the day is chosen by when the measurement ended. The ORDER BY
		// is written inside the selection text instead of the orderBy argument and returns rows
		// with the newest start time first.
		Cursor cursor=database.query("RealTimeSpo2", null, "userId=? AND substr(measureEndDateTime,1,10)=? ORDER BY measureStartDateTime DESC", new String[]{String.valueOf(userId),dateFilter}, null, null, null, null);
		RealTimeSpo2 target=null;
		List<RealTimeSpo2> result=new ArrayList<RealTimeSpo2>();
		while(cursor.moveToNext()){
			target=new RealTimeSpo2();
			target.setUuid(cursor.getString(cursor.getColumnIndex("uuid")));
			target.setUserId(cursor.getInt(cursor.getColumnIndex("userId")));
			target.setDeviceId(cursor.getString(cursor.getColumnIndex("deviceId")));
			target.setDeviceName(cursor.getString(cursor.getColumnIndex("deviceName")));
			target.setLastUpdateTime(cursor.getString(cursor.getColumnIndex("lastUpdateTime")));
			target.setLogDateTime(cursor.getString(cursor.getColumnIndex("logDateTime")));
			target.setSeries(cursor.getString(cursor.getColumnIndex("series")));
			target.setMeasureStartDateTime(cursor.getString(cursor.getColumnIndex("measureStartDateTime")));
			target.setMeasureEndDateTime(cursor.getString(cursor.getColumnIndex("measureEndDateTime")));
			target.setSyncStatus(cursor.getInt(cursor.getColumnIndex("syncStatus")));
			target.setSamplingRate(cursor.getFloat(cursor.getColumnIndex("samplingRate")));
			result.add(target);
		}
		cursor.close();
		close();
		return result;
	}
	
	// 保存增量数据：检查是否已有相同uuid的记录，有则追加Series
	public void save(RealTimeSpo2 realTimeSpo2) {
		// findByUuid opens and closes the database itself, so this lookup completes before update
		// or insert reopens it.
		RealTimeSpo2 existing = findByUuid(realTimeSpo2.getUuid());
		if (existing != null) {
			// 已有记录 → 追加 Series
			String mergedSeries = existing.getSeries() + realTimeSpo2.getSeries();
			realTimeSpo2.setSeries(mergedSeries);
			update(realTimeSpo2);
		} else {
			insert(realTimeSpo2);
		}
	}
	
	/**
	 * 按用户ID和月份查询RealTimeSpo2记录
	 * @param userId 用户ID
	 * @param yearMonth 年月字符串，格式 yyyy-MM
	 */
	public List<RealTimeSpo2> findByUserIdAndMonth(int userId, String yearMonth) {
		ensureOpen();
		// substr(...,1,7) keeps the yyyy-MM prefix that matches the documented yearMonth format;
		// no order is requested, so rows come back in whatever order SQLite yields.
		Cursor cursor = database.query("RealTimeSpo2", null,
				"userId=? AND substr(measureEndDateTime,1,7)=?",
				new String[]{String.valueOf(userId), yearMonth},
				null, null, null, null);
		List<RealTimeSpo2> result = new ArrayList<RealTimeSpo2>();
		RealTimeSpo2 target = null;
		while (cursor.moveToNext()) {
			target = new RealTimeSpo2();
			target.setUuid(cursor.getString(cursor.getColumnIndex("uuid")));
			target.setUserId(cursor.getInt(cursor.getColumnIndex("userId")));
			target.setDeviceId(cursor.getString(cursor.getColumnIndex("deviceId")));
			target.setDeviceName(cursor.getString(cursor.getColumnIndex("deviceName")));
			target.setLastUpdateTime(cursor.getString(cursor.getColumnIndex("lastUpdateTime")));
			target.setLogDateTime(cursor.getString(cursor.getColumnIndex("logDateTime")));
			target.setSeries(cursor.getString(cursor.getColumnIndex("series")));
			target.setMeasureStartDateTime(cursor.getString(cursor.getColumnIndex("measureStartDateTime")));
			target.setMeasureEndDateTime(cursor.getString(cursor.getColumnIndex("measureEndDateTime")));
			target.setSyncStatus(cursor.getInt(cursor.getColumnIndex("syncStatus")));
			target.setSamplingRate(cursor.getFloat(cursor.getColumnIndex("samplingRate")));
			result.add(target);
		}
		cursor.close();
		close();
		return result;
	}

	public void upsert(RealTimeSpo2 realTimeSpo2) {
		// Unlike save, an existing row's series is replaced by the incoming one, not appended to.
		if(findByUuid(realTimeSpo2.getUuid())!=null){//该数据在DB中，则更新数据
			realTimeSpo2.setSeries(realTimeSpo2.getSeries());
			update(realTimeSpo2);
		}else{
			insert(realTimeSpo2);
		}
		
	}
	
	public void insert(RealTimeSpo2 realTimeSpo2) {
		ensureOpen();
		try{
			ContentValues values=new ContentValues();
			values.put("uuid", realTimeSpo2.getUuid());
			values.put("userId", realTimeSpo2.getUserId());
			values.put("deviceId", realTimeSpo2.getDeviceId());
			values.put("deviceName", realTimeSpo2.getDeviceName());
			values.put("lastUpdateTime", realTimeSpo2.getLastUpdateTime());
			values.put("logDateTime", realTimeSpo2.getLogDateTime());
			values.put("series", realTimeSpo2.getSeries());
			values.put("measureStartDateTime", realTimeSpo2.getMeasureStartDateTime());
			values.put("measureEndDateTime", realTimeSpo2.getMeasureEndDateTime());
			values.put("syncStatus", realTimeSpo2.getSyncStatus());
			values.put("samplingRate",realTimeSpo2.getSamplingRate());
			
			// SQLiteDatabase.insert reports a failed insert by returning -1 rather than throwing;
			// the returned row id is not read here.
			database.insert("RealTimeSpo2" , null, values);
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			// close runs in finally, so the database is closed whether or not the insert throws.
			close();
		}
	}

	public void update(RealTimeSpo2 realTimeSpo2) {
		ensureOpen();
		try{
			ContentValues values=new ContentValues();
			values.put("uuid", realTimeSpo2.getUuid());
			values.put("userId", realTimeSpo2.getUserId());
			values.put("deviceId", realTimeSpo2.getDeviceId());
			values.put("deviceName", realTimeSpo2.getDeviceName());
			values.put("lastUpdateTime", realTimeSpo2.getLastUpdateTime());
			values.put("logDateTime", realTimeSpo2.getLogDateTime());
			values.put("series", realTimeSpo2.getSeries());
			values.put("measureStartDateTime", realTimeSpo2.getMeasureStartDateTime());
			values.put("measureEndDateTime", realTimeSpo2.getMeasureEndDateTime());
			values.put("syncStatus", realTimeSpo2.getSyncStatus());
			values.put("samplingRate",realTimeSpo2.getSamplingRate());
			
			// Matches on uuid only; when no row has this uuid, nothing changes and no row is
			// inserted. The uuid column is rewritten with its own value.
			database.update("RealTimeSpo2" , values, "uuid=?",new String[]{realTimeSpo2.getUuid()});
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			close();
		}
	}
}
